/*
 * Robolectric tests for the category pages of AllChannel. Before each test, the shared
 * levelSheet.myChanelsData list is cleared and filled with four channels, and only then is the
 * activity built. AppHarness.page switches the pager and returns a page's ListView. The tests
 * check which channels each page lists, what a tap starts and marks, that a row fetches its image
 * from a local server, and that a loaded interstitial holds back the player.
 */
package com.alnera.abanglatvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnera.utils.levelSheet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class AllChannelTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private AllChannel channels;

    @Before
    public void openWithChannels() {
        // The list is static, so channels from an earlier test would otherwise still be in it.
        levelSheet.myChanelsData.clear();
        levelSheet.myChanelsData.add(AppHarness.channel("exo", "Bangla", "Bangla News", "http://localhost/news.m3u8"));
        levelSheet.myChanelsData.add(AppHarness.channel("exo", "Bangla Movie", "Cinema", "http://localhost/cinema.m3u8"));
        levelSheet.myChanelsData.add(AppHarness.channel("exo", "HINDI", "Hindi Music", "http://localhost/music.m3u8"));
        levelSheet.myChanelsData.add(AppHarness.channel("exo", "Sports", "Cricket", "http://localhost/cricket.m3u8"));
        // setup runs create, start and resume, so the pager and its adapter exist before any page
        // is asked for.
        channels = Robolectric.buildActivity(AllChannel.class).setup().get();
    }

    /**
     * Builds a fresh view for each row with a null convertView and joins the names with ";", e.g.
     * "Bangla News;Cinema;".
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.channel_name);
            names.append(name.getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void eachPageListsTheChannelsOfItsCategory() {
        // Categories "Bangla" and "Bangla Movie" both go to page 0 and "HINDI" goes to page 1, so
        // "Cinema" is expected on both the Bangla page and the movie page.
        assertEquals("Bangla News;Cinema;", names(AppHarness.page(channels, 0)));
        assertEquals("Hindi Music;", names(AppHarness.page(channels, 1)));
        assertEquals("Cinema;", names(AppHarness.page(channels, 2)));
        assertEquals("Cricket;", names(AppHarness.page(channels, 3)));
    }

    @Test
    public void aTapMarksTheRowAndHandsTheChannelToItsPlayer() {
        ListView movies = AppHarness.page(channels, 2);
        // Position 0 and id 0 with no row view; the listener gets the position.
        movies.performItemClick(null, 0, 0);
        Intent intent = shadowOf(channels).getNextStartedActivity();
        // The player is reached through this action rather than a class, with the channel's link,
        // its name as the title, and its "state" value passed on as a string.
        assertEquals("com.alnera.banglaiptv.videoplayActivity", intent.getAction());
        assertEquals("http://localhost/cinema.m3u8", intent.getStringExtra("url"));
        assertEquals("Cinema", intent.getStringExtra("title"));
        assertEquals("false", intent.getStringExtra("state"));
        assertTrue(levelSheet.videomedicontroller);
        // The tapped row, built again, now carries the selection colour.
        assertNotEquals(Color.TRANSPARENT,
                ((ColorDrawable) movies.getAdapter().getView(0, null, movies).getBackground()).getColor());

        ListView bangla = AppHarness.page(channels, 0);
        // Position 1 on the Bangla page is Cinema, the same channel as before, so row 0 of this
        // page must stay unmarked.
        bangla.performItemClick(null, 1, 1);
        assertFalse(levelSheet.videomedicontroller);
        assertEquals(Color.TRANSPARENT,
                ((ColorDrawable) bangla.getAdapter().getView(0, null, bangla).getBackground()).getColor());
    }

    @Test
    public void aRowShowsItsChannelsImage() throws Exception {
        File folder = temporary.getRoot();
        Files.copy(new File("src/main/res/drawable/flag.png").toPath(), new File(folder, "flag.png").toPath());
        StaticFileServer server = new StaticFileServer(folder);
        // Changed after the activity was built; the row view built next reads the new address.
        levelSheet.myChanelsData.get(0).put("image", server.url("flag.png"));
        ListView bangla = AppHarness.page(channels, 0);
        final ImageView image = bangla.getAdapter().getView(0, null, bangla).findViewById(R.id.channel_image);
        // The icon that getView sets while the download runs.
        final Drawable placeholder = image.getDrawable();
        // Passes once the loader's bitmap arrived and its tag still matched, which replaces the
        // placeholder.
        AppHarness.idleUntil(() -> image.getDrawable() != placeholder);
        server.stop();
    }

    @Test
    public void aLoadedInterstitialShowsBeforeTheChannelStarts() {
        ((MyApplication) channels.getApplication()).mInterstitialAd.setLoaded(true);
        AppHarness.page(channels, 3).performItemClick(null, 0, 0);
        // A loaded interstitial means the tap starts nothing at once.
        assertNull(shadowOf(channels).getNextStartedActivity());
        // Running the work posted to the main looper lets the deferred start go out with the
        // sports channel's link.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/cricket.m3u8", shadowOf(channels).getNextStartedActivity().getStringExtra("url"));
    }
}
