/*
 * Plays one YouTube video chosen by the starting intent. onCreate hands the player view a
 * developer key and this activity as its listener, and the library calls back with success or
 * failure. On failure an alert shows the result, and its OK closes the screen.
 */
package com.alnera.abanglatvapps;

import android.os.Bundle;

import com.alnera.utils.DeveloperKey;
import com.alnera.view.AlertMessage;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/** Plays a "youtube" channel: the "url" extra is the video. */
public class Youtubemain extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube);
        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already holds its earlier video, so the video is loaded only on a
        // fresh start.
        if (!wasRestored) {
            player.loadVideo(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        AlertMessage.showMessage_closeActivity(this, this, getString(R.string.app_name), result.toString());
    }
}
