/*
 * Lists every time zone id known to TimeZone with its current weekday and time. showTimes rebuilds
 * the whole list on each minute tick from the receiver registered in onCreate, and again on each
 * resume. The receiver is unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current time in each of the world's time zones, refreshed every minute.
 */
public class Worldclock extends Activity {
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.worldclock);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list_zone)).setAdapter(adapter);

		// ACTION_TIME_TICK arrives once per minute and only to receivers registered at runtime.
		registerReceiver(mtimeInfoReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	/**
	 * Field initializers run before onCreate, so the receiver already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver mtimeInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			showTimes();
		}
	};

	void showTimes() {
		// The pattern gives text such as "Mon 09:05 PM". One formatter is reused by switching its
		// time zone before each format.
		SimpleDateFormat format = new SimpleDateFormat("EEE hh:mm a", Locale.getDefault());
		Date now = new Date();
		List<String> times = new ArrayList<String>();
		for (String id : TimeZone.getAvailableIDs()) {
			format.setTimeZone(TimeZone.getTimeZone(id));
			// Underscores become spaces, so America/New_York shows as America/New York.
			times.add(id.replace('_', ' ') + "   " + format.format(now));
		}
		// The whole list is replaced, since every zone's time changes together.
		adapter.clear();
		adapter.addAll(times);
	}

	@Override
	protected void onResume() {
		// Ticks come only on minute changes, so the times are refreshed on resume too.
		showTimes();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mtimeInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
