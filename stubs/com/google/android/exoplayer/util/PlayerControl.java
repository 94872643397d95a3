/* Stand-in for ExoPlayer r1's PlayerControl, which is not served: a MediaController's view of the
 * engine. */
package com.google.android.exoplayer.util;

import android.widget.MediaController.MediaPlayerControl;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl implements MediaPlayerControl {
    private final ExoPlayer exoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    @Override public boolean canPause() { return true; }
    @Override public boolean canSeekBackward() { return true; }
    @Override public boolean canSeekForward() { return true; }
    @Override public int getAudioSessionId() { return 0; }
    @Override public int getBufferPercentage() { return exoPlayer.getBufferedPercentage(); }
    @Override public boolean isPlaying() { return exoPlayer.getPlayWhenReady(); }
    @Override public void start() { exoPlayer.setPlayWhenReady(true); }
    @Override public void pause() { exoPlayer.setPlayWhenReady(false); }
    /**
     * This stub passes the position on unclamped, unlike ExoPlayer's PlayerControl, which keeps it
     * between zero and the duration.
     */
    @Override public void seekTo(int timeMillis) { exoPlayer.seekTo(timeMillis); }

    @Override
    public int getCurrentPosition() {
        return (int) Math.max(exoPlayer.getCurrentPosition(), 0);
    }

    @Override
    public int getDuration() {
        return (int) Math.max(exoPlayer.getDuration(), 0);
    }
}
