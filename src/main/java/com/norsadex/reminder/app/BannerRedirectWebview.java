/*
 * Builds a WebView in code, makes it the whole content of a screen without a title bar, then loads
 * the URL from the launching intent.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra, following its links in place.
 */
public class BannerRedirectWebview extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this);
		// With a WebViewClient set, clicked links load inside this WebView instead of being handed
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
