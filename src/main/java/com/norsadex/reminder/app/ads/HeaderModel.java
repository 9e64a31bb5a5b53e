/*
 * Holds a banner's name, image URL and click URL; only the name can be read back.
 */
package com.norsadex.reminder.app.ads;

/**
 * The last header banner read from the ad feed. Each setter returns the value it set.
 */
public class HeaderModel {
	private String name, imageurl, clickurl;

	public String getName() {
		return name;
	}

	public String setName(String name) {
		return this.name = name;
	}

	public String setImageurl(String imageurl) {
		return this.imageurl = imageurl;
	}

	public String setClickurl(String clickurl) {
		return this.clickurl = clickurl;
	}
}
