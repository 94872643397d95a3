/*
 * Checks that a youtube-format channel opened in Youtubemain gives its link, here trailer01, to
 * the YouTubePlayerView as the video id.
 */
package com.alnera.abanglatvapps;

import static org.junit.Assert.assertEquals;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubemainTest {
    @Test
    public void aYoutubeChannelLoadsItsVideo() {
        Youtubemain activity = AppHarness.play(Youtubemain.class, "youtube", "trailer01");
        assertEquals("trailer01", ((YouTubePlayerView) activity.findViewById(R.id.youtube_view)).getVideoId());
    }
}
