/*
 * Tests videoplayActivity against the ExoPlayer classes under stubs, with a served 100-second HLS
 * playlist. Playback position follows SystemClock, which Robolectric moves only when the main
 * looper is idled for a time. advance() therefore stands in for the passing of play time and also
 * fires the posted end of stream. play() must finish, so that the loading dialog has closed,
 * before any control is touched.
 */
package com.alnera.abanglatvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnera.utils.levelSheet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class VideoplayActivityTest {
    /** Ten segments of 10 s: 100 s in all. */
    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
            + "#EXTINF:10.0,\nsegment.ts\n".repeat(10) + "#EXT-X-ENDLIST\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StaticFileServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * live.m3u8 is always served, but the activity opens the given name, so an unserved name such
     * as missing.m3u8 makes the playlist read fail.
     */
    private videoplayActivity play(String file) throws Exception {
        server = AppHarness.serve(folder.getRoot(), "live.m3u8", PLAYLIST);
        videoplayActivity activity = AppHarness.play(videoplayActivity.class, "exo", server.url(file));
        // The playlist is read on a background thread, so the looper is idled until the latest
        // dialog is no longer showing.
        AppHarness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private videoplayActivity ready() throws Exception {
        return play("live.m3u8");
    }

    /**
     * Idling for a duration moves the clock the stub player reads, so the position grows by ms
     * while playing.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(videoplayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(videoplayActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Gives the drawable resource id the background was created from, so icons can be compared
     * with R.drawable values.
     */
    private static int background(videoplayActivity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The key goes straight to onKeyDown, then the looper is idled so work it posts has run before
     * the next assertion.
     */
    private static void dpadCentre(videoplayActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExoChannelPlaysItsStreamToTheEnd() throws Exception {
        videoplayActivity activity = ready();
        assertEquals("Channel One", text(activity, R.id.video_title));
        advance(1500);
        // Ten #EXTINF segments of 10 s give 100 000 ms, shown as 00:01:40; 1.5 s of play shows as
        // 00:00:01, so seconds are truncated.
        assertEquals("00:01:40", text(activity, R.id.endTime));
        assertEquals("00:00:01", text(activity, R.id.startTime));
        // A further 100 s passes the 100 s end, so the posted end fires and the activity finishes.
        advance(100000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forwardAndBackwardJumpToTheTenPercentMarksAndStopGoesBackToTheStart() throws Exception {
        videoplayActivity activity = ready();
        SeekBar seekBar = activity.findViewById(R.id.Progressbar);
        // One forward press moves to 10 s, which is ten percent of 100 s, and puts the seek bar at
        // 10.
        click(activity, R.id.forwoard_btn);
        assertEquals("00:00:10", text(activity, R.id.startTime));
        assertEquals(10, seekBar.getProgress());
        advance(15000);
        click(activity, R.id.backwoard_btn);
        // 10 s plus 15 s of play is 25 s; backward lands on 20 s, the ten-percent mark below,
        // rather than at 15 s.
        assertEquals("00:00:20", text(activity, R.id.startTime));

        click(activity, R.id.stop_btn);
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.play_new, background(activity, R.id.pause_btn));
        // Stop also pauses: 5 s later the position still reads 00:00:00.
        advance(5000);
        dpadCentre(activity);
        assertEquals("00:00:00", text(activity, R.id.startTime));
    }

    @Test
    public void pauseHoldsThePositionAndTheBarComesBackOnDpadCentre() throws Exception {
        // Set before the activity is created, so the player bar starts visible.
        levelSheet.videomedicontroller = true;
        videoplayActivity activity = ready();
        View bar = activity.findViewById(R.id.playerBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(activity, R.id.pause_btn);
        assertEquals(R.drawable.play_new, background(activity, R.id.pause_btn));
        // Ten paused seconds hide the bar but leave the position at 0.
        advance(10000);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        dpadCentre(activity);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("00:00:00", text(activity, R.id.startTime));

        click(activity, R.id.pause_btn);
        assertEquals(R.drawable.pause_new, background(activity, R.id.pause_btn));
        // Resumed, 10 s of play reads 00:00:10.
        advance(10000);
        dpadCentre(activity);
        assertEquals("00:00:10", text(activity, R.id.startTime));
    }

    @Test
    public void muteSilencesMusicAndUnmuteOrLeavingGivesTheLevelBack() throws Exception {
        videoplayActivity activity = ready();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Level 7 is set first, so unmuting has a non-zero level to bring back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        click(activity, R.id.sound_btn);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute_new, background(activity, R.id.sound_btn));
        click(activity, R.id.sound_btn);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Muted again and left to reach the end: finishing restores the level 7.
        click(activity, R.id.sound_btn);
        advance(100000);
        assertTrue(activity.isFinishing());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aLinkThatCannotBeReadEndsInSourceNotFound() throws Exception {
        // The failed read ends in a toast, while the activity stays open.
        videoplayActivity activity = play("missing.m3u8");
        AppHarness.idleUntil(() -> "Source not found..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAChannelItSaysThereIsNoVideo() {
        // Built without a channel intent, the activity shows the novideo message.
        videoplayActivity activity = Robolectric.buildActivity(videoplayActivity.class).setup().get();
        assertEquals(activity.getString(R.string.novideo),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
