// Stand-in for the Google Cloud Messaging client library: makes a local registration id,
// stores it and delivers it to the app's receiver; it contacts no Google server.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/** Registration entry points of the GCM client, answered locally. */
public final class GCMRegistrar {
	private static final String PREFS = "gcm_stub", KEY = "registration_id";

	/** No-op: the stand-in device always supports push. */
	public static void checkDevice(Context context) {
	}

	/** No-op: the manifest is not checked. */
	public static void checkManifest(Context context) {
	}

	/** Returns the stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		// The stored id is returned even after the app version changes. The library then returns
		// an empty id so that the app registers again.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
	}

	/** Makes and stores a new registration id and broadcasts it to the app; sender ids are ignored. */
	public static void register(Context context, String... senderIds) {
		String id = "stub-" + UUID.randomUUID();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, id).commit();
		String pkg = context.getPackageName();
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setPackage(pkg).addCategory(pkg).putExtra("registration_id", id));
	}
}
