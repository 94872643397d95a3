/*
 * Reports whether an active network exists and is connected or connecting.
 */
package com.alnera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetInfo {
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that case yields
		// false.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null ? ni.isConnectedOrConnecting() : false;
	}
}
