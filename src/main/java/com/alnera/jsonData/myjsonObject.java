/*
 * Holds one parsed response. Its public string fields default to empty strings, and its channel
 * entries start as an empty list that is exposed through getchannels.
 */
package com.alnera.jsonData;

import java.util.ArrayList;
import java.util.List;

public class myjsonObject {
	public String status="";
	public String msg="";
	public String version="";
	public String url="";
	public String notice="";
	public String channel_number="";
	public String channel_name="";
	public String app="";
	public String key="";
	private List<myjsonObjectAll> channels = new ArrayList<myjsonObjectAll>();
	
	public List<myjsonObjectAll> getchannels() {
		return channels;
	}
}
