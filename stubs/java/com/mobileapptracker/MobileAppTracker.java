// Stand-in for the MobileAppTracker attribution SDK: keeps the ids it is given in fields
// and sends nothing anywhere.
package com.mobileapptracker;

import android.content.Context;

/** Single tracker instance that only remembers the values set on it. */
public final class MobileAppTracker {
	private static MobileAppTracker instance;
	private String advertiserId, conversionKey, deviceId, googleAdvertisingId, androidId;
	private boolean limitAdTracking;

	/** Creates the single instance with the advertiser id and conversion key. */
	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker();
		instance.advertiserId = advertiserId;
		instance.conversionKey = conversionKey;
	}

	/** Returns the instance made by {@link #init}, or null before it. */
	public static synchronized MobileAppTracker getInstance() {
		return instance;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
		googleAdvertisingId = id;
		this.limitAdTracking = limitAdTracking;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
}
