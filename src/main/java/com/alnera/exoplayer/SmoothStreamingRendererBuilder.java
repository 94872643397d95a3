/*
 * Fills the RendererBuilder role for SmoothStreaming, but its constructor keeps none of its
 * arguments, the DRM callback included. Building always throws at once, and cancel has nothing to
 * undo.
 */
package com.alnera.exoplayer;

import android.content.Context;

/** The SmoothStreaming builder: the player screen always plays HLS, so no SmoothStreaming source is built. */
public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url, SmoothStreamingTestMediaDrmCallback drmCallback) {
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        throw new UnsupportedOperationException("SmoothStreaming streams are not supported");
    }

    @Override
    public void cancel() {
    }
}
