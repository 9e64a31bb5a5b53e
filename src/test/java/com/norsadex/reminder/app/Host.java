/*
 * Sets up what a device would give the app under Robolectric: mounted external storage rooted at
 * the working folder's sdcard, the app database, empty sound files the MediaPlayer shadow will
 * play, and a helper that pumps the main looper until a condition holds. prepare runs storage
 * before the database setup.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.norsadex.reminder.app.common.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The host's part that a device gives the app: storage, database, sounds, a running looper. */
final class Host {
	static final String[] SOUNDS = { "Early Sunrise Song.mp3", "Get Out Of Bed.mp3", "Good Morning.mp3" };

	/** External storage is the working folder's sdcard, mounted. */
	static void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The relative path resolves against the working folder, so the relative files that sounds
		// writes end up under this same directory.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("sdcard").toAbsolutePath());
	}

	/** Storage, and the database open as Splash leaves it. */
	static void prepare() {
		storage();
		Utils.initDatabase(RuntimeEnvironment.getApplication());
	}

	/** Sound files in sdcard/AlarmClock, playable by the MediaPlayer shadow under their relative paths. */
	static void sounds() throws IOException {
		File dir = new File("sdcard/AlarmClock");
		dir.mkdirs();
		// Deletes files left by an earlier test, so the folder then holds exactly the names in
		// SOUNDS.
		for (String name : dir.list()) {
			new File(dir, name).delete();
		}
		for (String name : SOUNDS) {
			// Each file is created empty; playback comes from the shadow's media info registered
			// for this path, not from the file's content.
			new FileOutputStream(new File(dir, name)).close();
			playable("sdcard/AlarmClock/" + name);
		}
	}

	static void playable(String path) {
		// Registers a 60000 ms clip with no preparation delay for this exact path string.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Runs the main looper until done, for at most ten seconds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with a 20 ms sleep each give about ten seconds, plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
