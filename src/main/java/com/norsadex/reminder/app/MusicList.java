/*
 * Lets the user pick an alarm sound from the device's audio library. A MediaStore query over
 * external audio, sorted by title, supplies a cursor that backs MusicListAdapter. A tap stops any
 * preview, reads that row's title and file path, hands them to the SetAlarm singleton and closes
 * the screen. The cursor stays open for the list's lifetime and is closed in onDestroy.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsadex.reminder.app.adapter.MusicListAdapter;

public class MusicList extends Activity{
	ListView musiclist;
	public static int varpos = -1;
	Cursor c = null;

	Context context;

	MusicListAdapter musicAdapter;

	MediaPlayer mp = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musiclist);
		initView();
		initListener();

	}

	private void initView() {
		musiclist = (ListView) findViewById(R.id.musicList);
		// The projection fixes the column indexes the click handler reads by number: 0 is _ID, 1
		// is TITLE and 2 is DATA, the file path.
		c = getContentResolver().query(
		        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		        new String[] {
		                BaseColumns._ID,
		                MediaStore.Audio.AudioColumns.TITLE,
		                MediaStore.Audio.AudioColumns.DATA,
		        }, null, null, MediaStore.Audio.Media.TITLE);

		musicAdapter = new MusicListAdapter(MusicList.this, c);
		musiclist.setAdapter(musicAdapter);
	}

	private void initListener() {

		musiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MusicListAdapter.stopSound();
				
				// List positions match cursor rows, so moving to position selects the tapped
				// track.
				c.moveToPosition(position);
				String soundName = c.getString(1);
				String soundPath = c.getString(2);
				
				SetAlarm.getInstance().setSoundName(soundName, soundPath);
				MusicList.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		c.close();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Ends the adapter's preview, the only player this screen plays.
		MusicListAdapter.stopSound();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Only a playing preview is released here; onPause also stops the preview through
		// stopSound as the screen leaves.
		if (MusicListAdapter.mp != null && MusicListAdapter.mp.isPlaying()) {
			MusicListAdapter.mp.release();
			MusicListAdapter.mp = null;
		}

		finish();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
