/*
 * Constructs an AlarmListAdapter with the context on each broadcast and discards it, so any work
 * comes from that constructor.
 */
package com.norsadex.reminder.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.reminder.app.AlarmListAdapter;

public class BootCompletedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context c, Intent intent) {
		new AlarmListAdapter(c);
	}

}
