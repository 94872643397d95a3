/*
 * Process-wide holder for one interstitial ad, plus helpers that open a player screen for a chosen
 * channel. onCreate stores the channel-list address setting, creates the interstitial and starts
 * loading it. Activities then use isAdLoaded, displayLoadedAd and requestNewInterstitial on this
 * shared instance and set its ad listener themselves. videoClasscall picks the target screen from
 * the format string, and when an ad is ready it waits for the ad to close before launching. filter
 * selects channel maps by their category text.
 */
package com.alnera.abanglatvapps;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnera.sqldb.PMSharedPrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application
{
	/**
	 * One instance is shared by all callers, and each caller replaces its listener, so only the
	 * last-set onAdClosed runs.
	 */
	public InterstitialAd mInterstitialAd;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// createWallAd must run first, because requestNewInterstitial loads into the
		// mInterstitialAd that it creates.
		createWallAd();
		requestNewInterstitial();

	}
    /**
     * data holds channel maps keyed as in SplashScreenActivity.dataCollection, and pos selects one
     * of them. The format "youtube", "other" or "exo" (any case) picks the implicit intent action;
     * any other format does nothing.
     */
    public void videoClasscall(String formate,final int pos,final Context con,final ArrayList<HashMap<String, String>> data)
    {
    	if(formate.equalsIgnoreCase("youtube"))
		 {
			 if(isAdLoaded())
			{
			 displayLoadedAd();
			 mInterstitialAd.setAdListener(new AdListener() 
			 {
			 	public void onAdClosed() 
				{   
			 		Intent ii=new Intent("com.alnera.banglaiptv.Youtubemain");
					ii.putExtra("url",data.get(pos).get("channel_link"));
					con.startActivity(ii);
			 		requestNewInterstitial();
			 	}
			 });
			}
			 else
		     {
				 Intent ii=new Intent("com.alnera.banglaiptv.Youtubemain");
					ii.putExtra("url",data.get(pos).get("channel_link"));
					con.startActivity(ii);
			 }
		}
    	else if(formate.equalsIgnoreCase("other"))
		{
			if(isAdLoaded())
		    {
				displayLoadedAd();
		         mInterstitialAd.setAdListener(new AdListener() 
		         {
					public void onAdClosed() 
					{   
						try
						{
							// Passes url, stream_name and state, the extras MainActivity.onCreate
							// reads.
							Intent ii=new Intent("com.alnera.banglaiptv.MainACTIVITY");
					         ii.putExtra("url",data.get(pos).get("channel_link"));
					         ii.putExtra("stream_name",data.get(pos).get("stream_name"));
					         ii.putExtra("state",data.get(pos).get("state"));
					        con.startActivity(ii);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							 requestNewInterstitial();
					}
		         });
			 }
			else
			{
		          try
				{
					 // channel_url holds the Base64-decoded channel_link, while the intent still
					 // carries the raw channel_link, as on the ad path.
					 String channel_url= new String(Base64.decode(data.get(pos).get("channel_link"), Base64.DEFAULT),"UTF-8");
					 Intent ii=new Intent("com.alnera.banglaiptv.MainACTIVITY");
			         ii.putExtra("url",data.get(pos).get("channel_link"));
			         ii.putExtra("stream_name",data.get(pos).get("stream_name"));
			         ii.putExtra("state",data.get(pos).get("state"));
			         con.startActivity(ii);
				} 
		          catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
		          
			 }
		}
    	else if(formate.equalsIgnoreCase("exo"))
		{
			if(isAdLoaded())
		     {
				 displayLoadedAd();
		          mInterstitialAd.setAdListener(new AdListener() 
		          {
					public void onAdClosed() 
					{   
						try
						{
						// This screen receives the channel name under "title" rather than
						// stream_name.
						Intent ii=new Intent("com.alnera.banglaiptv.videoplayActivity");
				        ii.putExtra("url",data.get(pos).get("channel_link"));
				        ii.putExtra("title",data.get(pos).get("channel_name"));
				        ii.putExtra("state",data.get(pos).get("state"));
				        con.startActivity(ii);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						 requestNewInterstitial();
					}
		          });
		      }
			 else
			  {
		          try
				{
					 Intent ii=new Intent("com.alnera.banglaiptv.videoplayActivity");
				 	ii.putExtra("url",data.get(pos).get("channel_link"));
				 	ii.putExtra("title",data.get(pos).get("channel_name"));
				 	ii.putExtra("state",data.get(pos).get("state"));
				 	con.startActivity(ii);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
		          
			  }
		}
    }
	
	public void createWallAd()
    {
    	// Application.onCreate runs before any activity, so this URL-encoded address under
    	// "matalica" is already stored when SplashScreenActivity reads and decodes it.
    	PMSharedPrefUtil.setSetting(getApplicationContext(), "matalica", "http%3A%2F%2Ftvlist.example%2Fchannels%2Fphp%2FliveTv3.php");
    	mInterstitialAd=new InterstitialAd(this);
    	mInterstitialAd.setAdUnitId(getResources().getString(R.string.addmob_fullscreen_id));
    }
    /**
     * Loading is asynchronous, so isAdLoaded stays false until it completes.
     */
    public void requestNewInterstitial() 
    {
    	AdRequest adRequest =new AdRequest.Builder().addTestDevice("E3801CC8642AAAB3BF5B2555A5481A43").build();
    	mInterstitialAd.loadAd(adRequest);
    }
    public boolean isAdLoaded()
    {
    	return mInterstitialAd.isLoaded();
    }
    public void displayLoadedAd()
    {
    	mInterstitialAd.show();
    }
    
    /**
     * Keeps, in their original order, the maps whose lower-cased category contains matcherdata.
     * matcherdata itself is not lower-cased: "news" matches the category "News Live" but "News"
     * does not, and an empty matcherdata keeps every map.
     */
    public ArrayList<HashMap<String, String>> filter(String matcherdata,ArrayList<HashMap<String, String>> alldata)
    {
       ArrayList<HashMap<String, String>> filterData=new ArrayList<HashMap<String, String>>();

       for (int i =0; i <alldata.size(); i++)
       {
		   if (alldata.get(i).get("category").toLowerCase().contains(matcherdata))
				  filterData.add(alldata.get(i));
	}

    	return filterData;
    }
}
