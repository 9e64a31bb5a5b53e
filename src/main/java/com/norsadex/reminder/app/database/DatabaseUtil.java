/*
 * Wraps one static SQLiteDatabase with three tables. The alarm table holds one row per alarm, with
 * every setting as a column. The particular_day table holds any number of dates per alarm, keyed
 * by alarm_id, and the reminder table holds the reminders. initDatabase must run before any other
 * method, because all of them use db directly. insertAlarmInfo flattens an alarm into
 * ContentValues and readAlarm rebuilds it along with its dates, while the single-field update
 * methods change one column of one row.
 */
package com.norsadex.reminder.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsadex.reminder.app.Alarm1;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.RepeatParticularDay;
import com.norsadex.reminder.app.entity.RepeatWeekDay;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * SQLite storage of the alarms, their particular dates and the reminders. The alarm with id -1
 * holds the default settings that new alarms start from; alarm lists never include it.
 */
public class DatabaseUtil {
	/**
	 * Weekday column names in the order the alarm table, insertAlarmInfo and readAlarm all use,
	 * Monday first.
	 */
	private static final String[] DAYS = { "monday", "tuesday", "wednesday",
			"thursday", "friday", "saturday", "sunday" };
	/**
	 * Null until initDatabase opens it; every query goes through it.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * The application context that db was opened for, so a call from any activity finds the same
	 * connection.
	 */
	private static Context openedFor = null;

