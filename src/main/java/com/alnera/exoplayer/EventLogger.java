/*
 * Implements all three DemoPlayer listener interfaces, so one object can be registered as
 * Listener, InfoListener and InternalErrorListener. Every timed line carries the seconds since
 * startSession. Call startSession first; otherwise sessionStartTimeMs is 0 and times count from
 * device boot.
 */
package com.alnera.exoplayer;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

/** Logs a player's session: its states, loads and errors, with the time since the session began. */
public class EventLogger implements DemoPlayer.Listener, DemoPlayer.InfoListener,
        DemoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";

    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + getSessionTimeString() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + ", " + pixelWidthHeightRatio + "]");
    }

    @Override
    public void onLoadCompleted(long bytesLoaded, long loadDurationMs) {
        Log.d(TAG, "loadEnd [" + getSessionTimeString() + ", " + bytesLoaded + " bytes, " + loadDurationMs + " ms]");
    }

    @Override
    public void onLoadError(IOException e) {
        Log.e(TAG, "loadError [" + getSessionTimeString() + "]", e);
    }

    private String getSessionTimeString() {
        // Example: the session started at 12000 ms of elapsed time and it is now 15456 ms, so this
        // prints "3.46". Locale.US keeps the decimal separator a dot on any device.
        return String.format(Locale.US, "%.2f", (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f);
    }
}
