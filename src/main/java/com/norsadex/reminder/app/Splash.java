/*
 * Launch screen activity: it starts a background service, initialises the database, starts
 * AlarmService if the system does not list it as running, and schedules a switch to CircleActivity
 * after a three-second delay on a worker thread. The rest of onCreate then copies bundled raw
 * audio resources onto external storage as .mp3 files, named from a parallel title array, in an
 * AlarmClock folder. The copy runs on the UI thread while the worker sleeps.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.imageloader.LoadAddService;
import com.norsadex.reminder.app.service.AlarmService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Splash extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = new Intent(Splash.this, LoadAddService.class);
        startService(startIntent);

        setContentView(R.layout.splash);

        // These run before the copy loop, so the three-second timer is already counting while the
        // files are written.
        gotoDBCreate();
        checkAlarmService();
        gotoMainAfterSleep();

        // mSongs and title are parallel arrays of eleven entries: index i of each names the same
        // file, so they must keep the same order and length, or title[i] throws
        // ArrayIndexOutOfBoundsException.
        int[] mSongs = {
                R.raw.early_sunrise_song,
                R.raw.get_out_of_bed,
                R.raw.good_morning, R.raw.lie_for_a_while,
                R.raw.musical_hard_alarm,
                R.raw.musical_sof_alarm,
                R.raw.rise_and_shine,
                R.raw.the_day_ahead,
                R.raw.wake_up_in_the_country,
                R.raw.wakeupinthejungle,
                R.raw.getupnow};

        String[] title = {"Early Sunrise Song",
                "Get Out Of Bed", "Good Morning", "Lie for a while",
                "Musical hard alarm",
                "Musical sof alarm", "Rise and shine", "The Day ahead",
                "Wake up in the country", "Wake Up in the jungle",
                "Get up now"};

        // When external storage is not mounted, nothing is copied and no error is raised.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            for (int i = 0; i < mSongs.length; i++) {
                try {
                    String path = Environment.getExternalStorageDirectory()
                            + "/AlarmClock";
                    File dir = new File(path);
                    // mkdirs() returns false once the folder exists, so isDirectory() lets later
                    // iterations, and later launches, proceed; e.g. on the second song mkdirs() is
                    // false and isDirectory() is true.
                    if (dir.mkdirs() || dir.isDirectory()) {
                        String str_song_name = title[i] + ".mp3";

                        // FileOutputStream truncates an existing file, so each launch rewrites all
                        // eleven copies.
                        CopyRAWtoSDCard(mSongs[i], path + File.separator
                                + str_song_name);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams in 1024-byte chunks until read() returns -1; for a 2500-byte resource it writes
     * 1024, 1024 and then 452 bytes. The finally block closes the input either way, and closes the
     * output only if its constructor succeeded.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = null;
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            out = new FileOutputStream(path);
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private void gotoDBCreate() {
        Utils.initDatabase(Splash.this);
    }

    /**
     * The finally block makes the switch to CircleActivity happen even if the sleep is
     * interrupted, and finish() removes the splash from the back stack.
     */
    private void gotoMainAfterSleep() {

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent iMain = new Intent(getApplicationContext(),
                            CircleActivity.class);
                    startActivity(iMain);
                    finish();
                }
            }
        }).start();
    }

    private void checkAlarmService() {

        if (!isMyServiceRunning()) {
            AlarmService.startRunService(getApplicationContext());
        }

    }

    /**
     * Matches running services by fully qualified class name against AlarmService and returns at
     * the first hit.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {

            if (AlarmService.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
