/* Stand-in for the ExoPlayer r1 engine, which is not served. It decodes and draws nothing, but what
 * it reports comes from the stream: prepare() has the source read its HLS playlist off the main
 * thread; the states then go PREPARING, BUFFERING, READY, or the listeners hear of the failed read
 * and the player goes IDLE. While it plays, the position moves with the clock, up to ENDED at the
 * duration. Listeners are called on the main thread. */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.hls.HlsSampleSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Here a concrete class made with new; in r1 ExoPlayer is an interface obtained from
 * ExoPlayer.Factory.newInstance.
 */
public class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;
    public static final long UNKNOWN_TIME = -1;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long durationMs = UNKNOWN_TIME;
    /** The position at clockMs, the clock reading of the last change. */
    private long positionMs;
    private long clockMs = SystemClock.elapsedRealtime();

    private final Runnable ender = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ENDED);
        }
    };

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Takes the HLS source itself and reads it on a new thread; r1's prepare takes track renderers
     * instead.
     */
    public void prepare(final HlsSampleSource source) {
        setState(STATE_PREPARING);
        new Thread("ExoPlayer:load") {
            @Override
            public void run() {
                try {
                    final long duration = source.load();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) return;
                            durationMs = duration;
                            setState(STATE_BUFFERING);
                            setState(STATE_READY);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) return;
                            for (Listener listener : listeners) {
                                listener.onPlayerError(new ExoPlaybackException(e));
                            }
                            setState(STATE_IDLE);
                        }
                    });
                }
            }
        }.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            sync();
            this.playWhenReady = playWhenReady;
            changed();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        sync();
        this.positionMs = durationMs == UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs);
        scheduleEnd();
    }

    /**
     * A playlist read in progress still runs to the end, but its result is dropped through
     * released; r1's release shuts down its playback thread.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(ender);
        state = STATE_IDLE;
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - clockMs;
        }
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    public int getBufferedPercentage() {
        // Nothing is buffered beyond the position.
        return durationMs <= 0 ? 0 : (int) (getCurrentPosition() * 100 / durationMs);
    }

    private void setState(int state) {
        sync();
        this.state = state;
        changed();
    }

    private void sync() {
        positionMs = getCurrentPosition();
        clockMs = SystemClock.elapsedRealtime();
    }

    private void changed() {
        scheduleEnd();
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(ender);
        if (state == STATE_READY && playWhenReady && durationMs != UNKNOWN_TIME) {
            handler.postDelayed(ender, durationMs - positionMs);
        }
    }
}
