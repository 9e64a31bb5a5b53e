/*
 * Keeps the reminders in three places at once: the in-memory list shown by the ListView, the
 * reminder table, and AlarmManager. Every add or delete changes all three, then calls
 * notifyDataSetChanged so the list redraws. Each reminder is scheduled as a broadcast to
 * AlarmReceiver that carries its extras. getPendingIntent rebuilds an equal PendingIntent from the
 * reminder's id, which lets delete cancel exactly that alarm. Rows use the platform two-line item,
 * with the title above the due time.
 */
package com.norsadex.reminder.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.database.DatabaseUtil;

import java.util.ArrayList;

/**
 * The reminders. The constructor loads the saved ones and schedules each one still to come with
 * AlarmManager to AlarmReceiver, so constructing it on boot restores them.
 */
public class AlarmListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<Alarm1> mList;

	public AlarmListAdapter(Context context) {
		mContext = context;
		// The database must be open before loadReminderList queries it.
		Utils.initDatabase(context);
		mList = DatabaseUtil.loadReminderList(context);
		for (Alarm1 alarm : mList) {
			// Past reminders stay in the list but are not scheduled again; a reminder due an hour
			// ago is only shown.
			if (alarm.getDate() > System.currentTimeMillis()) {
				schedule(alarm);
			}
		}
	}

	/** Saves and schedules a new reminder. */
	public void add(Alarm1 alarm) {
		// The id has to come from the insert before schedule runs, because it becomes the
		// PendingIntent's request code.
		alarm.setId(DatabaseUtil.insertReminder(alarm));
		mList.add(alarm);
		schedule(alarm);
		notifyDataSetChanged();
	}

	/** Cancels and deletes the reminder at this position. */
	public void delete(int position) {
		Alarm1 alarm = mList.remove(position);
		// AlarmManager cancels by an equal PendingIntent, which getPendingIntent recreates here
		// from the same id and target.
		getAlarmManager().cancel(getPendingIntent(alarm));
		DatabaseUtil.deleteReminder(alarm.getId());
		notifyDataSetChanged();
	}

	private void schedule(Alarm1 alarm) {
		// RTC_WAKEUP takes wall-clock milliseconds, which is what getDate holds, and wakes the
		// device when the reminder is due.
		getAlarmManager().set(AlarmManager.RTC_WAKEUP, alarm.getDate(), getPendingIntent(alarm));
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}

	/** One broadcast per reminder: its id is the request code. */
	private PendingIntent getPendingIntent(Alarm1 alarm) {
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		alarm.toIntent(intent);
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code take on these
		// new extras.
		return PendingIntent.getBroadcast(mContext, (int) alarm.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The database id, so each row keeps the same item id after other rows are deleted.
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused; a row is inflated only when none is handed in.
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) row.findViewById(android.R.id.text1)).setText(mList.get(position).getTitle());
		((TextView) row.findViewById(android.R.id.text2)).setText(mList.get(position).getDateTime());
		return row;
	}
}
