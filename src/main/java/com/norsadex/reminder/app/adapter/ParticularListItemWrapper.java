/*
 * Holds one inflated particular-day row and looks up its date TextView on the first call, then
 * returns the cached view on later calls without searching again.
 */
package com.norsadex.reminder.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norsadex.reminder.app.R;

public class ParticularListItemWrapper {
	
	private View rowContents = null;
	private TextView textDate = null;
	
	public ParticularListItemWrapper(View base) {
		rowContents = base;
	}
	
	public TextView getTextDate() {
		if (this.textDate == null) {
			this.textDate = (TextView) rowContents.findViewById(R.id.text_date);
		}
		
		return this.textDate;
	}

}
