/* Stand-in for the YouTube Android Player API's initialization result, which is not served.
 * Initialization never fails in this stand-in, so it names no failure. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
