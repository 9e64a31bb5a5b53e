/*
 * Backs an expandable settings screen for one alarm: ten fixed groups at positions 0 to 9, each
 * with a single child panel that edits one part of the Alarm held by the hosting SetAlarm
 * activity. Each panel is inflated once, cached in views by group position, and reloaded from the
 * current alarm whenever getChildView asks for it. The panels' listeners write edits back through
 * getAlarmInfo or the static SetAlarm.getInstance(). Header styling is driven by SharePrefs slots:
 * onGroupExpanded and onGroupCollapsed record positions, and getGroupView reads them to draw a
 * black expanded header or, once, a white collapsed one before clearing them. The context passed
 * in must be a SetAlarm, since it is cast to one on every alarm read.
 */
package com.norsadex.reminder.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.norsadex.reminder.app.MusicList1;
import com.norsadex.reminder.app.R;
import com.norsadex.reminder.app.SetAlarm;
import com.norsadex.reminder.app.SharePrefs;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.ExpandHeader;
import com.norsadex.reminder.app.util.Convert;
import com.norsadex.reminder.app.views.HorizontalToggleButton;
import com.norsadex.reminder.app.views.VerticalToggleButton;

import java.util.ArrayList;

/**
 * The group count follows headerList, but the child panels, fixed header labels and
 * expand/collapse slots cover only positions 0 to 9. A header at a higher position always gets the
 * default styling, and getChildView returns null for it.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Supplies the group count and, for headers not drawn in expanded or collapsed style, the icon
	 * name and label.
	 */
	private ArrayList<ExpandHeader> headerList;
	String groupecollaped,groupexpand;
	int onGroupCollapsedpos, onGroupExpandedpos;
	private ExpandableListView mExpandableListView;
	/**
	 * Cache of child panels, one slot per group position 0 to 9. A slot is filled on first request
	 * and then returned for that group on every later call, because nothing here resets it; the
	 * list's convertView is never used for children.
	 */
	private View[] views = new View[10];
	/**
	 * Holds the per-position expanded and collapsed slots that link onGroupExpanded and
	 * onGroupCollapsed to the header drawing in getGroupView.
	 */
	SharePrefs shareprefs;

	/**
	 * The header list is assigned as passed, not copied, so the group count follows whatever its
	 * owner later adds to or removes from that list.
	 */
	public ExpandListAdapter(Context context, ArrayList<ExpandHeader> headerList) {
		this.context = context;
		this.headerList = headerList;
		shareprefs = new SharePrefs(context);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ExpandHeader headerInfo = (ExpandHeader) getGroup(groupPosition);
		// A fresh holder is built on each call but kept only when a new row is inflated; a
		// recycled row brings back the holder stored in its tag.
		GroupHolder groupHolder = new GroupHolder();
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.expand_header, null);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
			groupHolder.Name = (TextView) convertView.findViewById(R.id.text_name);
			groupHolder.img_down_arrow = (ImageView) convertView
					.findViewById(R.id.img_down_arrow);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// Resets the arrow to the white-style drawable first, because the default branch of
		// expandHeaderBackgroundChange does not touch the arrow and a recycled row may still carry
		// the black one.
		groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
		// The collapse check runs after the expand check. When a group has both slots recorded,
		// the collapse styling wins for this draw, and then both slots are cleared.
		expandHeaderBackgroundChange(groupPosition, groupHolder, headerInfo);
		collapseHeaderBackgroundChange(groupPosition, groupHolder);
		return convertView;
	}

	/**
	 * Views looked up once per inflated header row and kept in the row's tag, so recycled rows
	 * skip findViewById.
	 */
	private class GroupHolder {
		ImageView icon, img_down_arrow;
		TextView Name;
	}

	/**
	 * By the writes in this class, each slot holds either its own position, set by
	 * onGroupExpanded, or -1 after a collapse is consumed, so only the branch for this position
	 * can match. For example, expanding group 3 stores 3 in slot 3, and the next draw of position
	 * 3 takes the Repeat branch. Labels and icons in these branches are fixed per position rather
	 * than read from headerInfo.
	 */
	private void expandHeaderBackgroundChange(int groupPosition, GroupHolder groupHolder,
			ExpandHeader headerInfo) {
		if (groupPosition == shareprefs.getPosExpandedSave0()) {
			groupHolder.Name.setText("Name");
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_user_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave1()) {
			groupHolder.Name.setText("Time");
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_alarm_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave2()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Snooze");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_snooze_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave3()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Repeat");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_refresh_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave4()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Sound Track");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_music_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave5()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Track Duration");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_stop_watch_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave6()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Volume");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_sound_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave7()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Vibration");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_vibration_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave8()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Test Alarm");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_micro_black);
		} else if (groupPosition == shareprefs.getPosExpandedSave9()) {
			groupHolder.Name.setTextColor(Color.BLACK);
			groupHolder.Name.setText("Disarm Method");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow_black);
			groupHolder.icon.setImageResource(R.drawable.ic_preview_black);
		} else {
			// Default styling looks up the icon by the drawable name carried in the header and
			// takes the label from the header's config name, in white.
			int iconId = context.getResources().getIdentifier(headerInfo.getImageName(),
					"drawable", context.getPackageName());
			groupHolder.icon.setImageResource(iconId);
			groupHolder.Name.setText((headerInfo.getConfigName()));
			groupHolder.Name.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Draws the white collapsed header once for a group whose collapse was recorded. It then
	 * clears both that group's collapsed and expanded slots to -1, so later redraws fall through
	 * to the default styling in expandHeaderBackgroundChange.
	 */
	private void collapseHeaderBackgroundChange(int groupPosition, GroupHolder groupHolder) {
		if (groupPosition == shareprefs.getPosCollapsedSave0()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Name");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_user_white);
			// Clearing the expanded slot as well stops later draws of this closed group from
			// falling back into the black expanded branch.
			shareprefs.setPosCollapsedSave0(-1);
			shareprefs.setPosExpandedSave0(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave1()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Time");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_alarm_white);
			shareprefs.setPosCollapsedSave1(-1);
			shareprefs.setPosExpandedSave1(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave2()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Snooze");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_snooze_white);
			shareprefs.setPosCollapsedSave2(-1);
			shareprefs.setPosExpandedSave2(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave3()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Repeat");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_refresh_white);
			shareprefs.setPosCollapsedSave3(-1);
			shareprefs.setPosExpandedSave3(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave4()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Sound Track");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_music_white);
			shareprefs.setPosCollapsedSave4(-1);
			shareprefs.setPosExpandedSave4(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave5()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Track Duration");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_stop_watch_white);
			shareprefs.setPosCollapsedSave5(-1);
			shareprefs.setPosExpandedSave5(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave6()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Volume");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_sound_white);
			shareprefs.setPosCollapsedSave6(-1);
			shareprefs.setPosExpandedSave6(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave7()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Vibration");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_vibration_white);
			shareprefs.setPosCollapsedSave7(-1);
			shareprefs.setPosExpandedSave7(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave8()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Test Alarm");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_micro_white);
			shareprefs.setPosCollapsedSave8(-1);
			shareprefs.setPosExpandedSave8(-1);
		} else if (groupPosition == shareprefs.getPosCollapsedSave9()) {
			groupHolder.Name.setTextColor(Color.WHITE);
			groupHolder.Name.setText("Disarm Method");
			groupHolder.img_down_arrow.setBackgroundResource(R.drawable.input_arrow);
			groupHolder.icon.setImageResource(R.drawable.ic_preview_white);
			shareprefs.setPosCollapsedSave9(-1);
			shareprefs.setPosExpandedSave9(-1);
		}
	}

	/**
	 * Writes the position into its own slot, so slot k holds k while group k is open; positions
	 * above 9 are not recorded. The header only changes style when the list next redraws that row
	 * through getGroupView.
	 */
	public void onGroupExpanded(int groupPosition) {
		if (groupPosition == 0) {
			shareprefs.setPosExpandedSave0(groupPosition);
		} else if (groupPosition == 1) {
			shareprefs.setPosExpandedSave1(groupPosition);
		} else if (groupPosition == 2) {
			shareprefs.setPosExpandedSave2(groupPosition);
		} else if (groupPosition == 3) {
			shareprefs.setPosExpandedSave3(groupPosition);
		} else if (groupPosition == 4) {
			shareprefs.setPosExpandedSave4(groupPosition);
		} else if (groupPosition == 5) {
			shareprefs.setPosExpandedSave5(groupPosition);
		} else if (groupPosition == 6) {
			shareprefs.setPosExpandedSave6(groupPosition);
		} else if (groupPosition == 7) {
			shareprefs.setPosExpandedSave7(groupPosition);
		} else if (groupPosition == 8) {
			shareprefs.setPosExpandedSave8(groupPosition);
		} else if (groupPosition == 9) {
			shareprefs.setPosExpandedSave9(groupPosition);
		}
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Records the collapse in the slot for this position. The slot is consumed and reset by
	 * collapseHeaderBackgroundChange on the next redraw of that group. Positions above 9 are not
	 * recorded.
	 */
	public void onGroupCollapsed(int groupPosition) {
		if (groupPosition == 0) {
			shareprefs.setPosCollapsedSave0(groupPosition);
		}
		else if (groupPosition == 1) {
			shareprefs.setPosCollapsedSave1(groupPosition);
		} else if (groupPosition == 2) {
			shareprefs.setPosCollapsedSave2(groupPosition);
		} else if (groupPosition == 3) {
			shareprefs.setPosCollapsedSave3(groupPosition);
		} else if (groupPosition == 4) {
			shareprefs.setPosCollapsedSave4(groupPosition);
		} else if (groupPosition == 5) {
			shareprefs.setPosCollapsedSave5(groupPosition);
		} else if (groupPosition == 6) {
			shareprefs.setPosCollapsedSave6(groupPosition);
		} else if (groupPosition == 7) {
			shareprefs.setPosCollapsedSave7(groupPosition);
		} else if (groupPosition == 8) {
			shareprefs.setPosCollapsedSave8(groupPosition);
		} else if (groupPosition == 9) {
			shareprefs.setPosCollapsedSave9(groupPosition);
		}
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every group and child maps to the same object, the alarm currently held by the SetAlarm
		// host.
		return ((SetAlarm) context).getAlarmInfo();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group, childPosition is 0 here.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Dispatches on group position to the cached panel builder, and a position outside 0 to 9
		// yields null. The incoming convertView is ignored because each group owns its own cached
		// panel.
		return (groupPosition == 0 ? getNameView()
				: groupPosition == 1 ? getTimeView()
						: groupPosition == 2 ? getSnoozeView()
								: groupPosition == 3 ? getRepeatView()
										: groupPosition == 4 ? getTrackView()
												: groupPosition == 5 ? getDurationView()
														: groupPosition == 6 ? getVolumeView()
																: groupPosition == 7 ? getVibrationView()
																		: groupPosition == 8 ? getTestView()
																				: groupPosition == 9 ? getDisarmView()
																						: null);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's only child is its single settings panel.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headerList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return headerList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the plain group and child positions returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report themselves selectable, so the list delivers child click events for
		// them.
		return true;
	}

	/**
	 * Loads the alarm's current name into the field on every call. Because the watcher is attached
	 * first, that setText fires afterTextChanged and writes the same name straight back into the
	 * alarm.
	 */
	private View getNameView() {
		if (views[0] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[0] = infalInflater.inflate(R.layout.expand_name, null);
			// One watcher, attached when the field is first inflated, copies the text into the
			// alarm.
			final EditText textView = (EditText) views[0].findViewById(R.id.text_name);
			textView.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					// Looks up the alarm at event time, so edits go to whichever alarm SetAlarm
					// holds when the text changes.
					getAlarmInfo().setName(textView.getText().toString());
				}
			});
		}
		((EditText) views[0].findViewById(R.id.text_name)).setText(getAlarmInfo().getName());
		return views[0];
	}

	/**
	 * Tapping the time button asks SetAlarm to show its time dialog. The label is rebuilt from the
	 * alarm's stored hour and minutes on each request, so a newly set time appears on the next
	 * refresh of this panel.
	 */
	private View getTimeView() {
		if (views[1] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[1] = infalInflater.inflate(R.layout.expand_time, null);
			Button textTime = (Button) views[1].findViewById(R.id.button_time);
			textTime.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SetAlarm.getInstance().setTimeShowDialog();
				}
			});
		}
		Button textTime = (Button) views[1].findViewById(R.id.button_time);
		// The three checks are exclusive, so exactly one of them sets the label. Hours above 12
		// are shown minus 12 with PM; for example, hour 15 is passed as 3. Hour 12 is written
		// literally as 12 PM, and hours below 12 are passed as they are with AM, hour 0 as 12.
		if (getAlarmInfo().getTime_info().getHour() > 12) {
			textTime.setText(Utils.getStringHour(getAlarmInfo().getTime_info().getHour() - 12)
					+ ":"
					+ Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes()) + " PM");
		}
		if (getAlarmInfo().getTime_info().getHour() == 12) {
			textTime.setText("12:"
					+ Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes()) + " PM");
		}
		if (getAlarmInfo().getTime_info().getHour() < 12) {
			textTime.setText(Utils.getStringHour(getAlarmInfo().getTime_info().getHour() == 0 ? 12
					: getAlarmInfo().getTime_info().getHour()) + ":"
					+ Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes()) + " AM");

		}
		return views[1];
	}

	/**
	 * Unlike most panels, the seek bar and toggle listeners here are set on every call rather than
	 * only on inflation. For the seek bars, each setOnSeekBarChangeListener call replaces the
	 * previous listener.
	 */
	private View getSnoozeView() {
		if (views[2] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[2] = infalInflater.inflate(R.layout.expand_snooze, null);
		}
		SeekBar durationBar = (SeekBar) views[2].findViewById(R.id.duration_value);
		SeekBar limitBar = (SeekBar) views[2].findViewById(R.id.limit_value);
		final LinearLayout lnSnooze = (LinearLayout) views[2].findViewById(R.id.ln_snooze);
		final TextView limitText = (TextView) views[2].findViewById(R.id.limit_text);
		final TextView durationText = (TextView) views[2].findViewById(R.id.duration_text);

		// Each bar writes its value into the alarm's snooze info and mirrors it in its number
		// label.
		durationBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				getAlarmInfo().getSnooze_info().setLap_duration(progress);
				durationText.setText(Integer.toString(progress));
			}
		});

		limitBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				getAlarmInfo().getSnooze_info().setLap_limit(progress);
				limitText.setText(Integer.toString(progress));
			}
		});

		// Progress is loaded after the listeners are attached. A loaded value that differs from
		// the bar's current position therefore also writes back to the alarm and refreshes the
		// label.
		durationBar.setProgress(getAlarmInfo().getSnooze_info().getLap_duration());
		limitBar.setProgress(getAlarmInfo().getSnooze_info().getLap_limit());

		HorizontalToggleButton onOff = (HorizontalToggleButton) views[2]
				.findViewById(R.id.button_state);
		onOff.setOnCheckedListener(new HorizontalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().setSnooze(isChecked);
				if (isChecked)
					lnSnooze.setVisibility(View.VISIBLE);
				else
					lnSnooze.setVisibility(View.GONE);
			}
		});
		// Visibility is then set directly from the toggle state, so the settings block matches the
		// loaded snooze flag whatever setChecked does with the listener.
		onOff.setChecked(getAlarmInfo().isSnooze());
		if (onOff.isChecked()) {
			lnSnooze.setVisibility(View.VISIBLE);
		} else {
			lnSnooze.setVisibility(View.GONE);
		}
		return views[2];
	}

	/**
	 * The long-press and add-date handlers are attached only on inflation. The toggles, day
	 * buttons and particular-date list are reloaded from the alarm on every call.
	 */
	private View getRepeatView() {
		if (views[3] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[3] = infalInflater.inflate(R.layout.expand_repeat, null);

			ListView listView = (ListView) views[3].findViewById(R.id.listView);
			// The row position is handed to SetAlarm for removal from the particular-date
			// list. Returning true consumes the long press, so no click follows it.
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					SetAlarm.getInstance().removeParticularInfo(position);
					return true;
				}
			});

			Button buttonAdd = (Button) views[3].findViewById(R.id.button_add);
			buttonAdd.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SetAlarm.getInstance().setDateShowDialog();
				}
			});
		}

		final LinearLayout lnRepeat = (LinearLayout) views[3].findViewById(R.id.ln_repeat);
		HorizontalToggleButton onOff = (HorizontalToggleButton) views[3]
				.findViewById(R.id.button_state);
		VerticalToggleButton onMonday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_monday);
		VerticalToggleButton onTuesday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_tuesday);
		VerticalToggleButton onWednesday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_wednesday);
		VerticalToggleButton onThursday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_thursday);
		VerticalToggleButton onFriday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_friday);
		VerticalToggleButton onSaturday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_saturday);
		VerticalToggleButton onSunday = (VerticalToggleButton) views[3]
				.findViewById(R.id.button_sunday);

		// States are loaded before this call's listeners are attached; on the first call no
		// listener exists yet, so loading writes nothing back.
		onOff.setChecked(getAlarmInfo().isRepeat());
		if (onOff.isChecked()) {
			lnRepeat.setVisibility(View.VISIBLE);
		} else {
			lnRepeat.setVisibility(View.GONE);
		}
		onMonday.setChecked(getAlarmInfo().getRepeat_weekday_info().isMonday());
		onTuesday.setChecked(getAlarmInfo().getRepeat_weekday_info().isTuesday());
		onWednesday.setChecked(getAlarmInfo().getRepeat_weekday_info().isWednesday());
		onThursday.setChecked(getAlarmInfo().getRepeat_weekday_info().isThursday());
		onFriday.setChecked(getAlarmInfo().getRepeat_weekday_info().isFriday());
		onSaturday.setChecked(getAlarmInfo().getRepeat_weekday_info().isSaturday());
		onSunday.setChecked(getAlarmInfo().getRepeat_weekday_info().isSunday());

		// Each toggle's listener writes one flag on the alarm looked up at event time. The repeat
		// toggle also shows or hides the repeat settings block.
		onOff.setOnCheckedListener(new HorizontalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().setRepeat(isChecked);
				if (isChecked)
					lnRepeat.setVisibility(View.VISIBLE);
				else
					lnRepeat.setVisibility(View.GONE);
			}
		});

		onMonday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setMonday(isChecked);
			}
		});

		onTuesday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setTuesday(isChecked);
			}
		});

		onWednesday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setWednesday(isChecked);
			}
		});

		onThursday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setThursday(isChecked);
			}
		});

		onFriday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setFriday(isChecked);
			}
		});

		onSaturday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setSaturday(isChecked);
			}
		});
		onSunday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setSunday(isChecked);
			}
		});

		ListView listView = (ListView) views[3].findViewById(R.id.listView);
		// A new ParticularListAdapter is built on each refresh over the alarm's particular-date
		// list, so the rows reflect the alarm's dates as of this call.
		ParticularListAdapter listAdapter = new ParticularListAdapter(context, getAlarmInfo()
				.getRepeat_particular_info());
		listView.setAdapter(listAdapter);
		// Gives the list a fixed height of 80 dp per date, converted to pixels. For example, three
		// dates give 240 dp, and an empty list gets a height of 0.
		listView
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						Convert.PixelFromDp(context, 80) * getAlarmInfo().getRepeat_particular_info().size()));

		return views[3];
	}

	private View getTrackView() {
		if (views[4] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[4] = infalInflater.inflate(R.layout.expand_track, null);
			Button buttonBrowse = (Button) views[4].findViewById(R.id.button_browse);
			buttonBrowse.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Writes the shared static flag before startActivity, so the value is in place
					// when MusicList1 is launched from this context.
					Constants.MUSIC_TYPE = 1;
					Intent intent = new Intent(context, MusicList1.class);
					context.startActivity(intent);
				}
			});
		}
		// The track name is read from the alarm on every refresh, so a track stored on the alarm
		// after browsing shows the next time this panel is requested.
		TextView textName = (TextView) views[4].findViewById(R.id.text_musicName);
		textName.setText(getAlarmInfo().getSound_track());
		return views[4];
	}

	/**
	 * The listener is attached once. Bar moves go to SetAlarm.setSoundDuration rather than
	 * directly to the alarm, and the label mirrors the value.
	 */
	private View getDurationView() {
		if (views[5] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[5] = infalInflater.inflate(R.layout.expand_duration, null);

			SeekBar seekBar = (SeekBar) views[5].findViewById(R.id.duration_value);
			final TextView textView = (TextView) views[5].findViewById(R.id.duration_text);
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					textView.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundDuration(progress);
				}
			});
		}

		SeekBar seekBar = (SeekBar) views[5].findViewById(R.id.duration_value);
		// The listener does not check fromUser, so loading a stored duration that differs from the
		// bar's position also passes it to SetAlarm.
		seekBar.setProgress(getAlarmInfo().getTrack_duration());
		return views[5];
	}

	/**
	 * Three bars set maximum volume, starting volume and creep rate through SetAlarm setters, with
	 * their listeners attached once on inflation. The maturity toggle and all bar positions are
	 * reloaded on every call.
	 */
	private View getVolumeView() {
		if (views[6] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[6] = infalInflater.inflate(R.layout.expand_volume, null);

			SeekBar maxBar = (SeekBar) views[6].findViewById(R.id.max_value);
			final TextView maxText = (TextView) views[6].findViewById(R.id.max_text);
			maxBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					maxText.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundMaxVolume(progress);
				}
			});

			SeekBar startingBar = (SeekBar) views[6].findViewById(R.id.starting_value);
			final TextView startingText = (TextView) views[6].findViewById(R.id.starting_text);
			startingBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					startingText.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundMaturityStartingVolume(progress);
				}
			});

			SeekBar creepBar = (SeekBar) views[6].findViewById(R.id.creep_value);
			final TextView creepText = (TextView) views[6].findViewById(R.id.creep_text);
			creepBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					creepText.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundCreepRate(progress);
				}
			});
		}

		final LinearLayout lnMaturity = (LinearLayout) views[6].findViewById(R.id.ln_maturity);
		SeekBar maxBar = (SeekBar) views[6].findViewById(R.id.max_value);
		SeekBar startingBar = (SeekBar) views[6].findViewById(R.id.starting_value);
		SeekBar creepBar = (SeekBar) views[6].findViewById(R.id.creep_value);
		final HorizontalToggleButton maturityRate = (HorizontalToggleButton) views[6]
				.findViewById(R.id.toggle_state);
		// The toggle flips itself with turn and passes the new state to SetAlarm, which shows or
		// hides the maturity block. setOnClickListener replaces the handler set on the previous
		// refresh.
		maturityRate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				maturityRate.turn(!maturityRate.isChecked());
				SetAlarm.getInstance().setSoundMaturityState(maturityRate.isChecked());
				if (maturityRate.isChecked())
					lnMaturity.setVisibility(View.VISIBLE);
				else
					lnMaturity.setVisibility(View.GONE);
			}
		});
		// Visibility follows the loaded maturity flag directly after setChecked.
		maturityRate.setChecked(getAlarmInfo().getVolume_info().isMaturity_rate());
		if (maturityRate.isChecked()) {
			lnMaturity.setVisibility(View.VISIBLE);
		} else {
			lnMaturity.setVisibility(View.GONE);
		}

		// The bars are loaded after their listeners exist, so a changed value is also passed back
		// to SetAlarm and shown in its label.
		maxBar.setProgress(getAlarmInfo().getVolume_info().getMax_volume());
		startingBar.setProgress(getAlarmInfo().getVolume_info().getStarting_volume());
		creepBar.setProgress(getAlarmInfo().getVolume_info().getCreep_rate());
		return views[6];
	}

	/**
	 * The intensity bar and state toggle listeners are set on every call. The bar stores the
	 * intensity through SetAlarm and previews it on the device vibrator while the user drags.
	 */
	private View getVibrationView() {
		if (views[7] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[7] = infalInflater.inflate(R.layout.expand_vibration, null);
		}

		final LinearLayout lnVibra = (LinearLayout) views[7].findViewById(R.id.ln_vibration);
		SeekBar vibrationBar = (SeekBar) views[7].findViewById(R.id.vibration_value);
		final TextView vibrationText = (TextView) views[7].findViewById(R.id.vibration_text);
		vibrationBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Lifting the finger cancels the repeating preview, which otherwise keeps running.
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.cancel();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				vibrationText.setText(Integer.toString(progress));
				SetAlarm.getInstance().setVibrationValue(progress);

				// Stops any running pattern before starting the new one, so only the latest
				// intensity plays. The pattern waits 0 ms, vibrates progress × 100 ms and pauses
				// 50 ms, repeating from index 0 until cancelled. For example, progress 5 gives 500
				// ms on and 50 ms off; progress 0 gives a 0 ms pulse.
				// Loading the stored intensity (not fromUser) plays no preview.
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.cancel();
				long[] pattern = { 0, progress * 100, 50 };
				if (fromUser) {
					v.vibrate(pattern, 0);
				}
			}
		});

		// Loading the stored intensity after the listener is set also pushes it to SetAlarm and
		// updates the label when it differs from the bar's position.
		vibrationBar.setProgress(getAlarmInfo().getVibration_info().getIntensity());

		final HorizontalToggleButton vibrationState = (HorizontalToggleButton) views[7]
				.findViewById(R.id.toggle_state);
		// Works like the maturity toggle: turn inverts the state, SetAlarm receives it, and the
		// intensity block is shown only while the toggle is on.
		vibrationState.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibrationState.turn(!vibrationState.isChecked());
				SetAlarm.getInstance().setVibrationState(vibrationState.isChecked());
				if (vibrationState.isChecked())
					lnVibra.setVisibility(View.VISIBLE);
				else
					lnVibra.setVisibility(View.GONE);
			}
		});
		vibrationState.setChecked(getAlarmInfo().isVibration());
		if (vibrationState.isChecked()) {
			lnVibra.setVisibility(View.VISIBLE);
		} else {
			lnVibra.setVisibility(View.GONE);
		}
		return views[7];
	}

	/**
	 * The start and stop buttons are wired once and only delegate to SetAlarm. The panel shows no
	 * alarm values, so nothing is reloaded on later calls.
	 */
	private View getTestView() {
		if (views[8] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[8] = infalInflater.inflate(R.layout.expand_test, null);

			Button buttonStart = (Button) views[8].findViewById(R.id.button_start);
			buttonStart.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SetAlarm.getInstance().testStart();
				}
			});

			Button buttonStop = (Button) views[8].findViewById(R.id.button_stop);
			buttonStop.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SetAlarm.getInstance().testStop();
				}
			});
		}
		return views[8];
	}

	/**
	 * Code 1 is tied to the slide radio and code 2 to the touch radio. A click writes its code
	 * into the alarm's disarm info.
	 */
	private View getDisarmView() {
		if (views[9] == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[9] = infalInflater.inflate(R.layout.expand_disarm, null);
		}

		RadioButton radSlide = (RadioButton) views[9].findViewById(R.id.radslide);
		RadioButton radTouch = (RadioButton) views[9].findViewById(R.id.radtouch);

		radSlide.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getAlarmInfo().getDisarm_info().setNominated_method(1);
			}
		});

		radTouch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getAlarmInfo().getDisarm_info().setNominated_method(2);
			}
		});

		// Only codes 1 and 2 check a button. Any other stored value leaves both radios as they
		// were after the last refresh.
		if (getAlarmInfo().getDisarm_info().getNominated_method() == 1) {
			radSlide.setChecked(true);
		} else if (getAlarmInfo().getDisarm_info().getNominated_method() == 2) {
			radTouch.setChecked(true);
		}

		return views[9];
	}

	/**
	 * Casts the context on every call instead of caching the alarm, so all reads and listener
	 * writes use whichever Alarm SetAlarm holds at that moment. A context that is not a SetAlarm
	 * throws ClassCastException here.
	 */
	private Alarm getAlarmInfo() {
		return ((SetAlarm) context).getAlarmInfo();
	}
}
