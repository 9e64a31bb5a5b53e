/*
 * The default button records action type 3 in the shared Constants, opens SetAlarm with a
 * slide-in-from-the-right transition and closes this screen. Going back closes it with the reverse
 * slide.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norsadex.reminder.app.common.Constants;

/**
 * Opens the default-settings alarm, which every new alarm starts from, in SetAlarm.
 */
public class Setting extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		findViewById(R.id.button_default).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Set before startActivity, so the value is already in place when SetAlarm is
				// created and reads the shared static.
				Constants.ALARM_ACTION_TYPE = 3;
				Intent intent = new Intent(getApplicationContext(), SetAlarm.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				// SetAlarm opens Setting again when it saves or goes back.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		// Leaving by back plays the reverse slide, out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
