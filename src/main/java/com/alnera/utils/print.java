/*
 * Logs messages at error level under a fixed or a caller-given tag. Prefixing "" turns a null into
 * "null".
 */
package com.alnera.utils;

import android.util.Log;

public class print {
	public static void message(String message) {
		Log.e("Message is:", "" + message);
	}
	public static void message(String TAG,String message) {
		Log.e(""+TAG, ""+message);
	}
}
