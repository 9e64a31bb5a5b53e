/*
 * Fills a screen with no title bar from the intent that started it: the title and desc string
 * extras go into two text views. A missing extra gives null, which the text view shows as empty
 * text.
 */
package com.norsadex.reminder.app.pushnotification;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norsadex.reminder.app.R;

/**
 * Shows a push message: its "title" and "desc" extras.
 */
public class PushActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_activity);
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.text_desc)).setText(getIntent().getStringExtra("desc"));
	}
}
