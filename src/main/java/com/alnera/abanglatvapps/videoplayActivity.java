/*
 * Full-screen video player screen that reads a URL, a title and a "state" flag from its launch
 * extras and plays the stream through an HLS player onto a SurfaceView, under a bar of seek,
 * play/pause, stop and mute buttons. onCreate wires views, listeners and an optional banner ad,
 * then startVideo builds the URI, and preparePlayer creates, prepares and starts a fresh player.
 * Player state callbacks show or dismiss a busy dialog, restart the stream when it falls idle
 * after buffering, and close the screen when playback ends. A countdown timer refreshes the
 * progress bar and time labels while it runs and hides the bar when it finishes; touches and Enter
 * or D-pad centre restart it. Pausing the activity closes it through exit(), which restores the
 * music volume if the screen was muted.
 */
package com.alnera.abanglatvapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alnera.exoplayer.DashRendererBuilder;
import com.alnera.exoplayer.DemoPlayer;
import com.alnera.exoplayer.EventLogger;
import com.alnera.exoplayer.ExtractorRendererBuilder;
import com.alnera.exoplayer.HlsRendererBuilder;
import com.alnera.exoplayer.SmoothStreamingRendererBuilder;
import com.alnera.exoplayer.SmoothStreamingTestMediaDrmCallback;
import com.alnera.exoplayer.WidevineTestMediaDrmCallback;
import com.alnera.utils.BusyDialog;
import com.alnera.utils.NetInfo;
import com.alnera.utils.levelSheet;
import com.alnera.utils.print;
import com.alnera.view.AlertMessage;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The activity itself receives surface lifecycle events, player state and error events, and audio
 * capability changes, so all of them share the player and view fields below.
 */
@SuppressLint("WrongViewCast") public class videoplayActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, DemoPlayer.Listener, AudioCapabilitiesReceiver.Listener {

    private static final String TAG = "PlayerActivity";

    MyApplication app;
    private BusyDialog busy = null;
    private String currentUrl = "";
    private String subtitle_url = "";
    Context con;
    private LinearLayout add_lay;

    /**
     * The bar stays up 5000 ms after each timer restart, and the progress and time labels refresh
     * about every 1500 ms while it counts down.
     */
    private final long startTimer = 5000;
    private final long interval = 1500;
    private mailCountDownTimer countDownTimer;
    private long seekPossition = 0;

    private AudioManager mAudioManager;
    PopupWindow popupWindow;
    private ArrayList<HashMap<String, String>> popUpBitrate_map = new ArrayList<HashMap<String, String>>();

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    /**
     * One process-wide cookie store that accepts cookies only from the server that sent them;
     * onCreate installs it as the java.net default, so stream requests made through that stack
     * share it.
     */
    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private MediaController mediaController;
    private static final String CONTENT_EXT_EXTRA = "type";

    private static final String CONTENT_EXT_DASH = ".mpd";
    private static final String EXT_SS = ".ism";
    private static final String EXT_HLS = ".m3u8";
    /**
     * Selects which renderer builder getRendererBuilder creates for contentType.
     */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private String contentId = "test";
    private Uri contentUri;
    private int contentType;
    /**
     * Set from the "state" extra; when true, startVideo passes the URL through getEncriptedData
     * before parsing it. addshow reuses it on reload.
     */
    private boolean state = false;

    private DemoPlayer player;
    /**
     * Set for every new player and after any error, so the next preparePlayer call runs prepare()
     * exactly once more.
     */
    private boolean playerNeedsPrepare;

    /**
     * Start position in ms for the next player that preparePlayer creates.
     */
    private long playerPosition;
    private EventLogger eventLogger;

    private boolean enableBackgroundAudio;

    private LinearLayout playerBar;
    private ProgressBar mProgressBar;
    private TextView startTime, endTime, video_title;
    /**
     * Set false on PREPARING and true on BUFFERING, so an IDLE state that follows preparation
     * without any buffering counts as a missing source and is not restarted.
     */
    private boolean sourceFound = true;

