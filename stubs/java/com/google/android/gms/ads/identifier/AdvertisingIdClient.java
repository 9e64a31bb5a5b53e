// Stand-in for the Google Play services advertising-id client: always answers a zero id
// with ad tracking limited (a device that opted out); it contacts no service.
package com.google.android.gms.ads.identifier;

import android.content.Context;

/** Returns a fixed, opted-out advertising id. */
public final class AdvertisingIdClient {
	/** Returns the fixed advertising-id info. */
	public static Info getAdvertisingIdInfo(Context context) {
		// This never throws, not even on the main thread, where the Play services call throws
		// IllegalStateException.
		return new Info();
	}

	/** Advertising id and opt-out flag. */
	public static final class Info {
		public String getId() {
			return "00000000-0000-0000-0000-000000000000";
		}

		public boolean isLimitAdTrackingEnabled() {
			return true;
		}
	}
}
