/*
 * Lists alarm sound titles with a play/stop toggle on each row, and plays the matching file from
 * the AlarmClock folder through one static MediaPlayer. getView binds each row and attaches a
 * click listener. The listener records the tapped position in the shared fields and calls
 * notifyDataSetChanged, so getView then recomputes every row's icon from datas, currpos and
 * pressedagain. Playback is tracked by a separate pair of fields, clickpos and playstatus.
 * playSound always releases any earlier player through stopSound before it starts, so the single
 * static field holds at most one player across all adapter instances.
 */
package com.norsadex.reminder.app.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsadex.reminder.app.R;
import com.norsadex.reminder.app.SharePrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter1 extends BaseAdapter {
	
	private Context context = null;
	List<String> list;
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater mLayoutInflater = null;
	ViewHolder container;
	public static int a, b;
	/**
	 * Shared by all instances so stopSound can be called without an adapter; null means nothing is
	 * loaded.
	 */
	public static MediaPlayer mp = null;
	/**
	 * Static position of the last tapped row; getView shows the stop icon only on the row whose
	 * position equals both this and currpos.
	 */
	public static int datas;
	/**
	 * Row whose file was last started; -1 until the first tap. Together with playstatus it decides
	 * whether a repeat tap stops or restarts playback.
	 */
	int clickpos = -1;
	boolean playstatus;
	File folder;
	SharePrefs shareprefs;
	ArrayList<Integer> itemPos = new ArrayList<Integer>();
	boolean booltest;
	/**
	 * Row currently drawn as active; reset to -1 when getView redraws that row after a second tap.
	 */
	int currpos = -1;
	String pressedagain;

	public MusicListAdapter1(Context appContext, List<String> list) {
		context = appContext;
		this.list = list;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareprefs = new SharePrefs(appContext);
		// Runs on every construction, and since datas is static it also changes what other
		// instances draw.
		datas = 123;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.musiclist_item1, null);
			container = new ViewHolder();
			container.textTitle = ((TextView) v
					.findViewById(R.id.text_title1123));
			container.tog_state = ((TextView) v.findViewById(R.id.tog_state1));
			v.setTag(container);
		} else {
			container = (ViewHolder) v.getTag();
		}

		// onClick reads the position back from this tag, because a recycled view may now show a
		// different row.
		container.tog_state.setTag(position);
		final String str = list.get(position);
		container.textTitle.setText(str);
		// Example: after a tap on row 2, datas and currpos are 2 and pressedagain is false, so row
		// 2 gets the stop icon and every other row gets play. After a second tap on row 2,
		// pressedagain is true, so row 2 shows play and currpos drops to -1.
		if (datas == position) {
			booltest = false;
			if (currpos == position) {
				if (pressedagain == "true") {
					container.tog_state
							.setBackgroundResource(R.drawable.ic_play_pressed);
					currpos = -1;
				} else {
					container.tog_state
							.setBackgroundResource(R.drawable.ic_stop_pressed);
				}
			} else {
				container.tog_state
						.setBackgroundResource(R.drawable.ic_play_pressed);
			}
		} else {
			booltest = true;
			container.tog_state
					.setBackgroundResource(R.drawable.ic_play_pressed);
		}

		container.tog_state.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A second tap on the active row only sets pressedagain; the redraw in getView
				// clears currpos, so a third tap takes the else branch and marks the row active
				// again.
				if (currpos == position) {
					container.tog_state
							.setBackgroundResource(R.drawable.ic_play_pressed);
					pressedagain = "true";
					notifyDataSetChanged();

				} else {
					
					datas = (Integer) v.getTag();
					currpos = datas;
					pressedagain = "false";
					container.tog_state
							.setBackgroundResource(R.drawable.ic_stop_pressed);

					notifyDataSetChanged();

				}
				// Toggle playback of the file at this position in the alarm sound folder
				folder = new File(
						"sdcard"+File.separator+"AlarmClock"+ File.separator
								+ "");
				File[] files = folder.listFiles();
				// listFiles() gives null when the folder is gone or unreadable.
				int sizef = files == null ? 0 : files.length;

				// The file is picked by the row's position in the listFiles array; the loop acts
				// only when that position is below the file count, so a row with no file at that
				// index plays nothing.
				for (int i = 0; i < sizef; i++) {
					if (i == position) {
						
						// Example: the first tap on row 2 sets clickpos to 2 and plays; a second
						// tap stops because playstatus is true; a third tap plays again.
						if (clickpos == position) {
							if (playstatus) {
								playstatus = false;
								stopSound();
							} else {
								playstatus = true;
								playSound(files[position].toString());
							}
						} else {
							clickpos = position;
							playstatus = true;
							playSound(files[position].toString());
						}
					}
				}

			}
		});

		return v;
	}

	private class ViewHolder {
		public TextView textTitle;

		public TextView tog_state;
	}

	private void playSound(String soundPath) {
		try {
			// Releasing first keeps a single player; prepare() is synchronous and loads the file
			// before start().
			stopSound();
			mp = new MediaPlayer();

			mp.setDataSource(soundPath);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the player whether it plays, has finished or never started.
	 */
	public static void stopSound() {
		if (mp != null) {
			mp.release();
			mp = null;
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the title string.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
