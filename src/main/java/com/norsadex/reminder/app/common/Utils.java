/*
 * Opens the shared alarm database and pads date and time numbers with zeros for storage and
 * display.
 */
package com.norsadex.reminder.app.common;

import android.content.Context;

import com.norsadex.reminder.app.database.DatabaseUtil;

public class Utils {

	/**
	 * Opens the alarm database, creating it and the default-settings alarm on first use.
	 */
	public static void initDatabase(Context context) {
		// Any context will do: DatabaseUtil keeps a single connection for the application.
		DatabaseUtil.initDatabase(context);
	}

	/** Dates are stored as getStringDay + "/" + getStringMonth + "/" + getStringYear, e.g. 05/03/2026. */
	public static String getStringDay(int day) {
		return twoDigits(day);
	}

	public static String getStringMonth(int month) {
		return twoDigits(month);
	}

	public static String getStringYear(int year) {
		return String.valueOf(year);
	}

	public static String getStringHour(int hour) {
		return twoDigits(hour);
	}

	public static String getStringMinutes(int minutes) {
		return twoDigits(minutes);
	}

	private static String twoDigits(int value) {
		// Pads to at least two digits: 5 gives "05", and 12 stays "12".
		return (value < 10 ? "0" : "") + value;
	}
}
