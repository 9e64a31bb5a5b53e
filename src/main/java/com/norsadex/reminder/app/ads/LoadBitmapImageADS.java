/*
 * Each instance starts one background thread that downloads three bitmaps in turn, header, footer,
 * then full-screen. Each comes from the first entry of one of CircleActivity's static URL arrays.
 * The thread then posts a single runnable to the main looper, which calls the listener for each
 * bitmap that loaded. The work begins as soon as the constructor runs.
 */
package com.norsadex.reminder.app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.norsadex.reminder.app.CircleActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the first header, footer and full-screen banner whose URLs CircleActivity parsed from the
 * ad feed, and hands each bitmap to the listener on the UI thread.
 */
public class LoadBitmapImageADS {

	public interface LoadADs {
		void HeaderAds(Bitmap bit);

		void FooterAds(Bitmap bit);

		void fullAds(Bitmap bit);
	}

	public LoadBitmapImageADS(Context context, final LoadADs listener) {
		// Bound to the main looper, so the listener's callbacks run on the UI thread and may touch
		// views.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Bitmap header = load(CircleActivity.appArrayimageheaderimageurl);
				final Bitmap footer = load(CircleActivity.appArrayimagefooterimageurl);
				final Bitmap full = load(CircleActivity.appArrayimagefullscreenimageurl);
				handler.post(new Runnable() {
					public void run() {
						// A banner that failed or had no URL is skipped; the others are still
						// delivered.
						if (header != null) {
							listener.HeaderAds(header);
						}
						if (footer != null) {
							listener.FooterAds(footer);
						}
						if (full != null) {
							listener.fullAds(full);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String[] urls) {
		// A missing or empty URL array yields null instead of an error.
		if (urls == null || urls.length == 0) {
			return null;
		}
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				// BitmapFactory.decodeStream returns null for data it cannot decode, which the
				// listener step then skips.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally, so the stream is released even if decoding fails.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
