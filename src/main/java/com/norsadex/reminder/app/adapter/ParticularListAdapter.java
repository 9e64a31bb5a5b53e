/*
 * Shows the dates from a RepeatParticularDay list, one row per entry, with a delete control on
 * each row. A tap on delete reads the row position stored on the control, asks the SetAlarm
 * singleton to remove that entry and refreshes the list, which re-reads itemList's size through
 * getCount.
 */
package com.norsadex.reminder.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsadex.reminder.app.R;
import com.norsadex.reminder.app.SetAlarm;
import com.norsadex.reminder.app.entity.RepeatParticularDay;

import java.util.ArrayList;

public class ParticularListAdapter extends BaseAdapter {
	
	private Context context = null;
	private ArrayList<RepeatParticularDay> itemList;
	
	public ParticularListAdapter(Context context, ArrayList<RepeatParticularDay> dayInfo) {
		this.context = context;
		itemList = dayInfo;
	}

	@Override
	public int getCount() {
		
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns 0 for every position rather than an item.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ParticularListItemWrapper wrapper = null;
		// A non-null context always takes the else branch, so each call inflates and tags a new
		// row.
		if (row != null && context == null) {
			wrapper = (ParticularListItemWrapper) row.getTag();
		}
		else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.expand_particular, null);
			container = new ViewHolder();			
			container.text_delete = (TextView) row.findViewById(R.id.text_delete);
			wrapper = new ParticularListItemWrapper(row);
			row.setTag(wrapper);
			row.setTag(container);
		}

		// The tag holds the ViewHolder because it was set after the wrapper.
		container = (ViewHolder) row.getTag();
		container.text_delete.setTag(position);
		
		// A null date leaves the TextView as it was inflated.
		String item = itemList.get(position).getDate();
		
		if (item != null) {
			TextView text_view = wrapper.getTextDate();
			text_view.setText(item);
		}
		container.text_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The position comes from the tag set at bind time, so it names the row this
				// control was bound for.
				int data = (Integer) v.getTag();
				SetAlarm.getInstance().removeParticularInfo(data);
				notifyDataSetChanged();
			}
		});
		return row;
	}
	
	ViewHolder container;
	private class ViewHolder {
		public TextView text_delete;
	}

}
