/*
 * Lists the saved alarms from DatabaseUtil.loadAlarmList(true), which leaves out the default
 * alarm, through the adapter package's AlarmListAdapter. A tap passes the alarm to SetAlarm
 * through the shared Constants fields. A long press removes the alarm from the database and from
 * the list, then lowers the count kept in SharePrefs. onResume builds a new adapter every time the
 * screen returns.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsadex.reminder.app.adapter.AlarmListAdapter;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;

/**
 * The saved alarms. A tap opens one in SetAlarm for editing; a long press deletes it.
 */
public class ViewAlarm extends Activity {
	ListView listAlarm;
	AlarmListAdapter adapter;
	SharePrefs sharePrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_alarm);
		sharePrefs = new SharePrefs(this);
		listAlarm = (ListView) findViewById(R.id.list_alarm);

		listAlarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// SetAlarm edits this alarm and saves it again under its id.
				Constants.alarmInfo = (Alarm) adapter.getItem(position);
				Constants.ALARM_ACTION_TYPE = 2;
				// The intent carries no extras: SetAlarm takes the alarm and the action type from
				// Constants, so both are set before startActivity.
				Intent intent = new Intent(getApplicationContext(), SetAlarm.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		listAlarm.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The database row is deleted first, read from the adapter while the item is still
				// at this position.
				DatabaseUtil.deleteAlarmInfo(((Alarm) adapter.getItem(position)).getId());
				adapter.deleteItem(position);
				// The list redraws only once notifyDataSetChanged is called.
				adapter.notifyDataSetChanged();
				// SetAlarm inserts a new alarm only while its counter equals the number of alarms.
				sharePrefs.setDatabaseSizeIncrease(sharePrefs.getDatabaseSizeIncrease() - 1);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so an edit made in SetAlarm shows at once.
		adapter = new AlarmListAdapter(this, DatabaseUtil.loadAlarmList(true));
		// The click listeners read the adapter field, so after this they act on the new adapter.
		listAlarm.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
