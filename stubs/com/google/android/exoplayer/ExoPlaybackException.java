/* Stand-in for ExoPlayer r1's ExoPlaybackException, which is not served: a playback failure. */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
