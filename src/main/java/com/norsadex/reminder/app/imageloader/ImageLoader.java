/*
 * DisplayImage first records which URL each view wants, then answers from memory when it can and
 * otherwise hands the work to a pool of three threads. On a pool thread getBitmap downloads into a
 * cache file named by the URL's hashCode and decodes it; the bitmap is stored in memory and posted
 * to the main thread. The imageViews map guards against views that are reused: a result is shown
 * only if the view still maps to the URL that was loaded. Both maps are synchronized wrappers
 * because pool threads and the main thread both use them.
 */
package com.norsadex.reminder.app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images by URL on background threads, keeps them in memory and in the app's cache
 * folder, and sets each on its ImageView on the UI thread, unless the view has since been given
 * another URL.
 */
public class ImageLoader {
	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys, so a view that is no longer used elsewhere can be collected without being removed
	 * from this map.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Three workers; further requests wait in the pool's queue until one is free.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before any load, so a later call for the same view replaces the URL that a
		// pending load will check against.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// Checks the view's latest URL; e.g. a list row given URL A and then
						// reused for B drops A's bitmap when A arrives and shows only B's.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the decimal hashCode of the URL, so a second call for the same URL
		// reads the file instead of the network.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.close();
			}
			// decodeFile returns null for data it cannot decode; DisplayImage then leaves the view
			// as it was.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file so that the next call downloads again instead of
			// decoding it.
			file.delete();
			return null;
		}
	}
}
