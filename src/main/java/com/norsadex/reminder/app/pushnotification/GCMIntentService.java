/*
 * Handles push-messaging callbacks from the GCM client library. On registration it reports the
 * token, the device id and Constants.COUNTRY_NAME to an application server. On an incoming message
 * it opens PushActivity with the message's title and desc. A SharedPreferences flag records a
 * successful server registration, so later onRegistered calls skip the request; the request itself
 * runs in an AsyncTask.
 */
package com.norsadex.reminder.app.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import com.norsadex.reminder.app.common.Constants;
import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	String deviceId;
	Context context;

	Location location;
	Double MyLat;
	Double MyLong;
	String CountryName;
	String StateName;
	String push_url;

	private boolean gps_enabled = false;
	private boolean network_enabled = false;
	Handler mHandler = new Handler();

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Looks up Settings.Secure.ANDROID_ID once and caches it in deviceId; the lookup runs again
	 * only while the cached value is null or empty.
	 */
	public String getAndroidId() {
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			System.out.println("getdevice id" + deviceId);
		}
		return deviceId;
	}

	

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Stored in a field rather than a local so the AsyncTask below can read it after this
		// method returns.
		push_url = "http://alarmclock.example/apialarm_push/alarm_register.php?token=" + registrationId
				+ "&device_id=" + getAndroidId()
				+ "&c_ip=" + Constants.COUNTRY_NAME;
		System.out.println("push_url==" + push_url);
		SharedPreferences myPrefs = context.getSharedPreferences("alarmclock_prefs",
				MODE_PRIVATE);
		// The empty-string default means never registered; only the value Yes, in any case, skips
		// the server call.
		String is_registered = myPrefs.getString("is_registered_on_application_server", "");

		// already registered on our server
		if (is_registered != null && is_registered.length() > 0
				&& is_registered.equalsIgnoreCase("Yes")) {
			System.out.println("mregistered on application server yes");
		}
		// not registered yet
		else {

			System.out.println("mregistered on application server no");

			new AsyncTask<Void, Void, Void>() {
				String response_text;
				String message_text;
				String response_type;

				@Override
				protected Void doInBackground(Void... params) {

					// The keys are read in order, so a missing status key stops before message and
					// responseType are read; any JSONException leaves the flag unset, so the next
					// onRegistered tries again.
					JSONObject object =AlarmClockJsonParser.getInstance().
							getJSONFromUrl(push_url);

					try {
						response_text = object.getString("status");
						message_text = object.getString("message");
						response_type = object.getString("responseType");
						// if successfully registered on our server
						if (response_text.equalsIgnoreCase("y")) {
                            // A status of y, in any case, is the only result that sets the flag;
                            // commit writes synchronously, and this runs on the AsyncTask's
                            // background thread.
                            SharedPreferences myPrefs = context.getSharedPreferences
                                    ("alarmclock_prefs", MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = myPrefs.edit();
							prefsEditor.putString("is_registered_on_application_server",
									"Yes");
							prefsEditor.commit();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// response_text stays null after a parse failure, and the constant-first
					// equalsIgnoreCase then returns false instead of throwing.
					if ("y".equalsIgnoreCase(response_text)) {

						mHandler.post(new Runnable() {

							@Override
							public void run() {
							}
						});
					}

					else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {

							}
						});

					}

				}
			}.execute();

		}

	}

	@Override
	protected void onUnregistered(Context context, String text) {

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, added below;
		// title and desc are copied straight from the push message's extras.
		Intent i = new Intent(context, PushActivity.class);

		i.putExtra("title", intent.getExtras().getString("title"));
		i.putExtra("desc", intent.getExtras().getString("desc"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

	}

	@Override
	protected void onError(Context context, String errorId) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

			}
		});

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// Delegates to the base class, whose result decides whether the library retries after this
		// error.
		return super.onRecoverableError(context, errorId);
	}

}
