/*
 * Builds the reminder screen: a title field, date and time pickers, and a list backed by
 * AlarmListAdapter. The add button turns the picker values into epoch milliseconds and passes a
 * new Alarm1 to the adapter, which saves and schedules it. A long press hands the row's position
 * to the adapter, which cancels and deletes that reminder.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Reminders: a title at a picked date and time, announced by AlarmNotification when due. A long
 * press deletes one.
 */
public class Reminder extends Activity {
	EditText editTitle;
	DatePicker datePicker;
	TimePicker timePicker;
	AlarmListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reminder);
		editTitle = (EditText) findViewById(R.id.edit_title);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		ListView listReminder = (ListView) findViewById(R.id.list_reminder);
		// Constructing the adapter opens the database and reschedules every reminder that is still
		// to come.
		adapter = new AlarmListAdapter(this);
		listReminder.setAdapter(adapter);

		findViewById(R.id.button_add_reminder).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so they pass straight through.
				// Seconds are set to zero, but the milliseconds of the current time remain in the
				// result.
				cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				Alarm1 alarm = new Alarm1(Reminder.this);
				alarm.setTitle(editTitle.getText().toString());
				alarm.setDate(cal.getTimeInMillis());
				adapter.add(alarm);
				editTitle.setText("");
			}
		});

		listReminder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.delete(position);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		// The slide-out-to-the-right animation plays as the screen closes.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
