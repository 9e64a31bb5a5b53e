/*
 * Runs the launch path with a local StubServer on port 80. Splash is idled until it finishes, and
 * the intent it started must open CircleActivity. Its clock must read h:mm:ss, then a line break,
 * then AM or PM. Once view2 shows, its cancel button is clicked, and the window is drawn into a
 * bitmap written to target/home.png. Native graphics and the fixed 360x640dp xhdpi configuration
 * make that drawing real pixels of a known size. The finally block stops the server even when an
 * assertion fails, so port 80 is freed.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.norsadex.reminder.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the launcher activity Splash with the stand-in server up, then the home screen it
 * opens, saved with its ads as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void splashOpensTheHomeScreenWithTheClock() throws Exception {
		StubServer server = StubServer.start();
		try {
			Host.prepare();
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			Host.idleUntil(splash::isFinishing);
			Intent home = shadowOf(splash).getNextStartedActivity();
			assertEquals(CircleActivity.class.getName(), home.getComponent().getClassName());

			CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, home).setup().get();
			TextView time = circle.findViewById(R.id.txt_time);
			assertEquals(View.VISIBLE, time.getVisibility());
			assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{1,2}:\\d\\d:\\d\\d\n[AP]M"));

			// Once the stand-in ads are in, the full-screen one is closed as a user would.
			Host.idleUntil(() -> circle.findViewById(R.id.view2).getVisibility() == View.VISIBLE);
			circle.findViewById(R.id.btn_cancel).performClick();
			View screen = circle.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/home.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			server.stop();
		}
	}
}
