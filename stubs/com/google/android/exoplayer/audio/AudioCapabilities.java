/* Stand-in for ExoPlayer r1's AudioCapabilities, which is not served: the engine decodes no audio,
 * so it tells of no capability. */
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
