/*
 * Drives alarm setting under Robolectric: Splash's first run, the SetAlarm editor with its
 * pickers, seek bars and toggles, the music lists MusicList1 and MusicList, the ExpandListAdapter
 * panels, and DatabaseUtil's reads and writes. setUp puts Constants.ALARM_ACTION_TYPE at 1 before
 * every test; tests that edit an alarm put it in Constants.alarmInfo and set the type to 2 before
 * building SetAlarm. pickDate returns dates in their stored form, so tests compare them with what
 * the alarm keeps. The Media provider answers media queries with two fixed rows and records every
 * cursor it hands out.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsadex.reminder.app.adapter.ExpandListAdapter;
import com.norsadex.reminder.app.adapter.MusicListAdapter;
import com.norsadex.reminder.app.adapter.MusicListAdapter1;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.ExpandHeader;
import com.norsadex.reminder.app.entity.RepeatParticularDay;
import com.norsadex.reminder.app.service.AlarmService;
import com.norsadex.reminder.app.imageloader.LoadAddService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Setting an alarm: Splash's preparation, the editor SetAlarm and its panels, and the storage. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSetTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Static state outlives a test, so it is reset here each time.
		Constants.ALARM_ACTION_TYPE = 1;
	}

	@Test
	public void splashCreatesTheDatabaseStartsTheServiceAndCopiesTheSounds() throws Exception {
		Host.storage();
		Splash splash = Robolectric.buildActivity(Splash.class).create().get();
		// Row -1 comes back with its own id, so the database exists; a missing id would load as 0.
		assertEquals(-1, DatabaseUtil.loadAlarmInfo(-1).getId());
		// Services start in this order: LoadAddService first, then AlarmService.
		assertEquals(LoadAddService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(AlarmService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Eleven sound files are copied into sdcard/AlarmClock, and they have content.
		assertEquals(11, new File("sdcard/AlarmClock").list().length);
		assertTrue(new File("sdcard/AlarmClock/Good Morning.mp3").length() > 0);
		// Splash finishes on its own later; the test waits through Host.idleUntil until it has.
		Host.idleUntil(splash::isFinishing);
	}

	@Test
	public void newAlarmSavesEveryChoice() throws Exception {
		Host.prepare();
		Host.sounds();
		SetAlarm a = Robolectric.buildActivity(SetAlarm.class).setup().get();
		// With no choice made, the sound defaults to Early Sunrise Song from the AlarmClock
		// folder.
		assertEquals("Early Sunrise Song.mp3", ((TextView) a.findViewById(R.id.text_musicName)).getText().toString());
		assertEquals("sdcard/AlarmClock/Early Sunrise Song.mp3", a.getAlarmInfo().getSound_path());

		((EditText) a.findViewById(R.id.text_name)).setText("Wake");
		pickTime(a, 6, 45);
		// The time label is 12-hour with two-digit hour and minute.
		assertEquals("06:45 AM", ((Button) a.findViewById(R.id.button_time)).getText().toString());
		((SeekBar) a.findViewById(R.id.duration_value)).setProgress(5);
		((SeekBar) a.findViewById(R.id.limit_value)).setProgress(3);
		a.findViewById(R.id.button_monday).performClick();
		a.findViewById(R.id.button_friday).performClick();
		// Three days ahead; the returned string is compared with the saved date at the end.
		String date = pickDate(a, 3);

		a.findViewById(R.id.btn_choose).performClick();
		// List dialog items are chosen by position, not by text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		a.findViewById(R.id.max_value).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		a.findViewById(R.id.toggle_state).performClick();
		((SeekBar) a.findViewById(R.id.vibration_value)).setProgress(4);
		// radtouch sets disarm method 2, as the saved alarm shows.
		a.findViewById(R.id.radtouch).performClick();

		// Browse lists the AlarmClock folder, a file of the user's too; a tap picks that file and
		// ends the preview.
		new File("sdcard/AlarmClock/My Tune.mp3").createNewFile();
		Host.playable("sdcard/AlarmClock/My Tune.mp3");
		a.findViewById(R.id.button_browse).performClick();
		MusicList1 list = Robolectric.buildActivity(MusicList1.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView files = list.findViewById(R.id.list_view1);
		// Four rows, one of them My Tune.
		assertEquals(4, files.getAdapter().getCount());
		View preview = files.getAdapter().getView(0, null, files).findViewById(R.id.tog_state1);
		// The first tap plays, the second stops and releases the shared player, and the third
		// plays again so the pick below must end it.
		preview.performClick();
		assertTrue(MusicListAdapter1.mp.isPlaying());
		preview.performClick();
		assertNull(MusicListAdapter1.mp);
		preview.performClick();
		int mine = 0;
		// Row order is not fixed, so My Tune is found by its title.
		while (!"My Tune.mp3".equals(((TextView) files.getAdapter().getView(mine, null, files)
				.findViewById(R.id.text_title1123)).getText().toString())) {
			mine++;
		}
		files.performItemClick(null, mine, mine);
		assertTrue(list.isFinishing());
		// Picking a file also releases the running preview.
		assertNull(MusicListAdapter1.mp);

		a.findViewById(R.id.button_start).performClick();
		assertTrue(a.mp.isPlaying());
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		a.findViewById(R.id.button_stop).performClick();
		// Stop releases SetAlarm's player and ends the vibration.
		assertNull(a.mp);
		assertFalse(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		a.findViewById(R.id.button_save1_rll).performClick();
		assertTrue(a.isFinishing());
		// The one saved alarm is the first entry of loadAlarmList(true).
		Alarm saved = DatabaseUtil.loadAlarmList(true).get(0);
		assertEquals("Wake", saved.getName());
		assertEquals(6, saved.getTime_info().getHour());
		assertEquals(45, saved.getTime_info().getMinutes());
		assertEquals(5, saved.getSnooze_info().getLap_duration());
		assertEquals(3, saved.getSnooze_info().getLap_limit());
		assertTrue(saved.isSnooze() && saved.isRepeat());
		assertTrue(saved.getRepeat_weekday_info().isMonday() && saved.getRepeat_weekday_info().isFriday());
		assertFalse(saved.getRepeat_weekday_info().isTuesday());
		// The picked date is the alarm's first particular day.
		assertEquals(date, saved.getRepeat_particular_info().get(0).getDate());
		assertEquals("My Tune.mp3", saved.getSound_track());
		assertEquals("sdcard/AlarmClock/My Tune.mp3", saved.getSound_path());
		assertEquals(15, saved.getTrack_duration());
		assertEquals(70, saved.getVolume_info().getMax_volume());
		assertTrue(saved.isVibration());
		assertEquals(4, saved.getVibration_info().getIntensity());
		assertEquals(2, saved.getDisarm_info().getNominated_method());
		assertTrue(saved.isState());
	}

	@Test
	public void earnMoreSongsPicksFromTheMediaStore() throws Exception {
		Host.prepare();
		Host.sounds();
		Host.playable("/music/song.mp3");
		Host.playable("/music/tune.mp3");
		// The list is static, so cursors from an earlier test are dropped first.
		Media.cursors.clear();
		// Registered under the authority media, the platform's media store authority, so the app's
		// song queries reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		SetAlarm a = Robolectric.buildActivity(SetAlarm.class).setup().get();
		a.findViewById(R.id.button_browse).performClick();
		MusicList1 list = Robolectric.buildActivity(MusicList1.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// A preview of a file whose folder has since gone plays nothing.
		ListView files = list.findViewById(R.id.list_view1);
		// The row is built while the folder exists; the files and the folder are deleted before
		// the tap.
		View gone = files.getAdapter().getView(0, null, files).findViewById(R.id.tog_state1);
		for (File file : new File("sdcard/AlarmClock").listFiles()) {
			file.delete();
		}
		new File("sdcard/AlarmClock").delete();
		gone.performClick();
		assertNull(MusicListAdapter1.mp);
		// This button closes the file list and opens MusicList.
		list.findViewById(R.id.btn_earn_more_songs).performClick();
		assertTrue(list.isFinishing());

		MusicList media = Robolectric.buildActivity(MusicList.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView songs = media.findViewById(R.id.musicList);
		// One row per Media row.
		assertEquals(2, songs.getAdapter().getCount());
		View row = songs.getAdapter().getView(0, null, songs);
		assertEquals("/music/song.mp3", ((TextView) row.findViewById(R.id.text_path)).getText().toString());
		row.findViewById(R.id.tog_state).performClick();
		assertTrue(MusicListAdapter.mp.isPlaying());
		row.findViewById(R.id.tog_state).performClick();
		assertNull(MusicListAdapter.mp);

		// Another row plays its own song; one that has played to its end is released on a stop.
		row.findViewById(R.id.tog_state).performClick();
		View other = songs.getAdapter().getView(1, null, songs).findViewById(R.id.tog_state);
		other.performClick();
		MediaPlayer tune = MusicListAdapter.mp;
		assertTrue(tune.isPlaying());
		assertEquals(DataSource.toDataSource("/music/tune.mp3"), shadowOf(tune).getDataSource());
		// Simulates the song playing to its end; the next tap must still release that player,
		// leaving it in END state.
		shadowOf(tune).invokeCompletionListener();
		other.performClick();
		assertNull(MusicListAdapter.mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tune).getState());

		row.findViewById(R.id.tog_state).performClick();
		// Picking a row stops the preview and writes its title and path into SetAlarm's alarm.
		songs.performItemClick(null, 0, 0);
		assertNull(MusicListAdapter.mp);
		assertEquals("Song", a.getAlarmInfo().getSound_track());
		assertEquals("/music/song.mp3", a.getAlarmInfo().getSound_path());
		// Every cursor the rows opened is closed; the list's own closes with the screen.
		for (Cursor cursor : Media.cursors.subList(1, Media.cursors.size())) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void editingAVibratingAlarmPreviewsAndStoresOnlyTheUsersIntensity() {
		Host.prepare();
		Alarm vibrating = new Alarm();
		vibrating.setVibration(true);
		vibrating.getVibration_info().setIntensity(2);
		Constants.alarmInfo = vibrating;
		Constants.ALARM_ACTION_TYPE = 2;
		// The preview gate as an earlier visit may have left it.
		new SharePrefs(app).setVibrationClick(1);
		// Opening the editor on a vibrating alarm must not start a vibration preview.
		SetAlarm edit = Robolectric.buildActivity(SetAlarm.class).setup().get();
		assertFalse(shadowOf((Vibrator) edit.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		((SeekBar) edit.findViewById(R.id.vibration_value)).setProgress(5);
		// The editor works on the very object placed in Constants.alarmInfo, so the change shows
		// on vibrating.
		assertEquals(5, vibrating.getVibration_info().getIntensity());
	}

	@Test
	public void saveAsksForATimeAndARepeatDay() throws Exception {
		Host.prepare();
		SetAlarm a = Robolectric.buildActivity(SetAlarm.class).setup().get();
		// No time chosen: the time button shows an error and nothing is saved.
		a.findViewById(R.id.button_save1_rll).performClick();
		assertEquals("Should not be empty", ((Button) a.findViewById(R.id.button_time)).getError().toString());
		assertFalse(a.isFinishing());
		assertTrue(DatabaseUtil.loadAlarmList(true).isEmpty());

		Alarm repeating = new Alarm();
		// Repeat on with no weekday chosen: a toast asks for a day and the editor stays open.
		repeating.setRepeat(true);
		Constants.alarmInfo = repeating;
		Constants.ALARM_ACTION_TYPE = 2;
		SetAlarm edit = Robolectric.buildActivity(SetAlarm.class).setup().get();
		edit.findViewById(R.id.button_save1_rll).performClick();
		assertEquals("Please select a day", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void datePickerTakesOnlyNewFutureDates() throws Exception {
		Host.prepare();
		SetAlarm a = Robolectric.buildActivity(SetAlarm.class).setup().get();
		// Yesterday is refused with a toast and not added.
		pickDate(a, -1);
		assertEquals("The date have to after current date!", ShadowToast.getTextOfLatestToast());
		String first = pickDate(a, 2);
		// The same date a second time adds nothing, so two dates remain.
		pickDate(a, 2);
		String second = pickDate(a, 5);
		ArrayList<RepeatParticularDay> dates = a.getAlarmInfo().getRepeat_particular_info();
		assertEquals(2, dates.size());

		ListView list = a.findViewById(R.id.listView);
		// Deleting row 0 removes the first date, leaving the second.
		list.getAdapter().getView(0, null, list).findViewById(R.id.text_delete).performClick();
		assertEquals(1, dates.size());
		assertEquals(second, dates.get(0).getDate());
		// A long press on the last remaining row removes it as well.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertTrue(a.getAlarmInfo().getRepeat_particular_info().isEmpty());
		assertTrue(!first.equals(second));
	}

	@Test
	public void expandPanelsEditTheAlarmOfTheirSetAlarm() throws Exception {
		Host.prepare();
		Host.sounds();
		SetAlarm a = Robolectric.buildActivity(SetAlarm.class).setup().get();
		ArrayList<ExpandHeader> headers = new ArrayList<ExpandHeader>();
		for (int i = 0; i < 10; i++) {
			ExpandHeader header = new ExpandHeader();
			header.setImageName("ic_user_white");
			header.setConfigName("Panel " + i);
			headers.add(header);
		}
		// Panels by group: 0 name, 1 time, 2 snooze, 3 repeat, 4 sound, 5 track duration, 6
		// volume, 7 vibration, 8 preview, 9 disarm method.
		ExpandListAdapter adapter = new ExpandListAdapter(a, headers);
		// The adapter edits this same object, so each change is read straight from it.
		Alarm alarm = a.getAlarmInfo();

		((EditText) panel(adapter, 0).findViewById(R.id.text_name)).setText("Nap");
		assertEquals("Nap", alarm.getName());
		panel(adapter, 1).findViewById(R.id.button_time).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);

		View snooze = panel(adapter, 2);
		// button_state turns snooze on and shows its settings.
		snooze.findViewById(R.id.button_state).performClick();
		assertTrue(alarm.isSnooze());
		assertEquals(View.VISIBLE, snooze.findViewById(R.id.ln_snooze).getVisibility());
		((SeekBar) snooze.findViewById(R.id.limit_value)).setProgress(2);
		assertEquals(2, alarm.getSnooze_info().getLap_limit());

		View repeat = panel(adapter, 3);
		// Turns repeat on before choosing a day.
		repeat.findViewById(R.id.button_state).performClick();
		repeat.findViewById(R.id.button_tuesday).performClick();
		assertTrue(alarm.isRepeat() && alarm.getRepeat_weekday_info().isTuesday());
		assertEquals(View.VISIBLE, repeat.findViewById(R.id.ln_repeat).getVisibility());

		panel(adapter, 4).findViewById(R.id.button_browse).performClick();
		assertEquals(MusicList1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		((SeekBar) panel(adapter, 5).findViewById(R.id.duration_value)).setProgress(20);
		assertEquals(20, alarm.getTrack_duration());

		View volume = panel(adapter, 6);
		volume.findViewById(R.id.toggle_state).performClick();
		((SeekBar) volume.findViewById(R.id.creep_value)).setProgress(5);
		assertTrue(alarm.getVolume_info().isMaturity_rate());
		assertEquals(5, alarm.getVolume_info().getCreep_rate());
		assertEquals(View.VISIBLE, volume.findViewById(R.id.ln_maturity).getVisibility());

		// The intensity is set before the vibration panel is built, and building that panel must
		// not vibrate.
		alarm.getVibration_info().setIntensity(2);
		View vibration = panel(adapter, 7);
		assertFalse(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		vibration.findViewById(R.id.toggle_state).performClick();
		((SeekBar) vibration.findViewById(R.id.vibration_value)).setProgress(3);
		assertTrue(alarm.isVibration());
		assertEquals(3, alarm.getVibration_info().getIntensity());

		panel(adapter, 8).findViewById(R.id.button_start).performClick();
		assertTrue(a.mp.isPlaying());
		panel(adapter, 9).findViewById(R.id.radtouch).performClick();
		assertEquals(2, alarm.getDisarm_info().getNominated_method());

		// An expanded group's header shows the panel's own title, Snooze for group 2, while a
		// collapsed one shows its header's configName.
		adapter.onGroupExpanded(2);
		TextView name = adapter.getGroupView(2, true, null, null).findViewById(R.id.text_name);
		assertEquals("Snooze", name.getText().toString());
		assertEquals("Panel 3", ((TextView) adapter.getGroupView(3, false, null, null)
				.findViewById(R.id.text_name)).getText().toString());
	}

	@Test
	public void databaseKeepsEveryFieldAndTheDefaultAlarm() {
		Host.prepare();
		// Row -1 holds the defaults: on, maximum volume 100, method 1.
		Alarm defaults = DatabaseUtil.loadAlarmInfo(-1);
		assertTrue(defaults.isState());
		assertEquals(100, defaults.getVolume_info().getMax_volume());
		assertEquals(1, defaults.getDisarm_info().getNominated_method());
		Utils.initDatabase(app);
		// Lists leave out that row, so after initDatabase none is listed.
		assertTrue(DatabaseUtil.loadAlarmList(true).isEmpty());

		Alarm alarm = new Alarm();
		alarm.setName("Full");
		alarm.setSound_track("t.mp3");
		alarm.setSound_path("sdcard/AlarmClock/t.mp3");
		alarm.setTrack_duration(25);
		alarm.setSnooze(true);
		alarm.setRepeat(true);
		alarm.setVibration(true);
		alarm.setOncePlay(true);
		alarm.setSnoozed_num(2);
		alarm.getTime_info().setHour(23);
		alarm.getTime_info().setMinutes(59);
		alarm.getTime_info().setType(1);
		alarm.getSnooze_info().setLap_duration(7);
		alarm.getSnooze_info().setLap_limit(4);
		alarm.getVibration_info().setIntensity(6);
		alarm.getVolume_info().setMax_volume(80);
		alarm.getVolume_info().setMaturity_rate(true);
		alarm.getVolume_info().setStarting_volume(20);
		alarm.getVolume_info().setCreep_rate(10);
		alarm.getRepeat_weekday_info().setWednesday(true);
		alarm.getRepeat_weekday_info().setSunday(true);
		alarm.getDisarm_info().setNominated_method(2);
		alarm.getDisarm_info().setSnooze(true);
		for (String date : new String[] { "01/02/2030", "03/04/2031" }) {
			RepeatParticularDay day = new RepeatParticularDay();
			day.setDate(date);
			alarm.setRepeat_particular_info(day);
		}
		DatabaseUtil.insertAlarmInfo(alarm);
		// Inserting sets a positive id on the object.
		assertTrue(alarm.getId() > 0);

		Alarm read = DatabaseUtil.loadAlarmInfo(alarm.getId());
		assertEquals("Full", read.getName());
		assertEquals("t.mp3", read.getSound_track());
		assertEquals("sdcard/AlarmClock/t.mp3", read.getSound_path());
		assertEquals(25, read.getTrack_duration());
		assertTrue(read.isSnooze() && read.isRepeat() && read.isVibration() && read.isOncePlay());
		// State is never set on this alarm and reads back false.
		assertFalse(read.isState());
		assertEquals(2, read.getSnoozed_num());
		assertEquals(23, read.getTime_info().getHour());
		assertEquals(59, read.getTime_info().getMinutes());
		assertEquals(1, read.getTime_info().getType());
		assertEquals(7, read.getSnooze_info().getLap_duration());
		assertEquals(4, read.getSnooze_info().getLap_limit());
		assertEquals(6, read.getVibration_info().getIntensity());
		assertEquals(80, read.getVolume_info().getMax_volume());
		assertTrue(read.getVolume_info().isMaturity_rate());
		assertEquals(20, read.getVolume_info().getStarting_volume());
		assertEquals(10, read.getVolume_info().getCreep_rate());
		assertTrue(read.getRepeat_weekday_info().isWednesday() && read.getRepeat_weekday_info().isSunday());
		assertFalse(read.getRepeat_weekday_info().isMonday());
		assertEquals(2, read.getDisarm_info().getNominated_method());
		assertTrue(read.getDisarm_info().isSnooze());
		// Only snooze was set in the disarm info, so disarm reads back false.
		assertFalse(read.getDisarm_info().isDisarm());
		assertEquals(2, read.getRepeat_particular_info().size());
		// Dates come back in insertion order, each tied to the alarm's id.
		assertEquals("03/04/2031", read.getRepeat_particular_info().get(1).getDate());
		assertEquals(alarm.getId(), read.getRepeat_particular_info().get(0).getAlarm_id());

		// An edit deletes and inserts again under the same id; lists leave out the defaults.
		DatabaseUtil.deleteAlarmInfo(read.getId());
		DatabaseUtil.insertAlarmInfo(read);
		assertEquals(alarm.getId(), read.getId());
		assertEquals(2, DatabaseUtil.loadAlarmInfo(read.getId()).getRepeat_particular_info().size());
		// With true the list includes the disabled alarm; with false it stays empty until
		// updateAlarmState turns it on.
		assertEquals(1, DatabaseUtil.loadAlarmList(true).size());
		assertTrue(DatabaseUtil.loadAlarmList(false).isEmpty());
		DatabaseUtil.updateAlarmState(read.getId(), true);
		// The weekday is named by a string such as sunday.
		DatabaseUtil.updateRepeatWeek(read.getId(), "sunday", false);
		// Removes one date by its text, leaving 03/04/2031.
		DatabaseUtil.deleteParticularDate(read.getId(), "01/02/2030");
		DatabaseUtil.updateOncePlay(read.getId(), false);
		DatabaseUtil.updateSnoozedNum(read.getId(), 0);
		Alarm updated = DatabaseUtil.loadAlarmList(false).get(0);
		assertFalse(updated.getRepeat_weekday_info().isSunday() || updated.isOncePlay());
		assertEquals(0, updated.getSnoozed_num());
		assertEquals(1, updated.getRepeat_particular_info().size());
		DatabaseUtil.deleteAlarmInfo(read.getId());
		// A missing id loads as an alarm with id 0.
		assertEquals(0, DatabaseUtil.loadAlarmInfo(read.getId()).getId());

		SharePrefs prefs = new SharePrefs(app);
		// The stored position reads back unchanged.
		prefs.setPosition(3);
		assertEquals(3, prefs.getPosition());
	}

	private static View panel(ExpandListAdapter adapter, int group) {
		// Each panel is the group's only child, at position 0, built without a view to reuse.
		return adapter.getChildView(group, 0, true, null, null);
	}

	static void pickTime(SetAlarm a, int hour, int minute) {
		a.findViewById(R.id.button_time).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		// Confirms with the positive button, then idles the main looper so the dialog's result
		// reaches the views.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the day days from today and returns it as stored. */
	static String pickDate(SetAlarm a, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		a.findViewById(R.id.button_add).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog takes a 0-based month, while the stored string uses month + 1; e.g. March is
		// 2 here and 3 for getStringMonth.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Utils.getStringDay(day.get(Calendar.DAY_OF_MONTH)) + "/"
				+ Utils.getStringMonth(day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
	}

	/** The media store with one song. */
	public static class Media extends ContentProvider {
		/**
		 * Every cursor handed out is kept so a test can later check that it was closed.
		 */
		static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection, and each row fills three of them in order:
			// id, title, path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 1, "Song", "/music/song.mp3" });
			cursor.addRow(new Object[] { 2, "Tune", "/music/tune.mp3" });
			cursors.add(cursor);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Type lookups and writes answer null or 0 and change nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
