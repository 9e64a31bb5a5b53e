/*
 * Adapts parallel string arrays to a list whose rows show a title and an icon. The row count is
 * the icon-URL array's length, so every other array the rows read must be at least that long.
 * getView reuses the recycled row when one is given, sets the title at that position and hands the
 * icon URL to ImageLoader to fill the image view.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.reminder.app.imageloader.ImageLoader;

public class MoreAppsAdapter extends BaseAdapter {

	private Activity activity;
	private String[] title, positionID, appiconUrl, appstore_url, appStoreName;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private int mode = 1;
	private DisplayMetrics metrics;

	/**
	 * Parameter order is icon URLs, titles, click URLs, ids, store names; MoreAppList passes its
	 * arrays in this order.
	 */
	public MoreAppsAdapter(Activity act, String[] appicon_url, String[] ttl,
                           String[] app_store_url, String[] position_id,
                           String[] app_store_name)

	{

		this.activity = act;

		this.appiconUrl = appicon_url;
		this.appStoreName = app_store_name;
		this.title = ttl;
		this.positionID = position_id;
		this.appstore_url = app_store_url;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());

	}

	@Override
	public int getCount() {
		return appiconUrl.length;
	}

	@Override
	public Object getItem(int position) {

		// The item is the boxed position itself, not the entry's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(R.layout.row_design_moreapps, null);

		TextView text = (TextView) vi.findViewById(R.id.text);

		Button button = (Button) vi.findViewById(R.id.button_download);

		ImageView image = (ImageView) vi.findViewById(R.id.icon);

		// setting all values in listview
		text.setText(title[position]);

		imageLoader.DisplayImage(appiconUrl[position], image);

		return vi;

	}
}
