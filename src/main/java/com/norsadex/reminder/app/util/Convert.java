/*
 * Converts dp to pixels by the screen density, rounding half up: at density 1.5, 3 dp gives 4.5 +
 * 0.5 = 5.
 */
package com.norsadex.reminder.app.util;

import android.content.Context;

public class Convert {

	/** Density-independent pixels to screen pixels, rounded. */
	public static int PixelFromDp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
