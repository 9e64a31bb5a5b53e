/*
 * Runs as a background service that, when started with an active network, fetches a JSON ad list
 * with one Volley GET and parses it into parallel static arrays that other classes read. onCreate
 * obtains the ConnectivityManager, and each onStartCommand rechecks connectivity before queuing
 * the request on the shared AppController queue. Both the success path and the error path stop the
 * service, so each start leads to at most one fetch.
 */
package com.norsadex.reminder.app.imageloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAddService extends Service {
	String Final_Url = "http://native.ymtrack.com/search.php?adnum=40&av=1.0.0&sid=YOUR_SID&aid=YOUR_AID&sv=1.0.0&os=1&udid=YOUR_UDID&icc=";
	/**
	 * Static and reallocated on each parse, so after a parse arraylength equals the length of
	 * every array below; all of them are null before the first parse.
	 */
	public static int arraylength;
	public static String[] appArray;
	public static String[] appArray_title;
	public static String[] appArray_desc;
	public static String[] position_id;
	public static String[] app_store_name;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	public void onCreate() {
		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
		super.onCreate();
	}

	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read again here because the state captured in onCreate may be stale by the time a start
		// arrives; with no connection nothing is queued and the service is not stopped on this
		// path.
		networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			getJSONObject(Final_Url);
		}

		// START_STICKY lets the system recreate the service after killing it.
		return START_STICKY;
	}

	
	public IBinder onBind(Intent t) {
		return null;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void getJSONObject(String Final_Url) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Final_Url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						parserMyJson(response);
						// Stopping only after parsing ensures the static arrays are filled before
						// the service ends.
						LoadAddService.this.stopSelf();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LoadAddService.this.stopSelf();
					}
				});

		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Reads the ads array and fills index i of each array from entry i. A JSONException stops the
	 * loop partway. For example, if the third of five entries lacks title, entries 0 and 1 are
	 * complete, position_id[2] is set, the remaining slots stay null, and arraylength is still 5.
	 */
	private void parserMyJson(JSONObject response) {

		try {
			JSONArray jsonarray = response.getJSONArray("ads");
			arraylength = jsonarray.length();
			appArray_title = new String[arraylength];
			appArray = new String[arraylength];
			appArray_desc = new String[arraylength];
			position_id = new String[arraylength];
			app_store_name = new String[arraylength];

			for (int i = 0; i < arraylength; i++) {

				JSONObject jsonobjarray = jsonarray.getJSONObject(i);
				position_id[i] = jsonobjarray.getString("ad_id");
				appArray_title[i] = jsonobjarray.getString("title");
				appArray[i] = jsonobjarray.getString("icon_image_url");
				// The desc array actually holds each ad's click_track_url.
				appArray_desc[i] = jsonobjarray.getString("click_track_url");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
