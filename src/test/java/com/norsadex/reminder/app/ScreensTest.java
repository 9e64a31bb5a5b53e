/*
 * Each test opens a menu screen under Robolectric and follows the activities it starts, read one
 * by one with next(). ViewAlarm lists, edits and deletes rows written with DatabaseUtil. Setting
 * opens SetAlarm to edit the row loaded by id -1, which new alarms then start from. The tests also
 * cover Help's text, Worldclock's zone list and Main's buttons. SetAlarm's mode is the static
 * Constants.ALARM_ACTION_TYPE, which carries over from one step to the next. The assertions show 1
 * for adding, 2 for editing and 3 for defaults, so tests set it before building SetAlarm.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The screens the menus open: View/Edit, Setting, Help, Time zone and the older Main. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.prepare();
	}

	@Test
	public void viewEditListsEditsAndDeletesAlarms() {
		Alarm first = new Alarm(), second = new Alarm();
		first.setName("First");
		// Only First gets an hour, so row 0 can be told apart by its time as well as its name.
		first.getTime_info().setHour(6);
		second.setName("Second");
		DatabaseUtil.insertAlarmInfo(first);
		DatabaseUtil.insertAlarmInfo(second);
		new SharePrefs(app).setDatabaseSizeIncrease(2);

		ActivityController<ViewAlarm> screen = Robolectric.buildActivity(ViewAlarm.class).setup();
		ListView list = screen.get().findViewById(R.id.list_alarm);
		assertEquals(2, list.getAdapter().getCount());
		// With a null convertView, the adapter builds a new row, whose name field is read.
		assertEquals("First", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.text_name)).getText().toString());

		// A click on row 0 must switch the mode to 2 and start SetAlarm. The edit screen is built
		// from that started intent.
		list.performItemClick(null, 0, 0);
		assertEquals(2, Constants.ALARM_ACTION_TYPE);
		SetAlarm edit = Robolectric.buildActivity(SetAlarm.class, next(screen.get())).setup().get();
		EditText name = edit.findViewById(R.id.text_name);
		assertEquals("First", name.getText().toString());
		// Hour 6 with minute 0 must be shown in 12-hour form with a zero-padded hour.
		assertEquals("06:00 AM", ((Button) edit.findViewById(R.id.button_time)).getText().toString());
		name.setText("Early");
		edit.findViewById(R.id.button_save1_rll).performClick();
		assertEquals("Early", DatabaseUtil.loadAlarmInfo(first.getId()).getName());
		// Only after pause and resume does the list hold the new name, so the list reloads in that
		// cycle.
		screen.pause().resume();
		assertEquals("Early", ((Alarm) list.getAdapter().getItem(0)).getName());

		// A long-press on row 1 deletes Second. Loading its id afterwards gives an alarm whose id
		// is 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, DatabaseUtil.loadAlarmInfo(second.getId()).getId());

		Constants.ALARM_ACTION_TYPE = 1;
		SetAlarm add = Robolectric.buildActivity(SetAlarm.class).setup().get();
		// With mode 1 and nothing passed in, saving adds a new row, so First plus the new one
		// makes 2.
		AlarmSetTest.pickTime(add, 8, 0);
		add.findViewById(R.id.button_save1_rll).performClick();
		assertEquals(2, DatabaseUtil.loadAlarmList(true).size());
	}

	@Test
	public void settingOpensTheDefaultsThatNewAlarmsStartFrom() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.button_default).performClick();
		// The defaults button sets mode 3 and closes Setting as it opens SetAlarm.
		assertEquals(3, Constants.ALARM_ACTION_TYPE);
		assertTrue(setting.isFinishing());
		SetAlarm defaults = Robolectric.buildActivity(SetAlarm.class, next(setting)).setup().get();
		((EditText) defaults.findViewById(R.id.text_name)).setText("Defaults");
		((SeekBar) defaults.findViewById(R.id.limit_value)).setProgress(4);
		AlarmSetTest.pickTime(defaults, 5, 10);
		defaults.findViewById(R.id.button_save1_rll).performClick();
		assertEquals(Setting.class.getName(), next(defaults).getComponent().getClassName());
		// Defaults are saved under id -1 and are left out of loadAlarmList(true), which stays
		// empty.
		assertEquals("Defaults", DatabaseUtil.loadAlarmInfo(-1).getName());
		assertEquals(5, DatabaseUtil.loadAlarmInfo(-1).getTime_info().getHour());
		assertTrue(DatabaseUtil.loadAlarmList(true).isEmpty());

		// The mode is still 3 here, so going back from SetAlarm must return to Setting.
		SetAlarm back = Robolectric.buildActivity(SetAlarm.class).setup().get();
		back.onBackPressed();
		assertEquals(Setting.class.getName(), next(back).getComponent().getClassName());

		Constants.ALARM_ACTION_TYPE = 1;
		// In add mode, a new form starts with the saved defaults: name "Defaults" and limit 4.
		SetAlarm fresh = Robolectric.buildActivity(SetAlarm.class).setup().get();
		assertEquals("Defaults", ((EditText) fresh.findViewById(R.id.text_name)).getText().toString());
		assertEquals(4, ((SeekBar) fresh.findViewById(R.id.limit_value)).getProgress());
	}

	@Test
	public void helpExplainsEveryPart() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		String text = "";
		// Buttons are TextViews too, so their labels count. Lowercasing with Locale.US keeps the
		// match independent of case and of the device locale.
		for (TextView view : texts(help.getWindow().getDecorView())) {
			text += view.getText().toString().toLowerCase(Locale.US);
		}
		// "shak" matches both "shake" and "shaking".
		for (String topic : new String[] { "edit", "snooze", "disarm", "swipe", "shak", "tilt",
				"sensor", "setting", "reminder", "time zone" }) {
			assertTrue(topic, text.contains(topic));
		}
	}

	@Test
	public void timeZoneShowsTheTimeInEveryZoneEachMinute() {
		Worldclock clock = Robolectric.buildActivity(Worldclock.class).setup().get();
		ListView list = clock.findViewById(R.id.list_zone);
		// The adapter must list every available id in the order getAvailableIDs gives, since the
		// Tokyo row is found by that index.
		List<String> zones = Arrays.asList(TimeZone.getAvailableIDs());
		assertEquals(zones.size(), list.getAdapter().getCount());
		SimpleDateFormat format = new SimpleDateFormat("EEE hh:mm a", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		String tokyo = (String) list.getAdapter().getItem(zones.indexOf("Asia/Tokyo"));
		// A row is the zone id, three spaces, then weekday, 12-hour time and AM/PM in the default
		// locale.
		assertEquals("Asia/Tokyo   " + format.format(new Date()), tokyo);

		// Emptying the adapter first proves that the TIME_TICK broadcast refills it rather than
		// leaving old rows.
		clock.adapter.clear();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(zones.size(), list.getAdapter().getCount());
	}

	@Test
	public void mainOpensWithItsClockAndFourButtons() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		String time = ((TextView) main.findViewById(R.id.txt_time)).getText().toString();
		assertTrue(time, time.matches("\\d{1,2}:\\d\\d [AP]M"));
		List<String> opened = new ArrayList<String>();
		// Clicks go in layout order, and each click's started screen is read at once, so the list
		// below fixes both the buttons and their order.
		for (View view : texts(main.getWindow().getDecorView())) {
			if (view instanceof Button) {
				view.performClick();
				opened.add(next(main).getComponent().getShortClassName());
			}
		}
		assertEquals(Arrays.asList(".SetAlarm", ".ViewAlarm", ".Setting", ".Help"), opened);
		// After all four clicks, the mode reads 1.
		assertEquals(1, Constants.ALARM_ACTION_TYPE);
	}

	private static Intent next(Activity activity) {
		// Each call takes the oldest started intent not yet read, so successive calls see
		// successive screens.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Every TextView under root, in layout order. */
	private static List<TextView> texts(View root) {
		// Depth first, a parent's children in index order. Views that are neither TextViews nor
		// groups add nothing.
		List<TextView> found = new ArrayList<TextView>();
		if (root instanceof TextView) {
			found.add((TextView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}
}
