/*
 * Wraps one inflated music row and looks up its title and path TextViews only on first request,
 * caching them so later calls skip findViewById.
 */
package com.norsadex.reminder.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norsadex.reminder.app.R;

public class MusicListItemWrapper {
	
	private View rowContents = null;
	private TextView textTitle = null;
	private TextView textPath = null;
	
	public MusicListItemWrapper(View base) {
		rowContents = base;
	}
	
	public TextView getTextTitle() {
		// If the layout lacks the id, findViewById returns null and the lookup is repeated on the
		// next call.
		if (this.textTitle == null) {
			this.textTitle = (TextView) rowContents.findViewById(R.id.text_title);
		}
		
		return this.textTitle;
	}
	
	public TextView getTextPath() {
		if (this.textPath == null) {
			this.textPath = (TextView) rowContents.findViewById(R.id.text_path);
		}
		
		return this.textPath;
	}

}
