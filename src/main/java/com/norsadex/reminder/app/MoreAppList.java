/*
 * Shows a set of entries (title, icon and click URL) either as a scrolling list or as a
 * one-at-a-time slide view with next and previous arrows, and switches between the two modes on
 * alternate openings through a stored preference. The entries come from static parallel arrays in
 * LoadAddService, where index i of the icon, title, id and click URL arrays all describe one
 * entry. getLoadJsonData draws the screen from those arrays, and the arrow handlers step the
 * shared index field through them. Tapping a list row or the slide's download area opens
 * BannerRedirectWebview with that entry's click URL. parserMyJson can fill this activity's own
 * arrays from a Volley response and then sets up the same views.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.imageloader.AppController;
import com.norsadex.reminder.app.imageloader.LoadAddService;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppList extends Activity {
	/**
	 * Parallel arrays filled by parserMyJson; the click handlers and arrow navigation read the
	 * LoadAddService arrays instead.
	 */
	public String[] appArray, position_id, appArray_title,
	appArray_desc, app_store_name, appArray_id;
	/**
	 * index is the slide view's current position in the LoadAddService arrays; prev records which
	 * arrow was pressed last, 0 for next and 1 for previous.
	 */
	private int index,prev;
	private ImageView imageview_appicon, img_prev, img_next;
	private Bitmap bitmap;
	private TextView textview_title;
	String CountryName, StateName;
	private LinearLayout linearlayout_download;
	SharedPreferences sharedPreferences;
	/**
	 * restoredText holds the view type read in onCreate before it is toggled, so it reflects the
	 * value stored on the previous opening; "" selects the list view, and any other value,
	 * including null on first run, selects the slide view.
	 */
	private String restoredText,xml;
	/**
	 * Set to 1 once the first slide has been shown, so the first-slide setup in getLoadJsonData
	 * and parserMyJson runs only once.
	 */
	private int firstItemShown = 0;
	ProgressBar progressNewsList;
	int arraylength;
	RelativeLayout rll_hide;
	TreeDListView listView;
	ScrollView linear_layout_slide_view;
	String position_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);

		// permitAll lets getBitmapImage open an HttpURLConnection on the UI thread without
		// StrictMode's network-on-main-thread check throwing.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		rll_hide = (RelativeLayout) findViewById(R.id.rll_hide);
		textview_title = (TextView) findViewById(R.id.text);
		imageview_appicon = (ImageView) findViewById(R.id.icon);
		linearlayout_download = (LinearLayout) findViewById(R.id.linearlayout_download);
		progressNewsList = (ProgressBar) findViewById(R.id.progressNewsList);
		linearlayout_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_banner_redirect = new Intent(
						getApplicationContext(), BannerRedirectWebview.class);
				// index is the slide currently shown, so the download area opens that entry's
				// click URL.
				intent_banner_redirect.putExtra("url",
						LoadAddService.appArray_desc[index]);
				startActivity(intent_banner_redirect);
			}
		});

		listView = (TreeDListView) findViewById(R.id.listView_moreapps);
		linear_layout_slide_view = (ScrollView) findViewById(R.id.scrollview_slide_view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent_banner_redirect = new Intent(
						getApplicationContext(), BannerRedirectWebview.class);
				// List rows follow array order, so the row position indexes the same entry.
				intent_banner_redirect.putExtra("url",
						LoadAddService.appArray_desc[position]);
				startActivity(intent_banner_redirect);
			}
		});
		/*
		 * For shared Prefernces
		 */
		sharedPreferences = getSharedPreferences("moreappview_type", Context.MODE_PRIVATE);
		restoredText = sharedPreferences.getString("viewtype", null);

		// The stored view type alternates between list view and slide view on each visit
		if ("".equals(restoredText)) {

			listView.setVisibility(View.VISIBLE);
			linear_layout_slide_view.setVisibility(View.GONE);
			// Storing "1" makes the next opening take the else branch and show the slide view; the
			// else branch stores "" so the opening after that shows the list again.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("viewtype", "1");
			editor.commit();

			getLoadJsonData();

		} else {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("viewtype", "");
			editor.commit();
			listView.setVisibility(View.GONE);
			linear_layout_slide_view.setVisibility(View.VISIBLE);
			getLoadJsonData();

		}

		img_prev = (ImageView) findViewById(R.id.img_prev);
		img_next = (ImageView) findViewById(R.id.img_next);

		img_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_prev.setVisibility(View.VISIBLE);
				img_next.setImageResource(R.drawable.right_hvr_arw);
				img_prev.setImageResource(R.drawable.left_arw);
				prev = 0;
				// Next does nothing on the last entry.
				if (index < LoadAddService.appArray.length - 1) {
					listView.setVisibility(View.GONE);
					linear_layout_slide_view.setVisibility(View.VISIBLE);
					// getNextImage advances index and updates the title, then the returned icon
					// URL is downloaded into the slide's image view.
					getBitmapImage(getNextImage());
				}
			}
		});
		img_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_next.setImageResource(R.drawable.right_arw);
				img_prev.setImageResource(R.drawable.left_hvr_arw);
				listView.setVisibility(View.GONE);
				linear_layout_slide_view.setVisibility(View.VISIBLE);
				// At index 0 getPreImage leaves index unchanged and returns the first entry, so
				// the first icon is simply loaded again.
				getBitmapImage(getPreImage());
				prev = 1;
			}
		});
	}

	/**
	 * When a network is connected and no country is set, sets Constants.COUNTRY_NAME to
	 * "default_india"; with no network it only shows a toast.
	 */
	private void webServiceCall() {
		ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf = cn.getActiveNetworkInfo();
		if (nf != null && nf.isConnected() == true) {

			if (Constants.COUNTRY_NAME == null) {
				Constants.COUNTRY_NAME = "default_india";
			} else {
				Constants.COUNTRY_NAME.replace(" ", "%20");
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Internet Connection Not Available", Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * Queues a Volley GET through the AppController singleton; Volley delivers the parsed
	 * JSONObject to parserMyJson on the main thread, and the empty error listener means a failed
	 * request changes nothing on screen.
	 */
	private void getJSONObject(String Final_Url) {
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET,
				Final_Url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				parserMyJson(response);

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		AppController.getInstance().addToRequestQueue(jr);

	}

	/**
	 * Expects an object with an "ads" array whose items each carry ad_id, title, icon_image_url
	 * and click_track_url strings; a missing key throws JSONException, which is printed, leaving
	 * the arrays filled only up to the failing item.
	 */
	private void parserMyJson(JSONObject response) {

		final String APP_ID_MORE = "ad_id";
		final String APP_TITLE_MORE = "title";
		final String APP_ICON_URL_MORE = "icon_image_url";
		final String APP_STORE_URL_MORE = "click_track_url";

		JSONArray jsonarray;
		try {

			jsonarray = response.getJSONArray("ads");

			arraylength = jsonarray.length();

			// The arrays are reallocated at the response's length, replacing earlier contents; an
			// empty "ads" array gives zero-length arrays and keeps the progress bar showing.
			appArray_title = new String[arraylength];
			appArray = new String[arraylength];
			appArray_desc = new String[arraylength];
			position_id = new String[arraylength];
			app_store_name = new String[arraylength];

			if (arraylength > 0) {
				progressNewsList.setVisibility(View.GONE);

			}

			for (int i = 0; i < arraylength; i++) {

				JSONObject jsonobjarray = jsonarray.getJSONObject(i);

				// Parsing json
				position_id[i] = jsonobjarray.getString(APP_ID_MORE);

				appArray_title[i] = (jsonobjarray.getString(APP_TITLE_MORE));

				appArray[i] = (jsonobjarray.getString(APP_ICON_URL_MORE));

				appArray_desc[i] = (jsonobjarray.getString(APP_STORE_URL_MORE));

				// The view setup sits inside the loop, so in list mode the adapter is set again on
				// each pass, while in slide mode firstItemShown limits the first-slide setup to
				// the first pass.
				if ("".equals(restoredText)) {

					listView.setVisibility(View.VISIBLE);
					linear_layout_slide_view.setVisibility(View.GONE);

					if (arraylength > 0) {
						MoreAppsAdapter moreadapter = new MoreAppsAdapter(
								this, appArray, appArray_title, appArray_desc,
								position_id, app_store_name);
						listView.setAdapter(moreadapter);
						listView.setDynamics(new SimpleDynamics(.9f, .6f));

					} else {
						listView.setVisibility(View.VISIBLE);
						linear_layout_slide_view.setVisibility(View.GONE);
					}
				} else {
					if (firstItemShown == 0) {
						listView.setVisibility(View.GONE);
						linear_layout_slide_view.setVisibility(View.VISIBLE);

						if (arraylength > 0) {
							index = 0;
							textview_title.setText(appArray_title[index]);
							position_Id = position_id[index];
							getBitmapImage(appArray[index]);
							firstItemShown = 1;
						} else {
							listView.setVisibility(View.VISIBLE);
							linear_layout_slide_view.setVisibility(View.GONE);
						}
					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads and decodes the image synchronously on the calling thread, blocking until it
	 * arrives; if decoding yields null or an IOException occurs, the image view keeps its previous
	 * picture.
	 */
	private void getBitmapImage(final String url) {
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			if (bitmap != null) {
				imageview_appicon.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Steps index back by one unless it is already 0, then returns the icon URL at index. The
	 * loop's first pass compares the entry with itself, so it matches at once and just sets the
	 * title and position_Id for the new index; for example, index 2 becomes 1 and entry 1's title
	 * is shown.
	 */
	protected String getPreImage() {

		if (index != 0) {
			index--;
			for (int i = index; i >= 0; i--) {
				if (LoadAddService.appArray[index] == LoadAddService.appArray[i]) {
					textview_title.setText(LoadAddService.appArray_title[index]);
					position_Id = LoadAddService.position_id[index];
					break;
				}

			}
		}
		return LoadAddService.appArray[index];

	}

	/**
	 * Steps index forward and returns the icon URL at the new index; as in getPreImage, for a
	 * non-null entry the loop matches on its first pass by comparing the entry with itself, then
	 * sets the title and position_Id. The next-arrow handler calls it only while index is below
	 * the last position, e.g. 0 to 1 with three entries.
	 */
	protected String getNextImage() {
		if (index != LoadAddService.appArray.length) {
			index++;
			for (int i = index; i <= LoadAddService.appArray.length; i++) {
				if (LoadAddService.appArray[index]
						.equalsIgnoreCase(LoadAddService.appArray[i])) {
					position_Id = LoadAddService.position_id[index];
					textview_title.setText(LoadAddService.appArray_title[index]);
					break;

				}
			}
		}
		return LoadAddService.appArray[index];

	}

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		super.onResume();

	}

	@Override
	public void onBackPressed() {

		finish();
		super.onBackPressed();

	}

	/**
	 * Builds the screen from LoadAddService's static arrays. While its arraylength is zero or
	 * less, only the progress bar shows and rll_hide is hidden; otherwise the mode in restoredText
	 * picks either the list adapter or the first slide.
	 */
	void getLoadJsonData() {

		if (LoadAddService.arraylength <= 0) {
			progressNewsList.setVisibility(View.VISIBLE);
			rll_hide.setVisibility(View.GONE);
		} else {
			progressNewsList.setVisibility(View.GONE);

			rll_hide.setVisibility(View.VISIBLE);
			if ("".equals(restoredText)) {

				listView.setVisibility(View.VISIBLE);
				linear_layout_slide_view.setVisibility(View.GONE);

				if (LoadAddService.arraylength > 0) {
					MoreAppsAdapter moreadapter = new MoreAppsAdapter(this,
							LoadAddService.appArray,
							LoadAddService.appArray_title,
							LoadAddService.appArray_desc,
							LoadAddService.position_id,
							LoadAddService.app_store_name);
					listView.setAdapter(moreadapter);
					listView.setDynamics(new SimpleDynamics(.9f, .6f));
				} else {
					listView.setVisibility(View.VISIBLE);
					linear_layout_slide_view.setVisibility(View.GONE);
				}
			} else {
				if (firstItemShown == 0) {
					listView.setVisibility(View.GONE);
					linear_layout_slide_view.setVisibility(View.VISIBLE);

					if (LoadAddService.arraylength > 0) {
						// The slide view starts at entry 0, and later arrow presses move index
						// from here.
						index = 0;
						textview_title
								.setText(LoadAddService.appArray_title[index]);
						position_Id = LoadAddService.position_id[index];
						getBitmapImage(LoadAddService.appArray[index]);
						firstItemShown = 1;
					} else {
						listView.setVisibility(View.VISIBLE);
						linear_layout_slide_view.setVisibility(View.GONE);
					}
				}

			}

		}
	}

	/**
	 * Scroll physics for TreeDListView. Each update pulls the velocity toward the scroll limit,
	 * moves the position by velocity times dt over 1000, then damps the velocity.
	 */
	class SimpleDynamics extends Dynamics {
		private float mFrictionFactor;
		private float mSnapToFactor;

		public SimpleDynamics(float frictionFactor, float snapToFactor) {
			mFrictionFactor = frictionFactor;
			mSnapToFactor = snapToFactor;
		}

		@Override
		protected void onUpdate(int dt) {
			// With the factors passed by this class's callers (.9 and .6), a distance of 10 adds 6
			// to the velocity here, and friction then turns a velocity of 100 into 90.
			mVelocity += getDistanceToLimit() * mSnapToFactor;
			mPosition += mVelocity * dt / 1000;
			mVelocity *= mFrictionFactor;
		}
	}

}
