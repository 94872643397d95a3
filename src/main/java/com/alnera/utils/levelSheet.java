/*
 * Process-wide static state: the shared channel list, whose entries are string maps, and a boolean
 * flag that the channel fragments set before playback.
 */
package com.alnera.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class levelSheet {
	public static ArrayList<HashMap<String, String>> myChanelsData = new ArrayList<HashMap<String, String>>();
	public static boolean videomedicontroller = false;
}
