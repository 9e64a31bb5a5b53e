/*
 * Turns an alarm broadcast into an AlarmNotification activity launch. The alarm fields are read
 * from the incoming intent into an Alarm1 and written onto a new intent, which starts the
 * activity.
 */
package com.norsadex.reminder.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver 
{
	private final String TAG = "AlarmClock-ReminderApps";

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent newIntent = new Intent(context, AlarmNotification.class);
		Alarm1 alarm = new Alarm1(context);
		alarm.fromIntent(intent);
		alarm.toIntent(newIntent);
		// A receiver has no activity task to start it in.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.i(TAG, "AlarmReceiver.onReceive('" + alarm.getTitle() + "')");
		context.startActivity(newIntent);
	}	
}
