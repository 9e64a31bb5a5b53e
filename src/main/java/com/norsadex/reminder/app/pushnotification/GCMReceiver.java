/*
 * Routes push-messaging broadcasts to GCMIntentService, named by a fully qualified string that
 * must match that class's package and name exactly.
 */
package com.norsadex.reminder.app.pushnotification;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.norsadex.reminder.app.pushnotification.GCMIntentService";
	}
}