    LinearLayout timeBarLayout;
    /**
     * Percentage grid for the back and forward buttons: each press moves to the neighbouring mark,
     * 10 points apart, with 99 as the last mark.
     */
    int seekFrame[] = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 99};
    public ImageButton m_backoardButton;
    public ImageButton m_pauseButton;
    public ImageButton m_forwoardButton;
    public ImageButton m_stopButton;
    public ImageButton m_soundButton;

    // Activity lifecycle

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.custom_vod);

        con = this;
        add_lay = (LinearLayout) findViewById(R.id.layout_adview);
        app = (MyApplication) getApplication();
        busy = new BusyDialog(con, true, getString(R.string.pleaseWaitVideoLoading));
        // The banner is added only when online; offline, its container is made invisible but still
        // keeps its layout space.
        if (NetInfo.isOnline(con)) {
            add_lay.setVisibility(View.VISIBLE);
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(this.getString(R.string.add_banner));
            add_lay.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.loadAd(adRequest);
        } else add_lay.setVisibility(View.INVISIBLE);
        mAudioManager = (AudioManager) con.getSystemService(AUDIO_SERVICE);

        timeBarLayout = (LinearLayout) findViewById(R.id.timeBarLayout);
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Lets surfaceCreated and surfaceDestroyed attach and detach the player's output surface
        // as the view comes and goes.
        surfaceView.getHolder().addCallback(this);
        mediaController = new MediaController(this);
        // Installs the shared cookie manager only when some other handler is the current default.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }

        // Calls onAudioCapabilitiesChanged when audio output changes; it stays registered until
        // onDestroy.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this, this);
        audioCapabilitiesReceiver.register();

        playerBar = (LinearLayout) findViewById(R.id.playerBar);

        // A SeekBar gets the drag listener and a fully opaque thumb. The final max of 100 is the
        // one that holds, so every progress value set elsewhere is a percentage.
        mProgressBar = (ProgressBar) findViewById(R.id.Progressbar);
        if (mProgressBar != null) {
            if (mProgressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgressBar;
                seeker.setOnSeekBarChangeListener(mSeekListener);
                seeker.getThumb().setAlpha(255);
            }
            mProgressBar.setMax(1000);
        }
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);

        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        video_title = (TextView) findViewById(R.id.video_title);
        countDownTimer = new mailCountDownTimer(startTimer, interval);

        m_backoardButton = (ImageButton) findViewById(R.id.backwoard_btn);
        m_backoardButton.setOnClickListener(backwoardListener);

        m_pauseButton = (ImageButton) findViewById(R.id.pause_btn);
        m_pauseButton.setOnClickListener(mPauseListener);

        m_forwoardButton = (ImageButton) findViewById(R.id.forwoard_btn);
        m_forwoardButton.setOnClickListener(forwoardListener);

        m_stopButton = (ImageButton) findViewById(R.id.stop_btn);
        m_stopButton.setOnClickListener(mStopListener);

        m_soundButton = (ImageButton) findViewById(R.id.sound_btn);
        m_soundButton.setOnClickListener(mSoundListener);


        // The "url", "title" and "state" extras are read, the "state" text is compared to "true"
        // ignoring case, and the timer is restarted and the bar shown before playback starts.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentUrl = extras.getString("url");
            video_title.setText(extras.getString("title"));
            if (extras.getString("state").equalsIgnoreCase("true"))
                state = true;
            else
                state = false;
            countDownTimer.cancel();
            countDownTimer.start();
            showHideView(true);
            startVideo(state);

        } else {
            // Without extras there is no URL, so no player is built.
            AlertMessage.showMessage_closeActivity(con, this, getString(R.string.app_name), getString(R.string.novideo));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any pause finishes the activity, so leaving the screen ends playback; the player itself
        // is released in onDestroy.
        super.onPause();
        Log.e("onPause()", "onPause()");
        exit();
    }

    @Override
    public void onDestroy() {
        // Unregisters the audio receiver and releases the player, which holds decoders and network
        // connections.
        super.onDestroy();
        Log.e("onDestroy()", "onDestroy()");
        audioCapabilitiesReceiver.unregister();
        releasePlayer();
        finish();
    }

    public void exit() {
        Log.e("onexit()", "onexit()");
        // Stops the timer's callbacks and puts back the volume saved by toggole_muteBtn if the
        // screen is muted, so the system volume is not left at 0.
        countDownTimer.cancel();
        if (toogle_mute)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level, 0);
        finish();
    }

    /**
     * levelSheet.videomedicontroller gates the bar: when it is false the bar is always hidden;
     * when it is true the bar follows value, for example true gives VISIBLE and false gives
     * INVISIBLE.
     */
    private void showHideView(boolean value) {
        int status = value ? View.VISIBLE : View.INVISIBLE;
        if (levelSheet.videomedicontroller && value) status = View.VISIBLE;
        else if (!levelSheet.videomedicontroller) status = View.INVISIBLE;
        playerBar.setVisibility(status);
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player == null) {
            return;
        }
        boolean backgrounded = player.getBackgrounded();
        boolean playWhenReady = player.getPlayWhenReady();
        long position = player.getCurrentPosition();
        releasePlayer();
        playerPosition = position;
        preparePlayer(playWhenReady);
        player.setBackgrounded(backgrounded);
    }

    /**
     * contentType picks the builder: Smooth Streaming and DASH get a DRM callback, HLS takes the
     * URL string, and TYPE_OTHER takes the Uri itself; any other value throws. startVideo always
     * sets TYPE_HLS.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        String url = contentUri.toString();
        DemoPlayer.RendererBuilder builder;
        switch (contentType) {
            case TYPE_SS:
                builder = new SmoothStreamingRendererBuilder(this, userAgent, url,
                        new SmoothStreamingTestMediaDrmCallback());
                break;
            case TYPE_DASH:
                builder = new DashRendererBuilder(this, userAgent, url,
                        new WidevineTestMediaDrmCallback(contentId));
                break;
            case TYPE_HLS:
                builder = new HlsRendererBuilder(this, userAgent, url);
                break;
            case TYPE_OTHER:
                builder = new ExtractorRendererBuilder(this, userAgent, contentUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return builder;
    }

    /**
     * Reuses an existing player and only updates its surface and play flag; otherwise it builds
     * one with this activity and a fresh EventLogger as listeners.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            player.addListener(this);

            // releasePlayer zeroes playerPosition, so a new player starts from the beginning
            // unless onAudioCapabilitiesChanged has put back the position it had.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;
            // The MediaController is bound to the player's controls but left disabled, so
            // showControls only displays it.
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(false);
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);
            Log.e("player", "null");
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
            Log.e("player", "player");
        }
        // Set on every call so a reused player also renders into the view's current surface.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);

    }

    /**
     * Does nothing when no player exists; otherwise it releases the player, drops the reference
     * and closes the logger session.
     */
    private void releasePlayer() {
        if (player != null) {
            playerPosition = 0;
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    // DemoPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // An ended stream first shows the controls; the switch below then closes the screen
        // through exit().
        if (playbackState == ExoPlayer.STATE_ENDED) {
            showControls();
        }
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // A normal start runs PREPARING, then BUFFERING (busy dialog shown), then READY (dialog
        // dismissed).
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                if (busy != null) busy.show();
                text += "buffering";
                sourceFound = true;
                print.message("STATE_BUFFERING..");
                // Buffered percentage fits the 0–100 scale set in onCreate.
                mProgressBar.setSecondaryProgress(player.getBufferedPercentage());
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                print.message("STATE_ENDED..");
                exit();
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                // IDLE after buffering rebuilds the player from the start through
                // startVideo(true), which passes the URL through getEncriptedData; otherwise only
                // a toast appears.
                if (sourceFound)
                    startVideo(true);
                else Toast.makeText(con, "Source not found..", Toast.LENGTH_SHORT).show();
                print.message("STATE_IDLE..");
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                print.message("STATE_PREPARING..");
                sourceFound = false;
                break;
            case ExoPlayer.STATE_READY:
                if (busy != null) {
                    busy.dismis();
                    // Makes the surface background fully transparent once frames are ready, so the
                    // video shows through.
                    surfaceView.setBackgroundColor(Color.parseColor("#00000000"));
                }
                text += "ready";
                print.message("STATE_READY.." + text);
                break;
            default:
                text += "unknown";
                print.message("STATE_unknown..");
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            if (Util.SDK_INT < 18 || unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {

            } else {

            }
        }
        // Marks the player for a fresh prepare() on the next preparePlayer call and dismisses the
        // busy dialog so the error state is visible.
        playerNeedsPrepare = true;
        if (busy != null) busy.dismis();
        showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthAspectRatio) {
    }

    // User controls

    private void toggleControlsVisibility() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            showControls();
        }
    }

    private void showControls() {
        // A timeout of 0 keeps the controller on screen until it is hidden.
        mediaController.show(0);
    }


    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reattaches output when the surface is recreated while a player exists.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the player's surface before this callback returns, after which the surface may no
        // longer be used.
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    private static int inferContentType(Uri uri, String fileExtension) {
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension
                : uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return TYPE_OTHER;
        } else if (lastPathSegment.endsWith(CONTENT_EXT_DASH)) {
            return TYPE_DASH;
        } else if (lastPathSegment.endsWith(EXT_SS)) {
            return TYPE_SS;
        } else if (lastPathSegment.endsWith(EXT_HLS)) {
            return TYPE_HLS;
        } else {
            return TYPE_OTHER;
        }

    }

    /**
     * Converts the position to a whole percentage and moves to the next grid mark. Example: 34000
     * of 120000 ms gives 28, which lies in [20, 30), so it returns 30. At 99 or above no range
     * matches and the percentage comes back unchanged.
     */
    private int nextSeekpossition(int currentPos, int totalDuration) {
        int possition = (currentPos * 100) / totalDuration;
        for (int i = 0; i < seekFrame.length - 1; i++) {
            if (possition >= seekFrame[i] && possition < seekFrame[i + 1]) {
                possition = seekFrame[i + 1];
                break;
            }
        }
        return possition;
    }

    /**
     * Same percentage, moved to the previous mark. Example: 28 lies in (20, 30] and gives 20;
     * exactly 30 also gives 20; 0 matches no range and stays 0.
     */
    private int previousSeekpossition(int currentPos, int totalDuration) {
        int possition = (currentPos * 100) / totalDuration;
        for (int i = 1; i < seekFrame.length; i++) {

            if (possition > seekFrame[i - 1] && possition <= seekFrame[i]) {
                possition = seekFrame[i - 1];
                break;
            }
        }
        return possition;
    }

    /**
     * Flips play-when-ready and then updates the button icon to match; a null player is ignored.
     */
    private void doPauseResume(DemoPlayer player) {
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                print.message("playing........");
            } else {
                player.setPlayWhenReady(true);
            }
            updatePausePlay(player);
        }
    }

    /**
     * The pause icon is shown while playback is requested and the play icon while it is paused.
     */
    public void updatePausePlay(DemoPlayer player) {
        if (player.getPlayWhenReady()) {
            m_pauseButton.setBackgroundResource(R.drawable.pause_new);
        } else {
            m_pauseButton.setBackgroundResource(R.drawable.play_new);
        }
    }

    /**
     * Saves the STREAM_MUSIC volume before setting it to 0 and restores that saved value on
     * unmute, or in exit() if the screen closes muted. Flags of 0 change the volume without
     * showing the system volume panel.
     */
    public void toggole_muteBtn() {
        if (!toogle_mute) {
            m_soundButton.setBackgroundResource(R.drawable.mute_new);
            toogle_mute = true;
            volume_level = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            m_soundButton.setBackgroundResource(R.drawable.sound_new);
            toogle_mute = false;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level, 0);
        }
    }

    boolean toogle_mute = false;
    /**
     * Overwritten with the current stream volume each time mute is switched on, before either
     * restore path reads it.
     */
    int volume_level = 5;

    /**
     * Shows the busy dialog, builds the URI (passed through getEncriptedData when state is true)
     * and forces HLS. releasePlayer runs first, so each call builds a new player from position 0.
     */
    private void startVideo(boolean state) {
        busy.show();
        print.message("url.." + currentUrl);

        Uri video;
        if (state)
            video = Uri.parse(HlsRendererBuilder.getEncriptedData(currentUrl));
        else
            video = Uri.parse(currentUrl);
        contentUri = video;
        contentType = TYPE_HLS;

        releasePlayer();
        if (player == null) {
            preparePlayer(true);
        } else {
            player.setBackgrounded(false);
        }
    }

    /**
     * Maps a percentage to milliseconds and seeks. Example: 30 of a 120000 ms duration gives 36000
     * ms, shown as 00:00:36. The bar is then set from the position the player reports, and only
     * when both it and the duration are positive.
     */
    private void seekPossitionStart(int percentPos) {
        long duration = player.getDuration();
        long newposition = percentPos * duration / 100;
        player.seekTo((int) newposition);
        if (startTime != null)
            startTime.setText(time((int) newposition));
        int seekPos = (int) player.getCurrentPosition();
        if (seekPos > 0 && duration > 0) {
            mProgressBar.setProgress((int) (seekPos * 100 / duration));
        }
    }

    public int getwidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Formats milliseconds as hh:mm:ss by subtracting the whole hours and minutes already counted.
     * Example: 3723000 ms gives 01:02:03.
     */
    private String time(int time) {
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
        return hms;
    }

    /******************************************************************************
     * Listeners
     ******************************************************************************/


    private View.OnClickListener backwoardListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (player != null) {
                // One grid step back, using the player's current position and duration.
                seekPossitionStart(previousSeekpossition((int) player.getCurrentPosition(), (int) player.getDuration()));
            }
        }
    };

    private View.OnClickListener mPauseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            doPauseResume(player);
        }
    };

    private View.OnClickListener forwoardListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (player != null) {
                // One grid step forward, using the player's current position and duration.
                seekPossitionStart(nextSeekpossition((int) player.getCurrentPosition(), (int) player.getDuration()));
            }
        }
    };

    private View.OnClickListener mStopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (player != null) {
                // Rewinds to 0 and resets the bar, then toggles play state: a playing stream stops
                // at the start, and a paused one plays again from the start.
                player.seekTo(0);
                mProgressBar.setProgress(0);
                doPauseResume(player);
            }
        }
    };

    private View.OnClickListener mSoundListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggole_muteBtn();
        }
    };

    /**
     * Only user drags seek; the progress is already a 0–100 percentage. Calls to setProgress
     * elsewhere arrive with fromuser false, so they never trigger a seek.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (player == null) {
                return;
            }
            if (fromuser) {
                seekPossitionStart(progress);
            }
        }
    };

    /**
     * Refreshes the labels and bar on each tick and hides the bar when the countdown finishes;
     * callers cancel and restart it to keep the bar visible.
     */
    public class mailCountDownTimer extends CountDownTimer {

        public mailCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            showHideView(false);
            // Focus leaves the pause button once the bar is hidden.
            if (m_pauseButton.isFocusable()) {
                m_pauseButton.clearFocus();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 45000 of 180000 ms sets the bar to 25, with labels 00:00:45 and 00:03:00.
            int duration = (int) player.getDuration();
            int seekPos = (int) player.getCurrentPosition();
            if (seekPos > 0 && duration > 0) {
                mProgressBar.setProgress(seekPos * 100 / duration);
            }
            startTime.setText(time(seekPos));
            endTime.setText(time(duration));

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch-down restarts the hide countdown and shows the bar; when the bar was hidden,
        // the pause button also takes focus so remote keys can reach it.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (playerBar.getVisibility() == View.VISIBLE) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                    showHideView(true);
                } else if (playerBar.getVisibility() == View.INVISIBLE) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                    showHideView(true);
                    m_pauseButton.requestFocus();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * When the application has an interstitial loaded, it is shown and the follow-up action waits
     * for the ad to close, after which a new ad is requested. Without an ad, "reload" restarts the
     * video with the saved state and any other value finishes the screen.
     */
    private void addshow(final String check) {
        if (app.isAdLoaded()) {
            app.displayLoadedAd();
            app.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    try {

                        if (check.equalsIgnoreCase("exit")) {

                        } else if (check.equalsIgnoreCase("reload")) {
                            startVideo(state);
                        } else {
                            finish();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    app.requestNewInterstitial();
                }
            });
        } else {
            try {
                if (check.equalsIgnoreCase("exit")) finish();
                else if (check.equalsIgnoreCase("reload")) {
                    startVideo(state);
                } else {
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, ignoring key repeats, goes through addshow("exit") and is consumed, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            addshow("exit");

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (playerBar.getVisibility() == View.VISIBLE) {
                countDownTimer.cancel();
                countDownTimer.start();
                showHideView(true);
            } else if (playerBar.getVisibility() == View.INVISIBLE) {
                countDownTimer.cancel();
                countDownTimer.start();
                showHideView(true);
                m_pauseButton.requestFocus();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
