package com.norsadex.reminder.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

public class AlarmService extends Service {
	public static AlarmService Instance=null;
	static AlarmCheckThread checkThread=null;
	public AlarmService(){
		
	}
	public void onCreate() {
		Instance=this;
	}
	public static AlarmService getInstance(){
		return Instance;
	}
	
	PowerManager.WakeLock lock=null;
	/**
	 * The first start command takes the wake lock and starts the check thread; later ones keep
	 * that thread running instead of starting another.
	 */
	public void onStart(Intent intent,int startid)
	{
		if (lock == null) {
			initWake();
		}
		AlarmCheckThread.isRunning = true;
		if (checkThread == null || !checkThread.isAlive()) {
			checkThread=new AlarmCheckThread(getApplicationContext());
			checkThread.start();
		}
	}
	/**
	 * A partial wake lock keeps the CPU running, so the thread's sleep loop continues while the
	 * screen is off.
	 */
	private void initWake() {
		 PowerManager powerMgr = (PowerManager) 
		 getApplicationContext().getSystemService(Context.POWER_SERVICE);
		 lock=powerMgr.
		 newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyWakeLock");
		 lock.acquire();
	}
	
	public void onDestroy()
	{
		// Ends the check thread after its current wait, and lets the CPU sleep again.
		AlarmCheckThread.isRunning = false;
		if (lock != null && lock.isHeld()) {
			lock.release();
		}
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public static void Kill()
	{
		// Does nothing if the service has never been created.
		if(Instance!=null){
			Intent intent=new Intent(Instance,AlarmService.class);
			Instance.stopService(intent);
		}
	}
	public static void startRunService(Context c) {
    	// Blocks the calling thread for one second before starting the service.
    	SystemClock.sleep(1000);
         Intent serviceLauncher = new Intent(c, AlarmService.class);
         c.startService(serviceLauncher);
	}
	
}
