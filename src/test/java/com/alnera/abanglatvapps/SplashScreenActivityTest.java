/*
 * Robolectric tests of SplashScreenActivity. Each test serves a channel list from a temporary
 * folder over loopback and points the app at it before the activity is built. A good list fills
 * levelSheet.myChanelsData and moves on to AllChannel. A refusal (msg FAILED), a newer version or
 * an empty channel array each ends in a dialog instead.
 */
package com.alnera.abanglatvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alnera.utils.levelSheet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * One channel entry; the first test reads its id, channel_name and channel_link back from
     * levelSheet.
     */
    private static final String CHANNEL = "{\"id\":\"7\",\"formate\":\"exo\",\"category\":\"Bangla\","
            + "\"channel_name\":\"News\",\"stream_name\":\"news\",\"state\":\"false\","
            + "\"channel_link\":\"http://localhost/news.m3u8\",\"image\":\"\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set only by start(); the null check covers the offline test, which serves nothing.
     */
    private StaticFileServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The channels text is spliced inside the brackets, so "" gives "channels":[]; url is the
     * package the update test expects in the store link.
     */
    private static String list(String msg, String version, String channels) {
        return "{\"status\":\"1\",\"msg\":\"" + msg + "\",\"version\":\"" + version + "\",\"url\":\"com.example.tv\","
                + "\"notice\":\"A new version is out\",\"channels\":[" + channels + "]}";
    }

    /**
     * The list URL is set before the activity is built, so it is in place when setup() runs
     * create, start and resume.
     */
    private SplashScreenActivity start(String list) throws Exception {
        server = AppHarness.serve(folder.getRoot(), "list.json", list);
        AppHarness.pointListAt(server.url("list.json"));
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * The dialog comes only after the served list is read, so loopers are idled until one exists.
     */
    private static AlertDialog awaitDialog() throws Exception {
        AppHarness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loadsTheListAndOpensTheChannelLists() throws Exception {
        final SplashScreenActivity splash = start(list("OK", "1", CHANNEL));
        // A one-slot array lets the lambda keep the started intent, since a captured local must
        // stay effectively final.
        final Intent[] next = new Intent[1];
        AppHarness.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(AllChannel.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, levelSheet.myChanelsData.size());
        assertEquals("7", levelSheet.myChanelsData.get(0).get("id"));
        assertEquals("News", levelSheet.myChanelsData.get(0).get("channel_name"));
        assertEquals("http://localhost/news.m3u8", levelSheet.myChanelsData.get(0).get("channel_link"));
    }

    @Test
    public void offlineItSaysSo() {
        // Clearing the active network makes the device look offline; the dialog is read straight
        // after setup with no idling.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals("Sorry no internet connection available!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aRefusedListClosesTheScreen() throws Exception {
        SplashScreenActivity splash = start(list("FAILED", "1", CHANNEL));
        assertEquals("Sorry.", shadowOf(awaitDialog()).getMessage());
        AppHarness.clickOk();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws Exception {
        // Version 2 is above the installed version, which versionTest finds to be 1; OK then opens
        // the store page for com.example.tv.
        SplashScreenActivity splash = start(list("OK", "2", CHANNEL));
        assertEquals("A new version is out", shadowOf(awaitDialog()).getMessage());
        AppHarness.clickOk();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.tv", store.getDataString());
    }

    @Test
    public void aListWithoutChannelsSaysSo() throws Exception {
        start(list("OK", "1", ""));
        assertEquals("No data available ....", shadowOf(awaitDialog()).getMessage());
    }
}
