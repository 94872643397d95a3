/*
 * Plays one stream full screen in a VideoView, with a banner ad above it when the device is
 * online. onCreate reads the "url", "stream_name" and "state" extras and hands them to startVideo.
 * startVideo shows a busy dialog, which the player's prepared and buffering-end callbacks later
 * dismiss. Player errors go through showProperErrorMessage to a dialog whose OK button calls
 * addshow, which either shows the application's loaded interstitial first or acts at once,
 * restarting the same stream or finishing. The adShowing flag links these steps: while it is set,
 * onPause does not finish the activity, so the interstitial can cover it and a reload can still
 * happen afterwards.
 */
package com.alnera.abanglatvapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alnera.exoplayer.HlsRendererBuilder;
import com.alnera.utils.BusyDialog;
import com.alnera.utils.NetInfo;
import com.alnera.utils.levelSheet;
import com.alnera.utils.print;
import com.alnera.view.AlertMessage;

public class MainActivity extends Activity {

	/**
	 * The URL extra is kept, together with tag and state, so that a "reload" from addshow can
	 * restart the same stream.
	 */
	private String datapassed;
	private LinearLayout add_lay;
	
	public boolean buffer = true;
	VideoView videoPlayer = null;

	/**
	 * A new dialog is created on every startVideo call, so callbacks always dismiss the one for
	 * the current attempt.
	 */
	private BusyDialog busy=null;
	private String tag="";
	/**
	 * When true, startVideo plays the result of HlsRendererBuilder.getEncriptedData(url) instead
	 * of the raw URL.
	 */
	private boolean state=false;
	/**
	 * Set once any buffering update or buffering-end event arrives. On error it chooses between a
	 * reload prompt and a plain error message, and the dialog's OK button resets it.
	 */
	private boolean sourceFound =false;
	/**
	 * True from displaying an interstitial until its onAdClosed runs; onPause reads it to decide
	 * whether to finish.
	 */
	private boolean adShowing =false;
	
	/**
	 * Null until the first onPrepared, which stores the prepared player so the info and buffering
	 * listeners can be attached to it.
	 */
	public MediaPlayer mediaPlayer;
    
