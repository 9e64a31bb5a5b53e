/*
 * Offers the AlarmClock folder's sound files as alarm sounds, with a button that switches to the
 * device-library picker in MusicList. On create, getSD collects the folder's file names into list,
 * which backs MusicListAdapter1. A tap rebuilds the file's path from the folder and the tapped
 * name, then passes name and path to the SetAlarm singleton before closing. The list is read from
 * storage only when storage is mounted and is not refreshed while the screen is open.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.norsadex.reminder.app.adapter.MusicListAdapter1;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the files in the AlarmClock folder on external storage. A tap picks the file that its row
 * names.
 */
public class MusicList1 extends Activity{
	ListView musiclist;
	SharePrefs shareprefs;

	Context context;
	private LinkedList<String> mListItems;
	int mLastFirstVisibleItem, mLastVisibleItemCount;
	MusicListAdapter1 musicAdapter;
	Button btn_earn_more_songs;
	/**
	 * File names without the folder, in the order listFiles returned them, which the platform does
	 * not guarantee to be sorted; row positions index into this list.
	 */
	private List<String> list;
	File f;

	MediaPlayer mp = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musiclist1);
		shareprefs = new SharePrefs(this);
		earnMoreSongs();
		initView();
		initListener();

	}

	private void initView() {
		musiclist = (ListView) findViewById(R.id.list_view1);
		// list is assigned only when external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			list = getSD();
		}
		musicAdapter = new MusicListAdapter1(MusicList1.this, list);
		musiclist.setAdapter(musicAdapter);
		musicAdapter.notifyDataSetChanged();
	}

	private List<String> getSD() {
		List<String> item = new ArrayList<String>();
		// A relative path; the click handler uses the same folder again to rebuild the full path.
		f = new File("sdcard/AlarmClock");

		File[] files = f.listFiles();

		// listFiles() returns null when the folder does not exist
		if (files != null && Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			for (int i = 0; i < files.length; i++) {

				File file = files[i];
				// Keeps the part after the last '/', e.g. "sdcard/AlarmClock/ring.mp3" becomes
				// "ring.mp3".
				String myfile = file.getPath().substring(
						file.getPath().lastIndexOf("/") + 1,
						file.getPath().length());
				item.add(myfile);
			}

		}

		return item;

	}

	private void initListener() {

		musiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String soundPath;
				MusicListAdapter1.stopSound();
				f=new File("sdcard/AlarmClock");

				// The tapped row shows the file's name, as listed when the screen opened.
				soundPath = new File(f, list.get(position)).toString();
				// The name shown in the row becomes the sound name, e.g. "ring.mp3" with path
				// "sdcard/AlarmClock/ring.mp3".
				SetAlarm.getInstance().setSoundName(list.get(position), soundPath);

				MusicList1.this.finish();

			}

		});

	}

	/**
	 * Wires the button that closes this screen and opens MusicList with a slide-left transition.
	 */
	private void earnMoreSongs() {
		btn_earn_more_songs = (Button) findViewById(R.id.btn_earn_more_songs);
		btn_earn_more_songs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calling finish() before startActivity keeps this picker off the back stack, so
				// backing out of MusicList does not return here.
				finish();
				Intent i = new Intent(getApplicationContext(), MusicList.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

	}

	@Override
	public void onPause() {
		// Ends the adapter's preview, the only player this screen plays.
		MusicListAdapter1.stopSound();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Only a playing preview is released here; onPause then also calls stopSound as the screen
		// leaves.
		if (MusicListAdapter1.mp != null && MusicListAdapter1.mp.isPlaying()) {
			MusicListAdapter1.mp.release();
			MusicListAdapter1.mp = null;
		}

		finish();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
