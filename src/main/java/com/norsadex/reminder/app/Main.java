/*
 * Home screen that shows the current time in 12-hour form and opens the set-alarm, alarm list,
 * settings and help screens from view click handlers. A receiver registered in onCreate and
 * unregistered in onDestroy refreshes the clock each minute. onResume also refreshes it at once,
 * so the display is current before the first tick arrives.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsadex.reminder.app.common.Constants;

import java.util.Calendar;

public class Main extends Activity {

	Typeface fnt;
	Intent intent;
	Context context;
	Bundle extras;
	TextView txt_time;
	String aTime="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// ACTION_TIME_TICK reaches only receivers registered in code, once a minute.
		IntentFilter mTime = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(mtimeInfoReceiver,mTime);
		txt_time = (TextView) findViewById(R.id.txt_time);
	}

	public void onSetAlarm(View v) {
		// Constants.ALARM_ACTION_TYPE is shared static state, set to 1 before SetAlarm opens.
		Constants.ALARM_ACTION_TYPE = 1;
		Intent intent = new Intent(getApplicationContext(), SetAlarm.class);
		startActivity(intent);
	}

	public void onViewEdit(View v) {
		Intent intent = new Intent(getApplicationContext(), ViewAlarm.class);
		startActivity(intent);
	}

	public void onSettings(View v) {
		Intent intent = new Intent(getApplicationContext(), Setting.class);
		startActivity(intent);
	}

	public void onHelp(View v) {
		Intent intent = new Intent(getApplicationContext(), Help.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private BroadcastReceiver mtimeInfoReceiver = new BroadcastReceiver() {

		// Only refreshes the displayed time on each tick
		@Override
		public void onReceive(Context c, Intent i) {
			updateTime();
		}
	};

	public void updateTime() {
		/****** get current time in 12 hour format ******/
		Calendar c = Calendar.getInstance();
		int hours = c.get(Calendar.HOUR_OF_DAY);
		String minutes = "";
		int mins = c.get(Calendar.MINUTE);
		String timeset = "";
		// Hour 0 shows as 12 AM, 12 as 12 PM, and 13 to 23 as 1 to 11 PM; 18:05 becomes "6:05 PM".
		if (hours > 12) {
			timeset = "PM";
			hours = hours - 12;

		} else if (hours == 0) {
			timeset = "AM";
			hours = hours + 12;

		} else if (hours == 12) {
			timeset = "PM";

		} else {
			timeset = "AM";
		}

		// Minutes below 10 get a leading zero, so 7 shows as "07".
		if (mins < 10) {
			minutes = "0" + mins;
		} else {
			minutes = String.valueOf(mins);
		}
		String aTime = hours + ":" + minutes + " " + timeset;
		txt_time.setText(aTime);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mtimeInfoReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		updateTime();
		super.onResume();
	}
}
