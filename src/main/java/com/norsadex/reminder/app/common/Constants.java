/*
 * Mutable static fields that one screen sets and another reads after it starts, so the writer must
 * set them before starting the reader. They live as long as the process, so a value set on one
 * screen is still there on the next until something overwrites it.
 */
package com.norsadex.reminder.app.common;

import com.norsadex.reminder.app.entity.Alarm;

/**
 * Values shared between screens, services and the alarm check thread.
 */
public class Constants {

	/** 1 = new alarm, 2 = edit alarmInfo, 3 = the default settings (alarm id -1). */
	public static int ALARM_ACTION_TYPE = 1;
	/** Set to 1 before the AlarmClock sound list opens. */
	public static int MUSIC_TYPE = 0;

	/** Calendar fields of "now"; CURRENT_MONTH is zero-based like Calendar.MONTH. */
	public static int CURRENT_YEAR;
	public static int CURRENT_MONTH;
	public static int CURRENT_DAY;
	public static int CURRENT_HOUR;
	public static int CURRENT_MINUTE;

	/** The alarm that SetAlarm edits with action type 2. */
	public static Alarm alarmInfo = null;

	public static String IP_address = "";
	/** null until the country is known. */
	public static String COUNTRY_NAME = null;

	public static String MAT_ADVERTISMENT_ID = "YOUR_MAT_ADVERTISER_ID";
	public static String MAT_CONVERSION_KEY = "YOUR_MAT_CONVERSION_KEY";
}
