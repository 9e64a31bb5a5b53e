/*
 * A static help screen without a title bar; going back closes it with a slide-out-to-the-right
 * transition.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * How to set, edit, snooze and disarm alarms, and what the other screens do.
 */
public class Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		// Called after finish, so this animation is used for leaving the screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
