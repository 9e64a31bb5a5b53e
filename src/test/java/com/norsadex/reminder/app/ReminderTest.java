/*
 * Each test drives real app classes under Robolectric and checks their effects in three places:
 * the Reminder screen's list, the rows read back through DatabaseUtil, and the alarms recorded by
 * the shadow of AlarmManager. Host.prepare() runs before every test. Broadcasts are only delivered
 * once the main looper is idled.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norsadex.reminder.app.database.DatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** Reminders: added on their screen, announced when due, scheduled again on boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void setUp() {
		Host.prepare();
	}

	@Test
	public void addingSavesAndSchedulesAReminderAndDeletingCancelsIt() {
		Reminder screen = Robolectric.buildActivity(Reminder.class).setup().get();
		Calendar due = Calendar.getInstance();
		// Two days ahead keeps 09:30 on that day later than now, whatever time the test runs.
		due.add(Calendar.DAY_OF_MONTH, 2);
		((EditText) screen.findViewById(R.id.edit_title)).setText("Dentist");
		((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(due.get(Calendar.YEAR),
				due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		TimePicker time = screen.findViewById(R.id.time_picker);
		// setCurrentHour takes the hour of day from 0 to 23 in either clock mode, so HOUR_OF_DAY 9
		// is expected below.
		time.setCurrentHour(9);
		time.setCurrentMinute(30);
		screen.findViewById(R.id.button_add_reminder).performClick();

		ListView list = screen.findViewById(R.id.list_reminder);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Dentist", DatabaseUtil.loadReminderList(app).get(0).getTitle());
		ScheduledAlarm scheduled = shadowOf(alarmManager).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(scheduled.triggerAtTime);
		assertEquals(due.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// The PendingIntent's saved intent shows which receiver the alarm will reach and the
		// extras it will carry.
		Intent broadcast = shadowOf(scheduled.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
		assertEquals("Dentist", broadcast.getStringExtra("title"));

		// The long-press listener is called directly, with no row view, for position 0. The delete
		// must empty the list, remove the database row and cancel the alarm.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(DatabaseUtil.loadReminderList(app).isEmpty());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void aDueReminderShowsItsNotificationUntilDismissed() throws Exception {
		Alarm1 reminder = new Alarm1(app);
		reminder.setId(5);
		reminder.setTitle("Call home");
		reminder.setDate(System.currentTimeMillis());
		Intent intent = new Intent(app, AlarmReceiver.class);
		// toIntent fills the intent the way the app does, so the receiver gets the same extras as
		// from a scheduled alarm.
		reminder.toIntent(intent);
		PendingIntent.getBroadcast(app, 5, intent, 0).send();
		// The broadcast is only handed to AlarmReceiver when the main looper runs. Without this
		// idle, no activity would have been started yet.
		shadowOf(Looper.getMainLooper()).idle();

		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmNotification.class.getName(), shown.getComponent().getClassName());
		AlarmNotification notification = Robolectric.buildActivity(AlarmNotification.class, shown).setup().get();
		assertEquals("Call home", ((TextView) notification.findViewById(R.id.text_title)).getText().toString());
		// The expected text comes from getDateTime, so the check holds whatever format that method
		// uses.
		assertEquals(reminder.getDateTime(), ((TextView) notification.findViewById(R.id.text_time)).getText().toString());
		notification.findViewById(R.id.button_dismiss).performClick();
		assertTrue(notification.isFinishing());
	}

	@Test
	public void bootSchedulesTheRemindersStillToCome() {
		long now = System.currentTimeMillis();
		// One date is an hour past and one an hour ahead. Only the future one may be scheduled, at
		// exactly its stored millisecond.
		for (long date : new long[] { now - 3600000, now + 3600000 }) {
			Alarm1 reminder = new Alarm1(app);
			reminder.setTitle("At " + date);
			reminder.setDate(date);
			DatabaseUtil.insertReminder(reminder);
		}
		// The broadcast names no component, so it reaches whichever receivers listen for
		// BOOT_COMPLETED.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		assertEquals(now + 3600000, shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
	}
}
