/*
 * Startup screen that fetches the channel list and moves on to the channel screen. onCreate
 * URL-decodes the "matalica" setting into decoded, then hands a callback to
 * HlsRendererBuilder.key; only when that callback's getValue() is true does getallChanel fetch the
 * address asynchronously. dataAdd parses the JSON reply and checks msg, status and the published
 * version. If all pass, dataCollection refills levelSheet.myChanelsData and opens AllChannel. A
 * newer published version instead shows a prompt that cannot be dismissed without OK and points to
 * the store listing.
 */
package com.alnera.abanglatvapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alnera.asyntask.AsyncResponse;
import com.alnera.asyntask.asynTask;
import com.alnera.exoplayer.HlsRendererBuilder;
import com.alnera.jsonData.myjsonObject;
import com.alnera.jsonData.myjsonObjectAll;
import com.alnera.sqldb.PMSharedPrefUtil;
import com.alnera.utils.BusyDialog;
import com.alnera.utils.NetInfo;
import com.alnera.utils.PromptRunnable;
import com.alnera.utils.levelSheet;
import com.alnera.utils.print;
import com.alnera.view.AlertMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class SplashScreenActivity extends Activity{
	
	private AlertDialog alertDialog_show;
	/**
	 * The installed versionCode of this package is compared with the version the server reports.
	 */
	private String pacName="com.alnera.abanglatvapps";
	Context con;
	/**
	 * Stays empty if decoding throws, and the fetch then uses that empty string.
	 */
	private String decoded = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.screen);
		con = this;
		
			ImageView splashlogo = (ImageView)findViewById(R.id.SplashImageView);			
			
			splashlogo.setBackgroundResource(R.drawable.flag);
	 try {
		
		 // Reverses the percent-encoding applied in MyApplication.createWallAd; for example,
		 // "a%2Fb" becomes "a/b".
		 decoded =URLDecoder.decode(PMSharedPrefUtil.getSetting(getApplicationContext(), "matalica"),"UTF-8");
		 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	
	 HlsRendererBuilder.key(new PromptRunnable() {
		
		@Override
		public void run() {
			
			// When getValue() is false, nothing further happens and the splash screen stays.
			boolean val=getValue();
			
			print.message("val"+val);
			
			if(val)
				getallChanel(decoded);
			
		}
	});
	
	}

	/**
	 * When offline, shows a message and stops. When online, shows a busy dialog and fetches url in
	 * the background. A null result leads to the closing message; any other result goes to
	 * dataAdd.
	 */
	private void getallChanel(final String url)
	  {
		if(!NetInfo.isOnline(con))
    	{
    		AlertMessage.showMessage(con,getString(R.string.app_name),"Sorry no internet connection available!");
    	}
    	else
    	{
    		final BusyDialog busy=new BusyDialog(con,true);
	        busy.show();
	       
    		try
	        {
	            print.message("video list URL: "+url.trim());
	            
	            asynTask task = new asynTask(new AsyncResponse() {

	                @Override
	                public void processFinish(String result) {
	                    print.message("result " + result);
	                    
	                    if (busy != null) {
	                    	busy.dismis();
	                    }
	                    
	                    if (result != null) {
	                        dataAdd(result);
	                    } 
	                    else
	                    	AlertMessage.showMessage_closeActivity(con,SplashScreenActivity.this,getString(R.string.app_name), "Sorry.");
	                }

	            });
	            // The task returns at once and processFinish runs later, which is why busy is
	            // final and captured by the callback.
	            task.execute(url);
			} catch (Exception e)
	        {
				e.printStackTrace();
			}
    	}
	}

	private void dataAdd(String result) 
	{       	
		Gson gson=new Gson();
		myjsonObject obj=gson.fromJson(result, myjsonObject.class);
		if(obj!=null)
		{
			// msg must equal "OK" and status "1" (ignoring case); either mismatch leads to the
			// closing message.
			if(obj.msg.equalsIgnoreCase("OK"))
	         {
				 if(obj.status.equalsIgnoreCase("1"))
	         	{
					    PackageManager manager = getPackageManager();
	      		        try {
							PackageInfo pInfo = manager.getPackageInfo(pacName.toString(), 0);
							int verCode = pInfo.versionCode;
							// A server version of "12" with an installed code of 11 shows the
							// update prompt; 11 or lower continues to dataCollection.
							if(Integer.parseInt(obj.version.toString())>verCode)
							{
								// obj.url is passed as the package ID for the store link.
								alartboxCommon(" BD TV LIVE ",obj.notice,obj.url,"VERSION");
							}
							else
							{dataCollection(obj);}
							
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
					 else
						 AlertMessage.showMessage_closeActivity(con,this,getString(R.string.app_name), "Sorry.");
			 }
				
			else
			 {
				 AlertMessage.showMessage_closeActivity(con,this,getString(R.string.app_name), "Sorry.");
				}
		}
			
	}

	

	/**
	 * Clears the shared channel list before rebuilding it, so entries are never duplicated across
	 * fetches. Each value is concatenated with "", so a null field is stored as the text "null".
	 */
	private void dataCollection(myjsonObject obj)
	{
		if(obj!=null)
		{
		levelSheet.myChanelsData.clear();
		
		if(obj.getchannels().size()>0)
		{
			for(myjsonObjectAll v:obj.getchannels())
			{
				HashMap<String, String>map=new HashMap<String, String>();
	    	      map.put("id",""+v.getid());
	    	      map.put("formate",""+v.getformate());
	    	      map.put("category",""+v.getcategory());
	    	      map.put("channel_name",""+v.getchannel_name());
	    	      map.put("stream_name",""+v.getstream_name());
	    	      map.put("state",""+v.getstate());
	    	      map.put("channel_link",""+v.getchannel_link());
	    	      map.put("image",""+v.getimage());
	    	     
	    	      levelSheet.myChanelsData.add(map);	
			}
			print.message("size..."+levelSheet.myChanelsData.size());
			if(levelSheet.myChanelsData.size()>0)
			 {
				// open the channel list
				Intent intent=new Intent();
				// Finishing after the launch keeps Back from returning to the splash screen.
				intent.setClass(this,AllChannel.class);
				startActivity(intent);
				finish();
			 }
		}
		else
		{
			AlertMessage.showMessage(con,getString(R.string.app_name), "No data available ....");
		}
	 }
	}
	
	  /**
	   * Only OK closes the dialog. For "VERSION", OK opens the store app's page for Package_name,
	   * and if no app handles that scheme, the ActivityNotFoundException falls back to the web
	   * page; other conditions just close the dialog.
	   */
	  public void alartboxCommon(String title,String massage,final String Package_name,final String CheckCondition)
	    {
			    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
	            alertDialog.setTitle(title);
	            alertDialog.setMessage(massage);
	            alertDialog.setIcon(R.drawable.icon);
	            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	            {
	            public void onClick(DialogInterface dialog, int which)
	            {

	            	                    if(CheckCondition.equalsIgnoreCase("VERSION"))
	            	                    {
	            	                    try 
	            	                    {
	            	                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Package_name)));
	            	                    } 
	            	                    catch (ActivityNotFoundException anfe) 
	            	                    {
	            	                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Package_name)));
	            	                    }
	            	                    }

	            }
	            });
	            
	            alertDialog.setCancelable(false);
	            try
	            {
	                alertDialog_show = alertDialog.show();
	            }
	            catch (Exception e) {
	            }
	    }

	/**
	 * Consumes every touch, so taps on the splash screen have no effect.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// skip all touch events
		return true;
	}

}
