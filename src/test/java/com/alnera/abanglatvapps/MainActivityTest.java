/*
 * Robolectric tests for MainActivity playing an "other"-format channel in a VideoView. Each test
 * reaches the screen the way the app does, through AppHarness.play or handOn. The tests then drive
 * the VideoView's listeners by hand with a Robolectric MediaPlayer: errors before and after
 * preparation, a reload through the alert's OK, and interstitials that cover the screen on reload
 * or on back. The banner depends on the active network, and a screen with no channel closes after
 * its dialog.
 */
package com.alnera.abanglatvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Never fetched; the VideoView shadow only records the path it was given.
     */
    private static final String LINK = "http://localhost/cinema.m3u8";

    /**
     * The shadow of the screen's full-size VideoView, which records its path, state and listeners.
     */
    private static ShadowVideoView video(MainActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.fullvideoview));
    }

    @Test
    public void anOtherChannelPlaysInTheVideoViewUnderABanner() {
        MainActivity activity = AppHarness.play(MainActivity.class, "other", LINK);
        // The link reaches the VideoView unchanged.
        assertEquals(LINK, video(activity).getVideoPath());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        LinearLayout ads = activity.findViewById(R.id.layout_adview);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner is added as the layout's first child.
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineThereIsNoBanner() {
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = AppHarness.play(MainActivity.class, "other", LINK);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_adview).getVisibility());
    }

    @Test
    public void anErrorBeforeTheStreamStartedShowsItsMessage() {
        MainActivity activity = AppHarness.play(MainActivity.class, "other", LINK);
        // An error with no onPrepared before it counts as a failure to start.
        video(activity).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_IO, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.playbackError), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.fileOrNetworkError), shadowOf(dialog).getMessage());
        // OK on this dialog finishes the screen.
        AppHarness.clickOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorAfterBufferingBeganOffersAReload() {
        MainActivity activity = AppHarness.play(MainActivity.class, "other", LINK);
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Preparation and an info event come first, so the later error counts as one after
        // playback began.
        video(activity).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(mediaPlayer).invokeInfoListener(702, 0);
        ((VideoView) activity.findViewById(R.id.fullvideoview)).stopPlayback();
        video(activity).getOnErrorListener().onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(activity.getString(R.string.reloaad), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        AppHarness.clickOk();
        // The reload keeps the screen open, and the same link is started again.
        assertFalse(activity.isFinishing());
        assertEquals(LINK, video(activity).getVideoPath());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    @Test
    public void aReloadWaitsForALoadedInterstitialThatCoversTheScreen() {
        // The controller is kept so the test can pause and resume the screen as the ad would.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, AppHarness.handOn("other", LINK)).setup();
        MainActivity activity = controller.get();
        MediaPlayer mediaPlayer = new MediaPlayer();
        video(activity).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(mediaPlayer).invokeInfoListener(702, 0);
        ((VideoView) activity.findViewById(R.id.fullvideoview)).stopPlayback();
        video(activity).getOnErrorListener().onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ((MyApplication) activity.getApplication()).mInterstitialAd.setLoaded(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The ad covers the screen after OK is handled and before it is closed.
        new Handler(Looper.getMainLooper()).post(controller::pause);
        // Idling runs whatever the click posted and then the pause, in the order they were posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Resuming stands for the ad closing; the video is expected to start again only then.
        controller.resume();
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    @Test
    public void withoutAChannelTheDialogClosesTheScreen() {
        // Started with no intent extras, so there is no channel to play.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog's message is "sorry", and its OK finishes the screen.
        assertEquals("sorry", shadowOf(AppHarness.clickOk()).getMessage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAfterALoadedInterstitial() {
        MainActivity activity = AppHarness.play(MainActivity.class, "other", LINK);
        ((MyApplication) activity.getApplication()).mInterstitialAd.setLoaded(true);
        // Back is handled by the screen's onKeyDown with the ad loaded.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the ad loaded, leaving waits for work posted to the main looper.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // After the posted work runs, the screen is finishing.
        assertTrue(activity.isFinishing());
    }
}
