/*
 * Turns a stream address and a user agent into an HlsSampleSource and gives it straight to
 * DemoPlayer.onRenderers, so building happens inside DemoPlayer.prepare. The context argument is
 * not kept.
 */
package com.alnera.exoplayer;

import android.content.Context;

import com.alnera.utils.PromptRunnable;
import com.google.android.exoplayer.hls.HlsSampleSource;

/** Builds the source of an HLS stream. */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        // The player is the source's event listener, and its main handler goes with it, so load
        // completions and errors come back to DemoPlayer's onLoadCompleted and onLoadError.
        player.onRenderers(new HlsSampleSource(url, userAgent, player.getMainHandler(), player));
    }

    @Override
    public void cancel() {
        // The source is handed over at once: there is nothing left to cancel.
    }

    /** Lets the start go on: sets the runnable's value true and runs it. */
    public static void key(PromptRunnable runnable) {
        // Set before run, so the runnable already sees true while it runs.
        runnable.setValue(true);
        runnable.run();
    }

    /** Where a hidden stream link ("state" true) would be decoded; the link is returned as it is. */
    public static String getEncriptedData(String link) {
        return link;
    }
}
