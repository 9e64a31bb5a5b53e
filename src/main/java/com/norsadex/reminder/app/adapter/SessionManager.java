/*
 * Keeps ten on/off flags in the private SharedPreferences file sound_alarm_free, one key per alarm
 * setting section, along with an in-memory copy of each. The constructor loads that copy through
 * reload; each setter writes its key, commits, then updates its field, and each getter returns
 * only the field. setAll writes every key but leaves the fields unchanged, so the getters report
 * the old values until reload is called.
 */
package com.norsadex.reminder.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	private SharedPreferences prefs;

	/**
	 * A single editor kept for the object's life; every write goes through it and is committed
	 * immediately.
	 */
	private SharedPreferences.Editor edt;

	@SuppressWarnings("unused")
	private Context mContext;
	
	/**
	 * Cached copies of the stored flags; they change only through reload or the matching setter.
	 */
	private boolean isNameExpandable;

	private boolean isTimeExpandable;

	private boolean isSnoozeExpandable;

	private boolean isRepeatExpandable;

	private boolean isSoundTrackExpandable;

	private boolean isTrackDurationExpandable;

	private boolean isVolumeExpandable;

	private boolean isVibrationExpandable;

	private boolean isTestAlarmExpandable;
	
	private boolean isDisarmExpandable;


	/**
	 * Because values are read at construction, a new instance sees whatever any earlier instance
	 * committed.
	 */
	public SessionManager(Context ctx) {

		this.prefs = ctx.getSharedPreferences("sound_alarm_free",
				Context.MODE_PRIVATE);
		this.edt = prefs.edit();
		this.mContext = ctx;

		this.reload();
	}
	
	/**
	 * Example: after setAll(true) on an instance loaded with all false, isNameExpandable() still
	 * returns false until reload().
	 */
	public void setAll(boolean value) {
    	
    	edt.putBoolean("is_name", value);
		edt.putBoolean("is_time", value);
		edt.putBoolean("is_snooze", value);
		edt.putBoolean("is_repeat", value);
		edt.putBoolean("is_sound_track", value);
		edt.putBoolean("is_track_duration", value);
		edt.putBoolean("is_volume", value);
		edt.putBoolean("is_vibration", value);
		edt.putBoolean("is_test_alarm", value);
		edt.putBoolean("is_disarm", value);
    	edt.commit();
    }

	/**
	 * Keys missing from the file read as false. Two instances keep separate copies, so a change
	 * made through one setter shows up in the other only after that instance reloads.
	 */
	public void reload() {

		isNameExpandable = prefs.getBoolean("is_name", false);
		isTimeExpandable = prefs.getBoolean("is_time", false);
		isSnoozeExpandable = prefs.getBoolean("is_snooze", false);
		isRepeatExpandable = prefs.getBoolean("is_repeat", false);
		isSoundTrackExpandable = prefs.getBoolean("is_sound_track", false);
		isTrackDurationExpandable = prefs.getBoolean("is_track_duration", false);
		isVolumeExpandable = prefs.getBoolean("is_volume", false);
		isVibrationExpandable = prefs.getBoolean("is_vibration", false);
		isTestAlarmExpandable = prefs.getBoolean("is_test_alarm", false);
		isDisarmExpandable = prefs.getBoolean("is_disarm", false);
	}

	public boolean isNameExpandable() {
		return isNameExpandable;
	}

	/**
	 * The key is committed before the field changes; commit writes synchronously.
	 */
	public void setNameExpandable(boolean isNameExpandable) {
		this.edt.putBoolean("is_name",
				isNameExpandable);
		this.edt.commit();
		this.isNameExpandable = isNameExpandable;
	}

	public boolean isTimeExpandable() {
		return isTimeExpandable;
	}

	public void setTimeExpandable(boolean isTimeExpandable) {
		this.edt.putBoolean("is_time",
				isTimeExpandable);
		this.edt.commit();
		this.isTimeExpandable = isTimeExpandable;
	}

	public boolean isSnoozeExpandable() {
		return isSnoozeExpandable;
	}

	public void setSnoozeExpandable(boolean isSnoozeExpandable) {
		this.edt.putBoolean("is_snooze",
				isSnoozeExpandable);
		this.edt.commit();
		this.isSnoozeExpandable = isSnoozeExpandable;
	}

	public boolean isRepeatExpandable() {
		return isRepeatExpandable;
	}

	public void setRepeatExpandable(boolean isRepeatExpandable) {
		this.edt.putBoolean("is_repeat",
				isRepeatExpandable);
		this.edt.commit();
		this.isRepeatExpandable = isRepeatExpandable;
	}

	public boolean isSoundTrackExpandable() {
		return isSoundTrackExpandable;
	}

	public void setSoundTrackExpandable(boolean isSoundTrackExpandable) {
		this.edt.putBoolean("is_sound_track",
				isSoundTrackExpandable);
		this.edt.commit();
		this.isSoundTrackExpandable = isSoundTrackExpandable;
	}

	public boolean isTrackDurationExpandable() {
		return isTrackDurationExpandable;
	}

	public void setTrackDurationExpandable(boolean isTrackDurationExpandable) {
		this.edt.putBoolean("is_track_duration",
				isTrackDurationExpandable);
		this.edt.commit();
		this.isTrackDurationExpandable = isTrackDurationExpandable;
	}

	public boolean isVolumeExpandable() {
		return isVolumeExpandable;
	}

	public void setVolumeExpandable(boolean isVolumeExpandable) {
		this.edt.putBoolean("is_volume",
				isVolumeExpandable);
		this.edt.commit();
		this.isVolumeExpandable = isVolumeExpandable;
	}

	public boolean isVibrationExpandable() {
		return isVibrationExpandable;
	}

	public void setVibrationExpandable(boolean isVibrationExpandable) {
		this.edt.putBoolean("is_vibration",
				isVibrationExpandable);
		this.edt.commit();
		this.isVibrationExpandable = isVibrationExpandable;
	}

	public boolean isTestAlarmExpandable() {
		return isTestAlarmExpandable;
	}

	public void setTestAlarmExpandable(boolean isTestAlarmExpandable) {
		this.edt.putBoolean("is_test_alarm",
				isTestAlarmExpandable);
		this.edt.commit();
		this.isTestAlarmExpandable = isTestAlarmExpandable;
	}

	public boolean isDisarmExpandable() {
		return isDisarmExpandable;
	}

	/**
	 * Uses the same order as the other setters: commit the is_disarm key, then update the cached
	 * flag.
	 */
	public void setDisarmExpandable(boolean isDisarmExpandable) {
		this.edt.putBoolean("is_disarm",
				isDisarmExpandable);
		this.edt.commit();
		this.isDisarmExpandable = isDisarmExpandable;
	}

}
