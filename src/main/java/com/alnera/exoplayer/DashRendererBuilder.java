/*
 * Fills the RendererBuilder role for DASH, but its constructor keeps none of its arguments.
 * Building always throws at once, and cancel has nothing to undo.
 */
package com.alnera.exoplayer;

import android.content.Context;

/** The DASH builder: the player screen always plays HLS, so no DASH source is built. */
public class DashRendererBuilder implements DemoPlayer.RendererBuilder {

    public DashRendererBuilder(Context context, String userAgent, String url, WidevineTestMediaDrmCallback drmCallback) {
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        throw new UnsupportedOperationException("DASH streams are not supported");
    }

    @Override
    public void cancel() {
    }
}
