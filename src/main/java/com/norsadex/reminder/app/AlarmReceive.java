/*
 * Full-screen alarm activity that loads one alarm record by the id in its launch intent, plays its
 * sound at full stream volume, optionally raises the player gain step by step, vibrates, and lets
 * the user snooze or disarm. Every way out (buttons, swipes, back, sensors, the ring-time limit)
 * ends in alarmStop. alarmStop interrupts the two worker threads, releases the player and cancels
 * vibration. It then either reschedules this activity through AlarmManager or cancels it and may
 * switch the alarm off in the database. onCreate must run initComponent before setAlarmInfo, and
 * setAlarmInfo before initInfo and alarmStart, because each step reads what the previous one set.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.RepeatParticularDay;
import com.norsadex.reminder.app.entity.RepeatWeekDay;
import com.norsadex.reminder.app.views.SwipeDismissTouchListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlarmReceive extends Activity implements SensorEventListener {
	static int flag = 0;

	/* Variables */
	float x, y, z;
	RelativeLayout layoutContent = null;
	private TextView textName = null;
	private Button buttonSnooze = null;
	private Button buttonDisarm = null;

	SharePrefs shareprefs;

	AudioManager audioManager = null;
	MediaPlayer mp = null;
	Alarm alarmInfo;

	Thread creepThread = null;
	Thread trackThread = null;

	/**
	 * Gain bounds as fractions of the player's 0.0 to 1.0 range, taken from stored percentages;
	 * now_volume is advanced by the creep thread.
	 */
	float max_volume = 0;
	float now_volume = 0;
	/**
	 * Ring-time limit in seconds and the seconds counted so far by the track thread.
	 */
	float max_duration = 0;
	float now_duration = 0;

	boolean isLooping = false;

	/**
	 * Taken from the launch intent's "alarmId" extra; it is also the PendingIntent request code,
	 * so setAlarm and removeAlarm address the same pending intent.
	 */
	int alarmId = 0;

	// variable for sensor
	private Sensor senAccelerometer,proximitySensor;
	private SensorManager sensorManager;

	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmreceive);

		shareprefs=new SharePrefs(AlarmReceive.this);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		senAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);

		 // Missing sensors only produce a toast; startup carries on.
		 if (proximitySensor == null || senAccelerometer == null) {
	            Toast.makeText(this, "No Sensor Found! ", Toast.LENGTH_SHORT).show();
	         }
		
		sensorManager.registerListener(this, sensorManager .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
		
		// Both readings start at standard gravity so the first delta in onSensorChanged compares
		// against a resting device rather than against zero.
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;

		initComponent();
		setAlarmInfo();
		setMaxDeviceVolume();
		initInfo();
		alarmStart();

	}

	private void initInfo() {

		textName.setText(alarmInfo.getName());
		// Method 1 turns both buttons into swipe-to-dismiss controls; any other value uses plain
		// clicks.
		if (alarmInfo.getDisarm_info().getNominated_method() == 1) {
			buttonSnooze
					.setOnTouchListener(new SwipeDismissTouchListener(
							buttonSnooze,
							null,
							new SwipeDismissTouchListener.OnDismissCallback() {
								@Override
								public void onDismiss(View view, Object token) {
									buttonSnooze.setVisibility(View.GONE);
									alarmStop(true);
									finish();
								}
							}));
			buttonDisarm
					.setOnTouchListener(new SwipeDismissTouchListener(
							buttonDisarm,
							null,
							new SwipeDismissTouchListener.OnDismissCallback() {
								@Override
								public void onDismiss(View view, Object token) {
									buttonDisarm.setVisibility(View.GONE);
									alarmStop(false);
									finish();
								}
							}));

		} else {
			buttonSnooze.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alarmStop(true);
				}
			});
			// A clicked disarm also opens the alarm list, after alarmStop has called finish on
			// this activity.
			buttonDisarm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alarmStop(false);
					
					
					Intent intent = new Intent(getApplicationContext(),ViewAlarm.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			});
		}

	}

	private void initComponent() {
		layoutContent = (RelativeLayout) this.findViewById(R.id.layout_content);
		textName = (TextView) this.findViewById(R.id.text_name);
		buttonSnooze = (Button) this.findViewById(R.id.text_snooze);
		buttonDisarm = (Button) this.findViewById(R.id.text_disarm);

	}

	private void setMaxDeviceVolume() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The music stream goes to its maximum with no UI flags; each alarm's own loudness is then
		// applied through the player gain in alarmStart.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	private void setAlarmInfo() {
		// The launch intent must carry extras; getInt returns 0 when the "alarmId" key is absent.
		alarmId = getIntent().getExtras().getInt("alarmId");
		alarmInfo = DatabaseUtil.loadAlarmInfo(alarmId);
		// The snooze button is shown only for alarms with snooze enabled; the swipe and click
		// handlers are attached either way.
		if (alarmInfo.isSnooze()) {
			buttonSnooze.setVisibility(View.VISIBLE);
		} else {
			buttonSnooze.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts playback, then applies either a rising gain or a fixed gain at the maximum. It then
	 * starts a repeating vibration whose on-time is 100 ms per intensity unit: intensity 3 gives
	 * 300 ms on and 50 ms off, repeated from index 0 until cancelled. Last, it starts the
	 * ring-time limit when one is set.
	 */
	public void alarmStart() {
		//set playing music
		playSound(alarmInfo.getSound_path());
		//set volume
		if (alarmInfo.getVolume_info().isMaturity_rate()) {
			// Stored volumes are percentages; dividing by 100 maps them to the player's gain, so
			// 80 becomes 0.80.
			max_volume = alarmInfo.getVolume_info().getMax_volume() / 100.0f;
			now_volume = alarmInfo.getVolume_info().getStarting_volume() / 100.0f;
			mp.setVolume(now_volume, now_volume);
			creepThread = new Thread() {
				@Override
				public void run() {
					// Each second adds creep_rate/100. With start 20, rate 5 and max 80 the gain
					// goes from 0.20 to 0.80 in 12 steps, and the last step may overshoot max.
					// alarmStop interrupts the sleep, which ends the rise.
					while (now_volume < max_volume) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
						now_volume += (float) alarmInfo.getVolume_info()
								.getCreep_rate() / 100;
						// The player may already be released by alarmStop; errors here are
						// swallowed.
						try {
							mp.setVolume(now_volume, now_volume);
						} catch (Exception e) {

						}
					}
				}
			};
			creepThread.start();

		} else {
			// Without a rising volume the player goes straight to the stored maximum gain.
			max_volume = alarmInfo.getVolume_info().getMax_volume() / 100.0f;
			mp.setVolume(max_volume, max_volume);
		}
		// set vibration
		if (alarmInfo.isVibration()) {		
			// { delay, vibrate duration, pause }
			long[] pattern = { 0,100 * alarmInfo.getVibration_info().getIntensity(),50 };
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(
					pattern, 0);
		}
		
		// set track_duration
		if (alarmInfo.getTrack_duration() > 0) {
			max_duration = alarmInfo.getTrack_duration();
			now_duration = 0;
			
			// Track duration is in seconds, counted once per second. With 30 the alarm snoozes
			// itself after 31 ticks, unless alarmStop has interrupted the count first.
			trackThread = new Thread() {
				@Override
				public void run() {
					while (now_duration <= max_duration) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
						now_duration += 1;
						if (now_duration > max_duration) {
							alarmStop(true);
						}
					}
				}
			};
			trackThread.start();

		}
	}

	/**
	 * isSnooze true reschedules the alarm if the snooze limit allows. isSnooze false cancels the
	 * pending intent and switches the alarm off when nothing is left to repeat. Either way the
	 * activity finishes.
	 */
	public void alarmStop(boolean isSnooze) {
		if (creepThread != null) {
			creepThread.interrupt();
		}
		if (trackThread != null) {
			trackThread.interrupt();
		}
		stopSound();
		
		// Vibration is cancelled only for alarms that have it enabled, matching alarmStart.
		if (alarmInfo.isVibration()) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.cancel();
		}
		/* snooze */
		if (isSnooze) {
			int snoozed_num = alarmInfo.getSnoozed_num();
			int lap_duration = alarmInfo.getSnooze_info().getLap_duration();
			int lap_limit = alarmInfo.getSnooze_info().getLap_limit();
			// With a lap limit of 3 and snoozed_num 2, one more snooze is scheduled and the count
			// becomes 3. The next snooze request then only stops the sound.
			if (alarmInfo.isSnooze() && snoozed_num < lap_limit) {
				Calendar cal = Calendar.getInstance();
				// Calendar rolls surplus minutes into the hour: at 10:55 with a lap of 10 the new
				// time is 11:05, with seconds left as they are.
				cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE)+ lap_duration);
				// setAlarm writes 0 to the snoozed count first; the incremented count written
				// below replaces it.
				setAlarm(alarmId, cal.getTimeInMillis());
				snoozed_num++;
				DatabaseUtil
						.updateSnoozedNum(alarmInfo.getId(), snoozed_num);
			}
		} else {
			RepeatWeekDay repeat = alarmInfo.getRepeat_weekday_info();
			// check is true when any weekday repeats; then the alarm stays on and only its pending
			// intent is cancelled.
			boolean check = (repeat.isMonday() || repeat.isTuesday()
					|| repeat.isWednesday() || repeat.isThursday()
					|| repeat.isFriday() || repeat.isSaturday() || repeat
					.isSunday());
			if (check == false) {
				// With no weekday repeat, the alarm stays on only if some particular date is later
				// than today, or is today with a stored time after Constants.CURRENT_HOUR and
				// CURRENT_MINUTE. Otherwise it is switched off in memory and in the database.
				if (alarmInfo.getRepeat_particular_info() != null
						&& alarmInfo.getRepeat_particular_info().isEmpty() == false) {
					SimpleDateFormat simple = new SimpleDateFormat(
							"dd/MM/yyyy", Locale.getDefault());
					for (RepeatParticularDay iterable_element : alarmInfo
							.getRepeat_particular_info()) {
						try {
							// Both sides are dates at midnight, so today's date compares equal.
							int compare = simple.parse(
									iterable_element.getDate()).compareTo(
									simple.parse(simple.format(Calendar.getInstance(Locale.getDefault())
											.getTime())));
							if (compare == 0) {// equals
								// Stored 14:30 against a current 14:10 is still ahead, so the
								// alarm stays on; 14:10 against 14:10 is not.
								if (alarmInfo.getTime_info().getHour() > Constants.CURRENT_HOUR
										|| (alarmInfo.getTime_info().getHour() == Constants.CURRENT_HOUR && alarmInfo
												.getTime_info().getMinutes() > Constants.CURRENT_MINUTE)) {
									check = true;
									break;
								}
							} else if (compare > 0) {
								check = true;
								break;
							}
						} catch (ParseException e) {
							// A date that fails to parse is skipped and cannot keep the alarm on.
							e.printStackTrace();
						}
					}
					if (check == false) {
						alarmInfo.setState(false);
						DatabaseUtil.updateAlarmState(alarmInfo.getId(),false);
					}
				} else {
					alarmInfo.setState(false);
					DatabaseUtil.updateAlarmState(alarmInfo.getId(), false);
				}
			}
			// Disarm cancels this alarm's pending intent whatever the repeat settings.
			removeAlarm(alarmId);
		}

		finish();
	}

	/**
	 * prepare is synchronous, so start follows at once, and a looping player rings until released.
	 * Failures are only logged, which leaves mp as an idle player or null.
	 */
	private void playSound(String path) {
		try {
			stopSound();
			mp = new MediaPlayer();
			mp.setDataSource(path);
			mp.setLooping(true);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopSound() {
		if (mp != null) {
			// Released whether it plays or not, so a player that failed to prepare is not kept.
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Pressing back counts as a snooze.
		alarmStop(true);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	/**
	 * Schedules this activity at a wall-clock time, with RTC_WAKEUP waking the device.
	 * FLAG_CANCEL_CURRENT replaces any pending intent with the same request code.
	 */
	private void setAlarm(int alarmId, long time) {
		DatabaseUtil.updateSnoozedNum(alarmId, 0);
		Intent intent = new Intent(this,AlarmReceive.class);
		Bundle b = new Bundle();
		b.putInt("alarmId", alarmId);
		intent.putExtras(b);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, alarmId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	/**
	 * Rebuilds a pending intent for the same activity and request code as setAlarm so that
	 * AlarmManager.cancel matches it.
	 */
	public void removeAlarm(int alarmId) {
		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceive.class);
		Bundle b = new Bundle();
		b.putInt("alarmId", alarmId);
		intent.putExtras(b);
		PendingIntent sender = PendingIntent.getActivity(this, alarmId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Cancel alarms
		alarmManager.cancel(sender);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//turn the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		//keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//show the activity over the lock screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		//dismiss the keyguard so the window is shown immediately
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);		
		// The wake lock is created once and reused across resumes; onPause releases it.
		if (mWakeLock == null){
		        mWakeLock = pm.newWakeLock(//
		        PowerManager.FULL_WAKE_LOCK /*CPU on, screen and keyboard bright*/
		        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG"/*Tag for debugging*/);
		     }
		
		if(!mWakeLock.isHeld())
		  mWakeLock.acquire();
		
		// Sensors are registered again on each resume because onPause unregisters this listener
		// from every sensor.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private PowerManager.WakeLock mWakeLock;

	@Override
	protected void onPause() {
	    super.onPause();
	    
	        if(mWakeLock != null && mWakeLock.isHeld())
	                 mWakeLock.release();
	    
	        sensorManager.unregisterListener(this);
	    }
	
	@Override
	public void onSensorChanged(SensorEvent event) {	
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
		
		
        mAccelLast = mAccelCurrent;
        // Magnitude of the acceleration vector; a device at rest reads about 9.81.
        mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
        float delta = mAccelCurrent - mAccelLast;
        mAccel = mAccel * 0.9f + delta; // perform low-cut filter

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {           
   
        	// An x-axis reading above 9 disarms after a one-second pause on this thread. Otherwise
        	// a filtered jump above 12 disarms: with mAccel 0, a magnitude going from 9.8 to 25
        	// gives 15.2.
        	if(x>9)
        	{
        		try {
					Thread.sleep(1000);
					buttonDisarm.setVisibility(View.GONE);
					alarmStop(false);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

        		
        	}
            else if (mAccel > 12) {           	
            	buttonDisarm.setVisibility(View.GONE);
				alarmStop(false);
				finish();
            }
            
        }

        if(event.sensor.getType() == Sensor.TYPE_PROXIMITY)
        {
        	float maxRange= proximitySensor.getMaximumRange();
        	// Any proximity value other than the maximum range counts as something near the sensor
        	// and snoozes the alarm.
        	if(event.values[0]!=maxRange)
        	{
        		
        		
        		buttonSnooze.setVisibility(View.GONE);
				alarmStop(true);
        	}
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
