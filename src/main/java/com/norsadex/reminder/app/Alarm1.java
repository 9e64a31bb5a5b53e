/*
 * Holds one reminder's id, title and due time, and copies them to and from intent extras under the
 * keys "id", "title" and "date", so toIntent and fromIntent must keep the same keys. The context
 * is kept only so the due time can be formatted in the device's own formats.
 */
package com.norsadex.reminder.app;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

/**
 * One reminder: a title and the time it is due. It travels to AlarmReceiver and on to
 * AlarmNotification as intent extras.
 */
public class Alarm1 {
	/**
	 * Needed only by getDateTime, which reads the device's date and time formats from it.
	 */
	private final Context mContext;
	private long id = 0;
	private String title = "";
	private long date = 0;

	public Alarm1(Context context) {
		mContext = context;
	}

	public void fromIntent(Intent intent) {
		// A missing "id" or "date" extra leaves that value 0, and a missing "title" extra gives a
		// null title.
		id = intent.getLongExtra("id", 0);
		title = intent.getStringExtra("title");
		date = intent.getLongExtra("date", 0);
	}

	public void toIntent(Intent intent) {
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("date", date);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Due time in milliseconds since the epoch. */
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/** The due time in the device's date and time formats. */
	public String getDateTime() {
		return DateFormat.getDateFormat(mContext).format(date) + " "
				+ DateFormat.getTimeFormat(mContext).format(date);
	}
}