	Context con;
	/**
	 * The cast requires the process's Application object to be a MyApplication.
	 */
	MyApplication app;
	/**
	 * Sets up a full-screen, always-on window, the optional banner and the player, then starts the
	 * stream from the intent extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		con=this;

		// The banner container is shown only when NetInfo reports a connection; otherwise it is
		// GONE and takes up no space.
		add_lay=(LinearLayout)findViewById(R.id.layout_adview);
		app=(MyApplication)getApplication();
		if(NetInfo.isOnline(con))
		{
			add_lay.setVisibility(View.VISIBLE);
			AdView mAdView = new AdView( this);
	        mAdView.setAdUnitId(getString(R.string.add_banner));
	        add_lay.addView(mAdView);
	        
	 		AdRequest adRequest = new AdRequest.Builder().addTestDevice("E3801CC8642AAAB3BF5B2555A5481A43").build();
	         
	        // The ad size and unit ID must both be set before loadAd is called.
	        mAdView.setAdSize(AdSize.BANNER);
	        mAdView.loadAd(adRequest);
		}
		else
		{
			add_lay.setVisibility(View.GONE);
		}

		// initUI must come before startVideo, because startVideo dereferences the videoPlayer that
		// initUI looks up.
		initUI();
		Bundle player = getIntent().getExtras();

		if (player != null) {
			datapassed = player.getString("url");
			tag=player.getString("stream_name");
			// The check ignores case, so "true" or "TRUE" gives true and any other text gives
			// false.
			if(player.getString("state").equalsIgnoreCase("true"))
				state=true;
			else
				state=false;
			
			startVideo(datapassed,tag,state);
			
		} else {
			AlertMessage.showMessage_closeActivity(con,this, getString(R.string.app_name), "sorry");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		videoPlayer = null;
	}

	/**
	 * Leaving the screen ends playback by finishing, except while an interstitial is showing. The
	 * ad itself pauses this activity, and finishing then would leave onAdClosed nothing to reload
	 * into.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause()", "onPause()");
		if(!adShowing)
			finish();
	}

	/**
	 * Runs again on every reload, so it resets buffer and builds a fresh busy dialog before
	 * setting the path and starting playback.
	 */
	private void startVideo(String url,String tag,Boolean state_) {
		busy=new BusyDialog(con,true, getString(R.string.pleaseWaitVideoLoading)); 
        busy.show();
        
        // expiry is the current epoch second plus 1800; for example, at 1,000,000 it is 1,001,800.
        long timeSeconds = System.currentTimeMillis()/1000;
		long timeQuarterDay = timeSeconds + 1800;//half hour
		long expiry=timeQuarterDay;
		buffer = true;
	 	print.message("url.."+url);
	 	try {
		if(state_)
			videoPlayer.setVideoPath(HlsRendererBuilder.getEncriptedData(url));
		else
			videoPlayer.setVideoPath(url);
		
		videoPlayer.requestFocus();
		videoPlayer.start();
	 	} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Called once, so the controller and the completion, prepared and error listeners set here
	 * stay on the view across reloads.
	 */
	private void initUI() {
				videoPlayer = (VideoView) findViewById(R.id.fullvideoview);
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoPlayer);
			// Playback controls are attached only when levelSheet.videomedicontroller is true;
			// passing null removes any controller.
			if(levelSheet.videomedicontroller)
				videoPlayer.setMediaController(mediaController);
			else
				videoPlayer.setMediaController(null);

			// When the stream ends, the activity closes.
			videoPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					print.message("oncomplete");
					finish();
				}
			});

		// Runs for each preparation, including reloads, so every new MediaPlayer gets its own info
		// and buffering listeners.
		videoPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				print.message("parcent onPrepared" );
				
				if(busy!=null)
					busy.dismis();
				mediaPlayer=mp;
              	 
              	// Buffering start shows the busy dialog again and buffering end hides it, so
              	// stalls mid-stream are visible to the user.
              	mediaPlayer.setOnInfoListener(new OnInfoListener() {

        			@Override
        			public boolean onInfo(MediaPlayer mp, int what, int extra) {
        				if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START){
        					busy.show();
        					print.message("parcent start" );
        				}
        				if(what==MediaPlayer.MEDIA_INFO_BUFFERING_END){
        					print.message("parcent end" );
        					if(busy!=null)
        						busy.dismis();
        					sourceFound=true;
        				}
        				// Returning false leaves the info event unconsumed.
        				return false;
        			}
        		});
              	mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						print.message("parcent.."+percent);
						// Any buffering report counts as having reached the source, even one of 0
						// percent.
						sourceFound=true;
					}
				});
			}
		});

		// Dismisses the busy dialog and shows a message chosen from the error codes.
		videoPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				
				if(busy!=null)
					busy.dismis();
				// extra is preferred when it is nonzero. For example, what=MEDIA_ERROR_UNKNOWN
				// with extra=MEDIA_ERROR_IO passes MEDIA_ERROR_IO and shows the file-or-network
				// text, while what=MEDIA_ERROR_UNKNOWN with extra=0 shows the unspecified-media
				// text.
				showProperErrorMessage(mp, extra != 0 ? extra : what);
				// Returning true marks the error as handled, so MediaPlayer does not call the
				// completion listener, which would finish the activity.
				return true;
			}
		});
		
	}

	/**
	 * Maps the code to a string resource, keeping unknownError for any code not listed; two
	 * MEDIA_INFO constants are matched as well.
	 */
	private void showProperErrorMessage(MediaPlayer mp, int what) {

		String message = getString(R.string.unknownError);
		if (what == MediaPlayer.MEDIA_ERROR_IO)
			message = getString(R.string.fileOrNetworkError);
		else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED)
			message = getString(R.string.bitstreamIsNot);
		else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
			message = getString(R.string.TheVideoIsStreamed);
		else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
			message = getString(R.string.someOperationTakes);
		else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
			message = getString(R.string.unspecifiedMedia);
		else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
			message = getString(R.string.bitstreamIsConforming);
		else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING)
			message = getString(R.string.theVideoIstooComplex);
		else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE)
			message = getString(R.string.theMediaCannotBe);
	

		// If the source was reached earlier, the mapped message is dropped and a reload prompt
		// tagged "continue" is shown; otherwise the playback error is shown and OK exits.
		if(sourceFound)
			showMessage("continue",con,R.drawable.icon,getString(R.string.app_name),getString(R.string.reloaad));
		else
		showMessage("",con,R.drawable.icon,getString(R.string.playbackError),message);
	}
	
	/**
	 * The dialog cannot be cancelled, so only OK closes it, and OK always routes through addshow.
	 */
	public void showMessage(final String check, Context c, int icon, String title, String message)
	{
		AlertDialog.Builder a_builder = new AlertDialog.Builder(c);
		a_builder.setCancelable(false);
		a_builder.setTitle(title);
		a_builder.setIcon(R.drawable.icon);
		a_builder.setMessage(message);
		a_builder.setPositiveButton("Ok",
			   new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {

					   dialog.dismiss();
					   // "continue" reloads and anything else exits. Both branches clear
					   // sourceFound so the next attempt starts fresh.
					   if(check.equalsIgnoreCase("continue")){
						   sourceFound=false;
							   addshow("reload");
							  }         
					   else
						   {
						   sourceFound=false;
						   addshow("exit");
						   }
					   
				   }
		});
		a_builder.show();
	}
	/**
	 * getwidth and getHeight return the default display's current size in pixels.
	 */
	public int getwidth()
    {
    	DisplayMetrics dm = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }
    public int getHeight()
    {
    	DisplayMetrics dm = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.heightPixels;
    }
    /**
     * Performs the action named by check: "exit" finishes, "reload" restarts the stored stream,
     * and anything else finishes. With a loaded interstitial, the action is deferred to the ad's
     * onAdClosed.
     */
    private void addshow(final String check)
	{
	if(app.isAdLoaded())
    {
		adShowing=true;
		app.displayLoadedAd();
		// This replaces any listener set earlier on the shared interstitial, so only this action
		// runs when the ad closes.
		app.mInterstitialAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdClosed() 
			{   
				adShowing=false;
				try
				{
				if(check.equalsIgnoreCase("exit"))
					MainActivity.this.finish();
				else if(check.equalsIgnoreCase("reload"))
					startVideo(datapassed,tag,state);
				else
				finish();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Starts loading the next interstitial so that a later addshow can find one ready.
				app.requestNewInterstitial();
			}
		});
	
	}
	else
	{
		try
    	{
		if(check.equalsIgnoreCase("exit"))
			finish();
		else if(check.equalsIgnoreCase("reload"))
			startVideo(datapassed,tag,state);
		else
		finish();
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	}

	/**
	 * The first Back press (repeat count 0, so not auto-repeat from holding) goes through
	 * addshow("exit") and returns true, so the default Back handling does not also run.
	 */
	@Override
public boolean onKeyDown(int KeyCode, KeyEvent event) {
 boolean back=false;
 if ((KeyCode == KeyEvent.KEYCODE_BACK) &&
     (event.getRepeatCount() == 0)) {
	 back=true;
	 addshow("exit");
 }
 else
  back=super.onKeyDown(KeyCode, event);
 
 return back;
} 

}
