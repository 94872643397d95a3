package com.alnera.exoplayer;

/** The DRM callback that the SmoothStreaming builder takes; no stream reaches it. */
public class SmoothStreamingTestMediaDrmCallback {
}
