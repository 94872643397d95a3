/*
 * Sits between the player screen and the ExoPlayer engine. The source built by the RendererBuilder
 * comes back through onRenderers and goes to the engine. Engine state changes and errors arrive
 * through ExoPlayer.Listener and go out to every registered Listener. Load completions and load
 * errors from the HLS source go to the single InfoListener and InternalErrorListener, when these
 * are set. reportState filters repeats, so listeners hear a state only when it or playWhenReady
 * changed.
 */
package com.alnera.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the ExoPlayer engine for the player screen. A RendererBuilder hands it the source to play;
 * its listeners hear PREPARING as soon as prepare() starts, then the engine's states and errors.
 */
public class DemoPlayer implements ExoPlayer.Listener, HlsSampleSource.EventListener {

    /** Builds the source of a stream and hands it to {@link #onRenderers}. */
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public interface InfoListener {
        void onLoadCompleted(long bytesLoaded, long loadDurationMs);
    }

    public interface InternalErrorListener {
        void onLoadError(IOException e);
    }

    private final RendererBuilder rendererBuilder;
    /**
     * Created with this object and given this object as its listener in the constructor, so state
     * changes are heard from the first prepare.
     */
    private final ExoPlayer player = new ExoPlayer();
    private final PlayerControl playerControl = new PlayerControl(player);
    /**
     * Given to the HLS source by HlsRendererBuilder, together with this player as its event
     * listener.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can be added while others are being notified without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;
    private Surface surface;
    private boolean backgrounded;
    /**
     * Together with lastReportedPlayWhenReady, this is the last pair sent out. It starts as IDLE
     * and false, so a first report of IDLE while not playing is not sent.
     */
    private int lastReportedState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player.addListener(this);
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** The engine draws nothing, so nothing holds the surface once it is dropped here. */
    public void blockingClearSurface() {
        surface = null;
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public void prepare() {
        // Reported before the builder runs, so listeners have seen PREPARING even when
        // buildRenderers throws, as the DASH, Extractor and SmoothStreaming builders do.
        reportState(ExoPlayer.STATE_PREPARING);
        // HlsRendererBuilder calls onRenderers from inside this call, so the engine is prepared
        // before prepare returns.
        rendererBuilder.buildRenderers(this);
    }

    /** Called by the RendererBuilder with the source it built. */
    public void onRenderers(HlsSampleSource source) {
        player.prepare(source);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        // The builder is cancelled before the engine is released, so a builder still working gets
        // the chance to stop before it hands a source to a released engine.
        rendererBuilder.cancel();
        surface = null;
        player.release();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // The engine's playWhenReady argument is not passed on; reportState reads the current
        // value from the engine instead.
        reportState(state);
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Errors are not filtered: every listener hears each one.
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    @Override
    public void onLoadCompleted(long bytesLoaded, long loadDurationMs) {
        // Load events are dropped when no listener is set.
        if (infoListener != null) {
            infoListener.onLoadCompleted(bytesLoaded, loadDurationMs);
        }
    }

    @Override
    public void onLoadError(IOException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onLoadError(e);
        }
    }

    private void reportState(int state) {
        boolean playWhenReady = player.getPlayWhenReady();
        // Example: the engine reports BUFFERING twice while playWhenReady stays true, and the
        // second report is dropped. A call to setPlayWhenReady(false) during BUFFERING then brings
        // a callback with the same state, which is sent because the flag changed.
        if (state != lastReportedState || playWhenReady != lastReportedPlayWhenReady) {
            lastReportedState = state;
            lastReportedPlayWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, state);
            }
        }
    }
}
