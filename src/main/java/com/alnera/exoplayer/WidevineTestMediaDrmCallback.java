/*
 * Holds no state, and its constructor ignores the content id; DashRendererBuilder in turn ignores
 * the object.
 */
package com.alnera.exoplayer;

/** The DRM callback that the DASH builder takes; no stream reaches it. */
public class WidevineTestMediaDrmCallback {
    public WidevineTestMediaDrmCallback(String contentId) {
    }
}
