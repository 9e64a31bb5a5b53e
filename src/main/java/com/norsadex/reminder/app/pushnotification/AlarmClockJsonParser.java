/*
 * Holds one lazily created instance and, on each call, reads the whole response body of a URL as
 * one string and parses it as a JSON object. An empty body parses as {}. Any IO or JSON error is
 * printed and answered with a new empty object, so callers get an object rather than null from
 * here.
 */
package com.norsadex.reminder.app.pushnotification;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a URL and reads its answer as a JSON object; an empty object when that fails.
 */
public class AlarmClockJsonParser {
	private static AlarmClockJsonParser instance = null;

	public static synchronized AlarmClockJsonParser getInstance() {
		if (instance == null) {
			instance = new AlarmClockJsonParser();
		}
		return instance;
	}

	public JSONObject getJSONFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// The \A delimiter matches only at the start of the input, so next() returns the
				// entire stream as one token.
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
			} finally {
				// Closed in finally, so the stream is released even when the body is not valid
				// JSON.
				in.close();
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
