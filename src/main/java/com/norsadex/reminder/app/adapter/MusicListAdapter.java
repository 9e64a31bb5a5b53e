/*
 * Lists audio tracks from a cursor, showing each title and file path with a play/stop toggle, and
 * plays the chosen file through one static MediaPlayer. Clicking a toggle records its position in
 * datas and currpos and sets pressedagain. It then redraws the list with notifyDataSetChanged so
 * bindView repaints every icon. Next it requeries the MediaStore sorted by title to play or stop
 * the track at that position. The adapter's cursor must therefore list its columns as _ID, TITLE,
 * DATA and keep the same title order as that query.
 */
package com.norsadex.reminder.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norsadex.reminder.app.R;

import java.io.IOException;

public class MusicListAdapter extends CursorAdapter {
	/**
	 * Replaced on each bindView call; newView reads it right after its own bindView to set that
	 * holder's position.
	 */
	RowViewHolder rowView;
	private Context context ;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Static, so all adapter instances share one player; playSound releases the old player before
	 * creating another.
	 */
	public static MediaPlayer mp = null;
	/**
	 * -1 means no row is marked as playing. It is reset to -1 when a pressed-again row is redrawn.
	 */
	int currpos = -1;
	boolean booltest;
	/**
	 * Set to "true" when the playing row is pressed again and to "false" when a new row is
	 * pressed; it stays null until the first click.
	 */
	String pressedagain;
	Cursor cursor;
	public static int firstValue,secondValue;
	
	public static int datas;

	public MusicListAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		datas = 123;
	}

	@Override
	public View newView(Context context, Cursor cursor, final ViewGroup parent) {
		final	View v = mLayoutInflater.inflate(R.layout.musiclist_item, parent, false);
		bindView(v, context, cursor);
		rowView.position = cursor.getPosition();

		final int pos = cursor.getPosition();
		
		rowView.tog_state.setTag(pos);
		
		return v;
	}

	@Override
	public void bindView(final View v, final Context context, Cursor c1) {
		this.cursor = c1;
		// Columns 1 and 2 are title and file path, matching the projection used in the click
		// handler.
		final String title = cursor.getString(1);
		final String path = cursor.getString(2);	

		rowView = new RowViewHolder();

		rowView.textTitle = (TextView) v.findViewById(R.id.text_title);
		rowView.textTitle.setText(title);
		
		rowView.textPath = (TextView) v.findViewById(R.id.text_path);
		rowView.textPath.setText(path);
		
		rowView.tog_state = (TextView) v
				.findViewById(R.id.tog_state);
		
		final int  pos = c1.getPosition();
		rowView.tog_state.setTag(pos);
		
		
		// Only the row at datas can show stop: it does so while it is currpos and was not pressed
		// again. A pressed-again row shows play and clears currpos, so the next press on it plays
		// again. Every other row shows play.
		if(datas == pos)  
		{
			booltest = false;
			
			if(currpos == pos)  
			{
				if(pressedagain == "true"){
					rowView.tog_state.setBackgroundResource(R.drawable.ic_play_pressed);
					currpos = -1;
				}
				else{
				rowView.tog_state.setBackgroundResource(R.drawable.ic_stop_pressed);
				}
			}else{rowView.tog_state.setBackgroundResource(R.drawable.ic_play_pressed);}
		}
		
		else{
			booltest = true;
			   rowView.tog_state.setBackgroundResource(R.drawable.ic_play_pressed);
		}
		
		rowView.tog_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Integer pos = (Integer) v.getTag();
				
				// A press on the row at currpos marks a stop. Otherwise the pressed row becomes
				// both datas and currpos and shows stop at once, before the redraw.
				if(currpos == pos)  
				{
					v.setBackgroundResource(R.drawable.ic_play_pressed);
					pressedagain = "true";
					notifyDataSetChanged();
				}else{
					datas = (Integer) v.getTag();
				currpos = datas;
				pressedagain = "false";
			    v.setBackgroundResource(R.drawable.ic_stop_pressed);
			    notifyDataSetChanged();
				}
				
				// The clicked position is looked up in a fresh title-sorted query, so it names the
				// same track only if the adapter's cursor uses that order.
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.DATA, }, null, null,
						MediaStore.Audio.Media.TITLE);

				cursor.moveToPosition(pos);
				for (int i = 0; i < cursor.getCount(); i++) {
					if (i == pos) {
						// A second press on the playing row stops it; any other row plays.
						if (pressedagain == "true") {
							stopSound();
						} else {
							playSound(cursor.getString(2));
						}
					}
						
					
				}
				cursor.close();

				
				

			}
		});
    	
	}

	private void playSound(String soundPath) {
		try {
			// Releasing any current player first keeps a single sound playing. prepare runs
			// synchronously. If a caught exception occurs, the new player stays in mp unstarted
			// until the next stopSound.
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

	protected Object getContentResolver() {
		return null;
	}

	/**
	 * Releases and clears the player, whether it plays or has finished.
	 */
	public static void stopSound() {
		// With no player this does nothing; clearing mp lets the next playSound start fresh.
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	

	/**
	 * position is set only in newView.
	 */
	protected static class RowViewHolder { 
       public TextView textTitle, textPath, tog_state ;
		public int position ;
    }
	
}
