// Stand-in for the GCM client library's receiver: hands every GCM intent on to the app's
// GCM intent service; it does no wake locks, permission or sender checks.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Forwards received GCM intents to the service named by {@link #getGCMIntentServiceClassName}. */
public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, getGCMIntentServiceClassName(context));
		// This receiver never calls setResult. The library's receiver sets RESULT_OK after
		// starting the service.
		context.startService(intent);
	}

	/** Class name of the service to start; default is the package name + ".GCMIntentService". */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