	/**
	 * Opens the database, creating its tables and the default-settings alarm when missing. The
	 * application keeps one connection: later calls find it open.
	 */
	public static void initDatabase(Context context) {
		// Compared against the application context, which is the same for every activity, so the
		// database opens only once per process.
		if (db != null && openedFor == context.getApplicationContext()) {
			return;
		}
		openedFor = context.getApplicationContext();
		// Version 1: onCreate runs only when the database file does not exist yet.
		db = new SQLiteOpenHelper(openedFor, "alarmclock.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				// Builds ", monday INTEGER, tuesday INTEGER, …" to splice the weekday columns into
				// the CREATE TABLE statement.
				StringBuilder days = new StringBuilder();
				for (String day : DAYS) {
					days.append(", ").append(day).append(" INTEGER");
				}
				// Booleans are stored as INTEGER columns, and readAlarm treats only the value 1 as
				// true.
				d.execSQL("CREATE TABLE alarm (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sound_track TEXT,"
						+ " sound_path TEXT, track_duration INTEGER, snooze INTEGER, is_repeat INTEGER,"
						+ " vibration INTEGER, state INTEGER, once_play INTEGER, snoozed_num INTEGER,"
						+ " hour INTEGER, minutes INTEGER, time_type INTEGER, lap_duration INTEGER,"
						+ " lap_limit INTEGER, intensity INTEGER, max_volume INTEGER,"
						+ " maturity_rate INTEGER, starting_volume INTEGER, creep_rate INTEGER"
						+ days + ", disarm_snooze INTEGER, disarm INTEGER, nominated_method INTEGER)");
				// No key on this table, so an alarm can have many dates, and deleteParticularDate
				// removes every equal row.
				d.execSQL("CREATE TABLE particular_day (alarm_id INTEGER, date TEXT)");
				// An INTEGER PRIMARY KEY column is the rowid, which is the value insert returns.
				d.execSQL("CREATE TABLE reminder (id INTEGER PRIMARY KEY, title TEXT, date INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();

		// loadAlarmInfo returns id 0 when no row has id -1, so the default alarm is created only
		// on the first run.
		if (loadAlarmInfo(-1).getId() == 0) {
			// The values SetAlarm gives a fresh alarm.
			Calendar now = Calendar.getInstance();
			Alarm alarm = new Alarm();
			alarm.setId(-1);
			alarm.setState(true);
			alarm.getVolume_info().setMax_volume(100);
			alarm.getTime_info().setType(1);
			alarm.getTime_info().setHour(now.get(Calendar.HOUR_OF_DAY));
			alarm.getTime_info().setMinutes(now.get(Calendar.MINUTE));
			alarm.getDisarm_info().setNominated_method(1);
			alarm.getDisarm_info().setSnooze(true);
			alarm.getDisarm_info().setDisarm(true);
			// Stored under id -1, because insertAlarmInfo writes any non-zero id as given.
			insertAlarmInfo(alarm);
		}
	}

	/**
	 * All alarms when isAll is true, otherwise only the enabled ones.
	 */
	public static ArrayList<Alarm> loadAlarmList(boolean isAll) {
		ArrayList<Alarm> list = new ArrayList<Alarm>();
		// Ordered by id. The default row -1 is left out in both cases, and state = 1 keeps only
		// the enabled alarms.
		Cursor c = db.query("alarm", null, isAll ? "id <> ?" : "id <> ? AND state = ?",
				isAll ? new String[] { "-1" } : new String[] { "-1", "1" }, null, null, "id");
		while (c.moveToNext()) {
			list.add(readAlarm(c));
		}
		c.close();
		return list;
	}

	/**
	 * An empty Alarm (id 0) when there is no alarm with this id.
	 */
	public static Alarm loadAlarmInfo(int id) {
		Alarm alarm = new Alarm();
		// id is the primary key, so at most one row can match.
		Cursor c = db.query("alarm", null, "id = ?", args(id), null, null, null);
		if (c.moveToFirst()) {
			alarm = readAlarm(c);
		}
		c.close();
		return alarm;
	}

	/**
	 * Keeps a non-zero id; id 0 gets a new one, which is set on the alarm.
	 */
	public static void insertAlarmInfo(Alarm alarm) {
		RepeatWeekDay week = alarm.getRepeat_weekday_info();
		boolean[] days = { week.isMonday(), week.isTuesday(), week.isWednesday(),
				week.isThursday(), week.isFriday(), week.isSaturday(), week.isSunday() };
		ContentValues v = new ContentValues();
		// An id of 0 is left out so AUTOINCREMENT assigns one; any other id, as for an edit or the
		// default alarm, is written as it is.
		if (alarm.getId() != 0) {
			v.put("id", alarm.getId());
		}
		v.put("name", alarm.getName());
		v.put("sound_track", alarm.getSound_track());
		v.put("sound_path", alarm.getSound_path());
		v.put("track_duration", alarm.getTrack_duration());
		// Boolean values in ContentValues reach SQLite as 1 or 0.
		v.put("snooze", alarm.isSnooze());
		v.put("is_repeat", alarm.isRepeat());
		v.put("vibration", alarm.isVibration());
		v.put("state", alarm.isState());
		v.put("once_play", alarm.isOncePlay());
		v.put("snoozed_num", alarm.getSnoozed_num());
		v.put("hour", alarm.getTime_info().getHour());
		v.put("minutes", alarm.getTime_info().getMinutes());
		v.put("time_type", alarm.getTime_info().getType());
		v.put("lap_duration", alarm.getSnooze_info().getLap_duration());
		v.put("lap_limit", alarm.getSnooze_info().getLap_limit());
		v.put("intensity", alarm.getVibration_info().getIntensity());
		v.put("max_volume", alarm.getVolume_info().getMax_volume());
		v.put("maturity_rate", alarm.getVolume_info().isMaturity_rate());
		v.put("starting_volume", alarm.getVolume_info().getStarting_volume());
		v.put("creep_rate", alarm.getVolume_info().getCreep_rate());
		for (int i = 0; i < DAYS.length; i++) {
			v.put(DAYS[i], days[i]);
		}
		v.put("disarm_snooze", alarm.getDisarm_info().isSnooze());
		v.put("disarm", alarm.getDisarm_info().isDisarm());
		v.put("nominated_method", alarm.getDisarm_info().getNominated_method());
		// The returned rowid becomes the alarm's id before its dates below are written under it.
		alarm.setId((int) db.insert("alarm", null, v));

		// One particular_day row per date, in list order; readAlarm reads them back in rowid
		// order, which is the same order.
		for (RepeatParticularDay day : alarm.getRepeat_particular_info()) {
			ContentValues d = new ContentValues();
			d.put("alarm_id", alarm.getId());
			d.put("date", day.getDate());
			db.insert("particular_day", null, d);
		}
	}

	public static void deleteAlarmInfo(int id) {
		db.delete("alarm", "id = ?", args(id));
		// The alarm's dates are removed with it, so no particular_day rows are left for a deleted
		// id.
		db.delete("particular_day", "alarm_id = ?", args(id));
	}

	/**
	 * day is a weekday column: "monday" … "sunday".
	 */
	public static void updateRepeatWeek(int id, String day, boolean value) {
		ContentValues v = new ContentValues();
		// The column name comes straight from the caller, so it must be one of the names in DAYS.
		v.put(day, value);
		update(id, v);
	}

	/**
	 * date as stored, dd/MM/yyyy.
	 */
	public static void deleteParticularDate(int id, String date) {
		// Removes every row for this alarm whose date text matches exactly.
		db.delete("particular_day", "alarm_id = ? AND date = ?",
				new String[] { String.valueOf(id), date });
	}

	public static void updateOncePlay(int id, boolean oncePlay) {
		ContentValues v = new ContentValues();
		v.put("once_play", oncePlay);
		update(id, v);
	}

	public static void updateSnoozedNum(int id, int snoozedNum) {
		ContentValues v = new ContentValues();
		v.put("snoozed_num", snoozedNum);
		update(id, v);
	}

	public static void updateAlarmState(int id, boolean state) {
		ContentValues v = new ContentValues();
		v.put("state", state);
		// Like the other single-field updates, this writes one column of one row; nothing changes
		// when no row has this id.
		update(id, v);
	}

	public static ArrayList<Alarm1> loadReminderList(Context context) {
		ArrayList<Alarm1> list = new ArrayList<Alarm1>();
		// Sorted by due time, so the earliest reminder comes first.
		Cursor c = db.query("reminder", null, null, null, null, null, "date");
		while (c.moveToNext()) {
			Alarm1 reminder = new Alarm1(context);
			// Columns are read by position, in the order the table was created: id, title, date.
			reminder.setId(c.getLong(0));
			reminder.setTitle(c.getString(1));
			reminder.setDate(c.getLong(2));
			list.add(reminder);
		}
		c.close();
		return list;
	}

	/**
	 * Returns the new reminder's id.
	 */
	public static long insertReminder(Alarm1 reminder) {
		ContentValues v = new ContentValues();
		v.put("title", reminder.getTitle());
		v.put("date", reminder.getDate());
		// The id is left out, so the primary key assigns one and insert returns it.
		return db.insert("reminder", null, v);
	}

	public static void deleteReminder(long id) {
		db.delete("reminder", "id = ?", new String[] { String.valueOf(id) });
	}

	private static void update(int id, ContentValues v) {
		db.update("alarm", v, "id = ?", args(id));
	}

	private static String[] args(int id) {
		return new String[] { String.valueOf(id) };
	}

	private static Alarm readAlarm(Cursor c) {
		Alarm alarm = new Alarm();
		// Columns are read by name, so their order in the table does not matter here.
		int id = integer(c, "id");
		alarm.setId(id);
		alarm.setName(c.getString(c.getColumnIndexOrThrow("name")));
		alarm.setSound_track(c.getString(c.getColumnIndexOrThrow("sound_track")));
		alarm.setSound_path(c.getString(c.getColumnIndexOrThrow("sound_path")));
		alarm.setTrack_duration(integer(c, "track_duration"));
		alarm.setSnooze(integer(c, "snooze") == 1);
		alarm.setRepeat(integer(c, "is_repeat") == 1);
		alarm.setVibration(integer(c, "vibration") == 1);
		alarm.setState(integer(c, "state") == 1);
		alarm.setOncePlay(integer(c, "once_play") == 1);
		alarm.setSnoozed_num(integer(c, "snoozed_num"));
		// Each part of the alarm gets the same id as its alarm_id, since all of them are built
		// from this one row.
		alarm.getTime_info().setAlarm_id(id);
		alarm.getTime_info().setHour(integer(c, "hour"));
		alarm.getTime_info().setMinutes(integer(c, "minutes"));
		alarm.getTime_info().setType(integer(c, "time_type"));
		alarm.getSnooze_info().setAlarm_id(id);
		alarm.getSnooze_info().setLap_duration(integer(c, "lap_duration"));
		alarm.getSnooze_info().setLap_limit(integer(c, "lap_limit"));
		alarm.getVibration_info().setAlarm_id(id);
		alarm.getVibration_info().setIntensity(integer(c, "intensity"));
		alarm.getVolume_info().setAlarm_id(id);
		alarm.getVolume_info().setMax_volume(integer(c, "max_volume"));
		alarm.getVolume_info().setMaturity_rate(integer(c, "maturity_rate") == 1);
		alarm.getVolume_info().setStarting_volume(integer(c, "starting_volume"));
		alarm.getVolume_info().setCreep_rate(integer(c, "creep_rate"));
		RepeatWeekDay week = alarm.getRepeat_weekday_info();
		week.setAlarm_id(id);
		week.setMonday(integer(c, "monday") == 1);
		week.setTuesday(integer(c, "tuesday") == 1);
		week.setWednesday(integer(c, "wednesday") == 1);
		week.setThursday(integer(c, "thursday") == 1);
		week.setFriday(integer(c, "friday") == 1);
		week.setSaturday(integer(c, "saturday") == 1);
		week.setSunday(integer(c, "sunday") == 1);
		alarm.getDisarm_info().setAlarm_id(id);
		alarm.getDisarm_info().setSnooze(integer(c, "disarm_snooze") == 1);
		alarm.getDisarm_info().setDisarm(integer(c, "disarm") == 1);
		alarm.getDisarm_info().setNominated_method(integer(c, "nominated_method"));

		// A second query for each alarm; ordering by rowid keeps the dates in the order they were
		// inserted.
		Cursor d = db.query("particular_day", new String[] { "date" }, "alarm_id = ?", args(id),
				null, null, "rowid");
		while (d.moveToNext()) {
			RepeatParticularDay day = new RepeatParticularDay();
			day.setAlarm_id(id);
			day.setDate(d.getString(0));
			alarm.setRepeat_particular_info(day);
		}
		d.close();
		return alarm;
	}

	private static int integer(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name instead
		// of returning -1.
		return c.getInt(c.getColumnIndexOrThrow(column));
	}
}
