/*
 * Holds a full-screen ad's image URL and click URL; neither can be read back here.
 */
package com.norsadex.reminder.app.ads;

/**
 * The last full-screen ad read from the ad feed. Each setter returns the value it set.
 */
public class fullscreenModel {
	private String imageurl, clickurl;

	public String setImageurl(String imageurl) {
		return this.imageurl = imageurl;
	}

	public String setClickurl(String clickurl) {
		return this.clickurl = clickurl;
	}
}
