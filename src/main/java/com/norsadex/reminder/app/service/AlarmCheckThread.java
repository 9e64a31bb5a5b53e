/*
 * Checks the stored alarms once a minute on a background loop and schedules the ones due now with
 * the system alarm service. Each pass copies the current date and time into shared Constants
 * fields, reloads the alarm list and compares each enabled alarm's hour and minute with that copy.
 * A due alarm fires through a weekday flag, a listed calendar date or as a one-time alarm.
 * Non-repeating matches are consumed in the database so they do not fire again. The static running
 * flag and context are shared with the service that starts and stops this thread.
 */
package com.norsadex.reminder.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.norsadex.reminder.app.AlarmReceive;
import com.norsadex.reminder.app.SharePrefs;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AlarmCheckThread extends Thread {
	public static AlarmCheckThread instance = null;
	/**
	 * Read at the top of every pass; the service sets it true on start and false on destroy.
	 */
	public static boolean isRunning = false;	
	static String TAG = "AlarmCheckThread";
	/**
	 * Reloaded on every pass, so alarm edits take effect within a minute.
	 */
	private ArrayList<Alarm> alarmList = null;
	/**
	 * Static, so run and setAlarm use the context given to the most recently constructed thread.
	 */
	public static Context ctx;
	SharePrefs shareprefs;

	public AlarmCheckThread(Context c) {
		// The run loop continues while this flag is true; clearing it stops the thread only after
		// its current wait for the next minute.
		AlarmCheckThread.isRunning = true;
		AlarmCheckThread.ctx = c;
		shareprefs = new SharePrefs(c);
	}

	public void run() {
		Utils.initDatabase(ctx);
		while (isRunning) {
			// Must come before the comparisons below, which read the fields it fills.
			updateDateInfo();
			alarmList = DatabaseUtil.loadAlarmList(false);

			for (int i = 0; i < alarmList.size(); i++) {
				Alarm alarm = alarmList.get(i);
				if (alarm.isState()) {
					int hour = alarm.getTime_info().getHour();
					int minute = alarm.getTime_info().getMinutes();

					Calendar now = Calendar.getInstance(Locale.getDefault());
					boolean isUsing = false;

					if (Constants.CURRENT_HOUR == hour
							&& Constants.CURRENT_MINUTE == minute) {
						// Only the branch for today's day of week runs, and every branch follows
						// the same rules as Monday.
						int today = now.get(Calendar.DAY_OF_WEEK);

						// monday
						if (today == Calendar.MONDAY) {
							if (alarm.getRepeat_weekday_info().isMonday()) {
								isUsing = true;
								// A repeating alarm fires on every flagged weekday, and continue
								// skips the date and one-time checks for it.
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									continue;
								} else if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									// A non-repeating alarm that has not played fires once, and
									// its Monday flag is cleared. Example: on a Monday at the set
									// minute, with the flag on, repeat off and oncePlay false, one
									// alarm is scheduled and the flag becomes false. If oncePlay
									// is true, control falls through with isUsing set, so only a
									// matching date can still fire it.
									DatabaseUtil.updateRepeatWeek(
											alarm.getId(), "monday", false);
									continue;
								}
							}
						}
						// tuesday
						else if (today == Calendar.TUESDAY) {
							if (alarm.getRepeat_weekday_info().isTuesday()) {
								isUsing = true;
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									continue;
								} else if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());

									DatabaseUtil.updateRepeatWeek(
											alarm.getId(), "tuesday", false);
									continue;
								}
							}
						}
						// wednesday
						else if (today == Calendar.WEDNESDAY) {
							if (alarm.getRepeat_weekday_info().isWednesday()) {
								isUsing = true;
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									continue;
								} else if (!alarm.isOncePlay()) {

									setAlarm(alarm.getId(), now.getTimeInMillis());
									DatabaseUtil.updateRepeatWeek(
											alarm.getId(), "wednesday", false);
									continue;
								}
							}
						}
						// thursday
						else if (today == Calendar.THURSDAY) {
							if (alarm.getRepeat_weekday_info().isThursday()) {
								isUsing = true;
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									continue;
								} else if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									DatabaseUtil.updateRepeatWeek(
											alarm.getId(), "thursday", false);
									continue;
								}
							}
						}
						// friday
						else if (today == Calendar.FRIDAY) {
							if (alarm.getRepeat_weekday_info().isFriday()) {
								isUsing = true;
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									continue;
								} else if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									DatabaseUtil.updateRepeatWeek(
											alarm.getId(), "friday", false);
									continue;
								}
							}
						}
						// saturday
						else if (today == Calendar.SATURDAY) {
							if (alarm.getRepeat_weekday_info().isSaturday()) {
								isUsing = true;
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									continue;
								} else if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									DatabaseUtil.updateRepeatWeek(
											alarm.getId(), "saturday", false);
									continue;
								}
							}
						}
						// sunday
						else if (today == Calendar.SUNDAY) {
							if (alarm.getRepeat_weekday_info().isSunday()) {
								if (alarm.getRepeat_weekday_info().isSunday()) {
									isUsing = true;
									if (alarm.isRepeat()) {
										setAlarm(alarm.getId(), now.getTimeInMillis());
										continue;
									} else if (!alarm.isOncePlay()) {
										setAlarm(alarm.getId(), now.getTimeInMillis());
										DatabaseUtil.updateRepeatWeek(
												alarm.getId(), "sunday", false);
										continue;
									}
								}
							}
						}

						// particular day
						String nowDay = Utils.getStringDay(Constants.CURRENT_DAY)
								+ "/"
								+ Utils.getStringMonth(Constants.CURRENT_MONTH + 1)
								+ "/" + String.valueOf(Constants.CURRENT_YEAR);

						// Dates are compared as plain strings, so stored dates must use the same
						// Utils formatting. CURRENT_MONTH is zero-based, hence the +1.
						for (int a = 0; a < alarm.getRepeat_particular_info()
								.size(); a++) {
							if (nowDay.equals(alarm.getRepeat_particular_info()
									.get(a).getDate())) {
								isUsing = true;
								if (alarm.isRepeat()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									break;
								} else if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									// A non-repeating date match fires once and removes that date,
									// so it cannot match again; break stops at the first match.
									DatabaseUtil.deleteParticularDate(
											alarm.getId(), nowDay);
									break;
								}
							}
						}
						// once time
						if (!isUsing) {
							// Reached only when no weekday flag or date matched. An unplayed
							// non-repeating alarm fires once and is marked played, so later passes
							// skip it.
							if (!alarm.isRepeat()) {
								if (!alarm.isOncePlay()) {
									setAlarm(alarm.getId(), now.getTimeInMillis());
									DatabaseUtil.updateOncePlay(
											alarm.getId(), true);
								}
							}
						}
					}
				}
			}
			// wait until the next minute starts, so no minute is skipped however long a pass takes
			SystemClock.sleep(60000 - System.currentTimeMillis() % 60000);
		}
	}

	/**
	 * Takes all values from one Calendar reading. MONTH stays zero-based and HOUR_OF_DAY runs from
	 * 0 to 23.
	 */
	private void updateDateInfo() {
		Calendar calendar = Calendar.getInstance();
		Constants.CURRENT_YEAR = calendar.get(Calendar.YEAR);
		Constants.CURRENT_MONTH = calendar.get(Calendar.MONTH);
		Constants.CURRENT_DAY = calendar.get(Calendar.DAY_OF_MONTH);
		Constants.CURRENT_HOUR = calendar.get(Calendar.HOUR_OF_DAY);
		Constants.CURRENT_MINUTE = calendar.get(Calendar.MINUTE);
	}

	/**
	 * The time passed in is always the current instant, so the system delivers the alarm at once.
	 * The snooze count is reset to zero first.
	 */
	private void setAlarm(int id, long time) {
		DatabaseUtil.updateSnoozedNum(id, 0);

		Intent alarmIntent = new Intent(ctx, AlarmReceive.class);

		// pass data which is alarmId
		Bundle bundle = new Bundle();
		// The id is both this extra and the pending intent's request code, so each alarm gets its
		// own pending intent, and FLAG_CANCEL_CURRENT replaces any earlier one for the same id.
		bundle.putInt("alarmId", id);
		alarmIntent.putExtras(bundle);

		// create the pending intent to launch the activity
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id,
				alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// get the AlarmManager service
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		// set alarm
		am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

	}

}
