/*
 * Holds one channel entry as nine package-private string fields, with a getter for each and no
 * setters. Any field not written directly stays null, so callers of the getters must allow for a
 * null result.
 */
package com.alnera.jsonData;

public class myjsonObjectAll {

	String id;
	String number;
	String formate;
	String category;
	String stream_name;
	String state;
	String channel_name;
	String channel_link;
	String image;

	public String getid() {
		return id;
	}

	public String getnumber() {
		return number;
	}

	public String getformate() {
		return formate;
	}

	public String getcategory() {
		return category;
	}

	public String getstream_name() {
		return stream_name;
	}

	public String getstate() {
		return state;
	}

	public String getchannel_name() {
		return channel_name;
	}

	public String getchannel_link() {
		return channel_link;
	}

	public String getimage() {
		return image;
	}

}
