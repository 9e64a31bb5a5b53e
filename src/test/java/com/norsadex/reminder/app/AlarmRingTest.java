/*
 * Runs under Robolectric against the app's database, the shadow alarm manager and the AlarmReceive
 * activity. Tests build alarms with alarm(), which enables them with a five-minute snooze limited
 * to two laps, then either run AlarmCheckThread for one pass or open AlarmReceive through ring(),
 * which adds accelerometer and proximity sensors before setup. Results are read back through
 * DatabaseUtil and through scheduled(), which maps the shadow alarm manager's pending intents to
 * alarm ids. Before every test, setUp calls Host.prepare and Host.playable for ring.mp3.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.RepeatParticularDay;
import com.norsadex.reminder.app.entity.RepeatWeekDay;
import com.norsadex.reminder.app.service.AlarmCheckThread;
import com.norsadex.reminder.app.service.AlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An alarm rings: the check thread fires it, AlarmReceive plays it and snoozes or disarms it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void setUp() {
		Host.prepare();
		Host.playable("ring.mp3");
	}

	@Test
	public void checkThreadFiresByWeekdayDateAndOnceRules() throws Exception {
		Calendar now = Calendar.getInstance();
		// Near the end of a minute it waits into the next one, so the thread's pass and the
		// alarms' minute agree.
		if (now.get(Calendar.SECOND) > 55) {
			Thread.sleep(6000);
			now = Calendar.getInstance();
		}
		// Every alarm below except later uses this hour and minute.
		int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
		Alarm repeatWeek = saved(alarm(hour, minute, 2, true), true);
		// All seven days but not repeating; the check expects the day that fired to be cleared,
		// leaving 6.
		Alarm onceWeek = saved(alarm(hour, minute, 2, true), false);
		Alarm date = alarm(hour, minute, 2, false);
		RepeatParticularDay today = new RepeatParticularDay();
		// Today's date, built from Utils' day and month strings the same way pickDate builds
		// stored dates.
		today.setDate(Utils.getStringDay(now.get(Calendar.DAY_OF_MONTH)) + "/"
				+ Utils.getStringMonth(now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR));
		date.setRepeat_particular_info(today);
		saved(date, false);
		Alarm once = saved(alarm(hour, minute, 2, false), false);
		// Disabled, so it must not fire though its time matches.
		Alarm off = alarm(hour, minute, 2, false);
		off.setState(false);
		saved(off, false);
		// Thirty minutes off within the same hour, so it never matches now; e.g. minute 45 gives
		// 15.
		Alarm later = saved(alarm(hour, (minute + 30) % 60, 2, false), false);

		// CURRENT_YEAR is reset and polled: the test treats a non-zero value as the end of the
		// thread's first pass, then stops the loop through the static isRunning flag.
		Constants.CURRENT_YEAR = 0;
		AlarmCheckThread thread = new AlarmCheckThread(app);
		thread.start();
		while (Constants.CURRENT_YEAR == 0 && thread.isAlive()) {
			Thread.sleep(1);
		}
		AlarmCheckThread.isRunning = false;
		thread.join();

		Map<Integer, ScheduledAlarm> fired = scheduled();
		// Exactly the four enabled alarms due this minute: repeating weekly, once weekly, today's
		// date and the plain one.
		assertEquals(4, fired.size());
		assertTrue(fired.keySet().containsAll(Arrays.asList(
				repeatWeek.getId(), onceWeek.getId(), date.getId(), once.getId())));
		// The repeating alarm keeps all its days, the non-repeating weekly one loses one, the date
		// is used up, and only the due once alarm is marked as played.
		assertEquals(7, days(DatabaseUtil.loadAlarmInfo(repeatWeek.getId())));
		assertEquals(6, days(DatabaseUtil.loadAlarmInfo(onceWeek.getId())));
		assertTrue(DatabaseUtil.loadAlarmInfo(date.getId()).getRepeat_particular_info().isEmpty());
		assertTrue(DatabaseUtil.loadAlarmInfo(once.getId()).isOncePlay());
		assertFalse(DatabaseUtil.loadAlarmInfo(later.getId()).isOncePlay());
	}

	@Test
	public void serviceRunsOneCheckThreadWhileStartedAndHoldsTheCpuUntilDestroyed() throws Exception {
		// Two start commands must still leave only one live check thread.
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class)
				.create().startCommand(0, 1).startCommand(0, 2);
		assertEquals(1, checkThreads().size());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// The wake lock taken when the service starts is released only on destroy.
		service.destroy();
		for (Thread thread : checkThreads()) {
			// Gives each thread up to five seconds to notice the stop.
			thread.join(5000);
		}
		assertTrue(checkThreads().isEmpty());
		assertFalse(lock.isHeld());
	}

	@Test
	public void ringingShowsTheNamePlaysVibratesAndSnoozesItselfAfterTheTrack() throws Exception {
		// Rising volume from 20 by 40, vibration at intensity 2, and a track short enough that the
		// activity ends on its own within the five-second wait below.
		Alarm alarm = alarm(7, 0, 2, false);
		alarm.setVibration(true);
		alarm.getVibration_info().setIntensity(2);
		alarm.getVolume_info().setMaturity_rate(true);
		alarm.getVolume_info().setStarting_volume(20);
		alarm.getVolume_info().setCreep_rate(40);
		alarm.setTrack_duration(1);
		AlarmReceive a = ring(alarm).get();
		assertEquals("Ring", ((TextView) a.findViewById(R.id.text_name)).getText().toString());
		assertTrue(a.mp.isPlaying());
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		long start = System.currentTimeMillis();
		while (!a.isFinishing() && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(50);
		}
		assertTrue(a.isFinishing());
		// now_volume must have grown past 0.2 while the alarm rang.
		assertTrue(a.now_volume > 0.2f);
		assertFalse(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// The track's end snoozes as a tap on snooze would: one lap counted and a rearm within
		// five minutes.
		assertSnoozed(alarm, 1);
	}

	@Test
	public void snoozeRearmsOnlyWithinTheLapLimit() {
		// Lap limit is 2: from 1 snoozed lap a tap rearms and counts 2; at 2 the tap only
		// finishes, with nothing scheduled or counted.
		Alarm alarm = alarm(7, 0, 2, false);
		alarm.setSnoozed_num(1);
		AlarmReceive a = ring(alarm).get();
		a.findViewById(R.id.text_snooze).performClick();
		assertTrue(a.isFinishing());
		assertSnoozed(alarm, 2);

		Alarm spent = alarm(7, 0, 2, false);
		spent.setSnoozed_num(2);
		AlarmReceive b = ring(spent).get();
		b.findViewById(R.id.text_snooze).performClick();
		assertTrue(b.isFinishing());
		assertFalse(scheduled().containsKey(spent.getId()));
		assertEquals(2, DatabaseUtil.loadAlarmInfo(spent.getId()).getSnoozed_num());

		Alarm noSnooze = alarm(7, 0, 2, false);
		noSnooze.setSnooze(false);
		// With snooze off the snooze button is hidden.
		assertEquals(View.GONE, ring(noSnooze).get().findViewById(R.id.text_snooze).getVisibility());
	}

	@Test
	public void disarmTurnsOffAnAlarmWithNoDayLeftAndCancelsIt() throws Exception {
		Alarm alarm = alarm(7, 0, 2, false);
		alarm.setTrack_duration(1);
		DatabaseUtil.insertAlarmInfo(alarm);
		Intent intent = new Intent(app, AlarmReceive.class).putExtra("alarmId", alarm.getId());
		// Armed with the alarm id as request code and the same intent, so the test can see the
		// disarm cancel it.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
				PendingIntent.getActivity(app, alarm.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT));
		AlarmReceive a = ring(alarm).get();
		a.findViewById(R.id.text_disarm).performClick();
		assertTrue(a.isFinishing());
		// No weekday and no date are left, so the disarm turns the alarm off.
		assertFalse(DatabaseUtil.loadAlarmInfo(alarm.getId()).isState());
		assertTrue(scheduled().isEmpty());
		assertEquals(ViewAlarm.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The track's end, after the disarm, snoozes nothing.
		Thread.sleep(2500);
		assertTrue(scheduled().isEmpty());

		Alarm dated = alarm(7, 0, 2, false);
		RepeatParticularDay later = new RepeatParticularDay();
		// First of January next year, so the date is still ahead and the alarm has a day left.
		later.setDate("01/01/" + (Calendar.getInstance().get(Calendar.YEAR) + 1));
		dated.setRepeat_particular_info(later);
		Alarm weekly = saved(alarm(7, 0, 2, true), false);
		for (Alarm kept : new Alarm[] { dated, weekly }) {
			ring(kept).get().findViewById(R.id.text_disarm).performClick();
			// A future date or a weekly repeat keeps the alarm on after a disarm.
			assertTrue(DatabaseUtil.loadAlarmInfo(kept.getId()).isState());
		}
	}

	@Test
	public void slideMethodActsOnASwipeOnly() {
		// Method 1 is the slide method: a drag of 0 on snooze and a quarter-width drag on disarm
		// do nothing, and only a full-width drag on disarm finishes.
		AlarmReceive a = ring(alarm(7, 0, 1, false)).get();
		View disarm = a.findViewById(R.id.text_disarm);
		drag(a.findViewById(R.id.text_snooze), 0);
		// A quarter of the width is under the half-width threshold, so the view springs back to 0.
		drag(disarm, disarm.getWidth() / 4);
		assertEquals(0f, disarm.getTranslationX(), 0.01f);
		assertFalse(a.isFinishing());
		drag(disarm, disarm.getWidth());
		assertTrue(a.isFinishing());
		// After the slide-out, disarm is hidden.
		assertEquals(View.GONE, disarm.getVisibility());
	}

	@Test
	public void shakeOrTiltDisarmsAndCoveringTheSensorSnoozes() {
		// One reading with a large z value and one with x near gravity; with method 2, each must
		// disarm and turn the alarm off.
		float[][] moves = { { 0, 0, 30 }, { 9.5f, 0, 2 } };
		for (float[] values : moves) {
			Alarm alarm = alarm(7, 0, 2, false);
			AlarmReceive a = ring(alarm).get();
			SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).build());
			assertTrue(a.isFinishing());
			assertFalse(DatabaseUtil.loadAlarmInfo(alarm.getId()).isState());
		}
		Alarm alarm = alarm(7, 0, 2, false);
		AlarmReceive a = ring(alarm).get();
		SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// A proximity reading of 0 with the sensor's range set to 5 must snooze instead.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY)).setValues(new float[] { 0, 0, 0 }).build());
		assertTrue(a.isFinishing());
		assertSnoozed(alarm, 1);
	}

	/** An enabled alarm with snooze (5 minutes, at most twice) and the given disarm method. */
	private static Alarm alarm(int hour, int minute, int method, boolean everyDay) {
		Alarm alarm = new Alarm();
		alarm.setName("Ring");
		alarm.setSound_path("ring.mp3");
		alarm.setState(true);
		alarm.setSnooze(true);
		alarm.getSnooze_info().setLap_duration(5);
		alarm.getSnooze_info().setLap_limit(2);
		alarm.getVolume_info().setMax_volume(100);
		alarm.getTime_info().setHour(hour);
		alarm.getTime_info().setMinutes(minute);
		alarm.getDisarm_info().setNominated_method(method);
		// everyDay sets all seven flags together; with false no weekday is set.
		RepeatWeekDay week = alarm.getRepeat_weekday_info();
		week.setMonday(everyDay);
		week.setTuesday(everyDay);
		week.setWednesday(everyDay);
		week.setThursday(everyDay);
		week.setFriday(everyDay);
		week.setSaturday(everyDay);
		week.setSunday(everyDay);
		return alarm;
	}

	private static List<Thread> checkThreads() {
		List<Thread> threads = new ArrayList<Thread>();
		// Scans every live thread in the process, so threads the service started are counted too.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof AlarmCheckThread && thread.isAlive()) {
				threads.add(thread);
			}
		}
		return threads;
	}

	private static Alarm saved(Alarm alarm, boolean repeat) {
		alarm.setRepeat(repeat);
		// Inserting gives the alarm its id, which the checks read back.
		DatabaseUtil.insertAlarmInfo(alarm);
		return alarm;
	}

	/**
	 * Counts the true weekday flags, from 0 to 7.
	 */
	private static int days(Alarm alarm) {
		RepeatWeekDay w = alarm.getRepeat_weekday_info();
		boolean[] days = { w.isMonday(), w.isTuesday(), w.isWednesday(), w.isThursday(),
				w.isFriday(), w.isSaturday(), w.isSunday() };
		int n = 0;
		for (boolean day : days) {
			n += day ? 1 : 0;
		}
		return n;
	}

	/** Saves the alarm and opens it ringing, with an accelerometer and a proximity sensor. */
	private ActivityController<AlarmReceive> ring(Alarm alarm) {
		// Id 0 means not yet stored; an alarm already saved is opened as it is.
		if (alarm.getId() == 0) {
			DatabaseUtil.insertAlarmInfo(alarm);
		}
		Intent intent = new Intent(app, AlarmReceive.class).putExtra("alarmId", alarm.getId());
		ActivityController<AlarmReceive> controller = Robolectric.buildActivity(AlarmReceive.class, intent);
		// Sensors are added before setup(), so they already exist when the activity is created.
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// A range of 5, so a reading of 0 is below it.
		shadowOf(proximity).setMaximumRange(5);
		shadowOf(sensors).addSensor(proximity);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller.setup();
	}

	/** The alarms scheduled to open AlarmReceive, by alarm id. */
	private Map<Integer, ScheduledAlarm> scheduled() {
		Map<Integer, ScheduledAlarm> byId = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(scheduled.operation).getSavedIntent();
			// Every scheduled alarm must open AlarmReceive; any other target fails the test.
			assertEquals(AlarmReceive.class.getName(), intent.getComponent().getClassName());
			// An intent without the extra maps to 0, and a second entry for the same id replaces
			// the first.
			byId.put(intent.getIntExtra("alarmId", 0), scheduled);
		}
		return byId;
	}

	private void assertSnoozed(Alarm alarm, int snoozedNum) {
		// Due more than four and at most five minutes from now, the five-minute lap set by
		// alarm().
		long due = scheduled().get(alarm.getId()).triggerAtTime - System.currentTimeMillis();
		assertTrue(due > 4 * 60000 && due <= 5 * 60000);
		assertEquals(snoozedNum, DatabaseUtil.loadAlarmInfo(alarm.getId()).getSnoozed_num());
	}

	/** A touch that moves dx to the right before it lifts, then the animations it starts. */
	private static void drag(View view, int dx) {
		long t = SystemClock.uptimeMillis();
		// obtain sets no offset, so raw x equals x and the listener sees the full dx.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 5 + dx, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
		// Runs the main looper a second ahead, so animations started by the drag and their end
		// callbacks complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
