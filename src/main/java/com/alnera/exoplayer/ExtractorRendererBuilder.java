/*
 * Fills the RendererBuilder role for Extractor streams, but its constructor keeps none of its
 * arguments. Building always throws at once, and cancel has nothing to undo.
 */
package com.alnera.exoplayer;

import android.content.Context;
import android.net.Uri;

/** The Extractor builder: the player screen always plays HLS, so no Extractor source is built. */
public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        throw new UnsupportedOperationException("Extractor streams are not supported");
    }

    @Override
    public void cancel() {
    }
}
