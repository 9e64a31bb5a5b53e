// Stand-in for the GCM client library's base service: dispatches registration and message
// intents to the app's callbacks; it does no retries, back-off or wake locks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Base for the app's GCM service: turns GCM intents into callback calls. */
public abstract class GCMBaseIntentService extends IntentService {
	/** Sender ids are ignored by the stand-in. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** Returns true (retry wanted); the stand-in never retries. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			if (intent.hasExtra("registration_id")) {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} else if (intent.hasExtra("unregistered")) {
				// The stored id is not cleared here, so GCMRegistrar.getRegistrationId still
				// returns it. The library clears it before calling onUnregistered.
				onUnregistered(this, intent.getStringExtra("unregistered"));
			} else if (intent.hasExtra("error")) {
				onError(this, intent.getStringExtra("error"));
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(this, intent);
		}
	}
}
