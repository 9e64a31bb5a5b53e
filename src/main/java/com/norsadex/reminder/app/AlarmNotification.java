/*
 * Reads the reminder from the launching intent with Alarm1.fromIntent and shows its title and due
 * time on a screen without a title bar. The dismiss button finishes the activity.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the reminder that AlarmReceiver hands on, until it is dismissed.
 */
public class AlarmNotification extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_notification);
		Alarm1 alarm = new Alarm1(this);
		alarm.fromIntent(getIntent());
		((TextView) findViewById(R.id.text_title)).setText(alarm.getTitle());
		((TextView) findViewById(R.id.text_time)).setText(alarm.getDateTime());

		findViewById(R.id.button_dismiss).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
