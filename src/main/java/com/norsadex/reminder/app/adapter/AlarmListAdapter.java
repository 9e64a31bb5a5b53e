/*
 * Turns a list of Alarm entities into ListView rows. getView obtains a row whose tag is an
 * AlarmListItemWrapper, then reads the alarm at that position to fill in the name, a 12-hour time
 * with AM/PM, the weekday markers, snooze, volume, disarm method, on/off state and a stacked list
 * of specific dates. The adapter keeps the caller's list by reference, so deleteItem and any
 * outside change to that list act on the same entries the view draws.
 */
package com.norsadex.reminder.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsadex.reminder.app.R;
import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.RepeatParticularDay;

import java.util.ArrayList;

public class AlarmListAdapter extends BaseAdapter {

    /**
     * Source of the layout inflater and of the green color resource for the date rows; getView
     * also creates the date TextViews against it.
     */
    private Context context = null;
    /**
     * Held by reference, not copied, so removals here and changes made by the list's owner are
     * seen by both. Must not be null, since getCount calls size on it.
     */
    private ArrayList<Alarm> itemList ;
    
    public AlarmListAdapter (Context context, ArrayList<Alarm> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Removes the entry from the shared list only; the view redraws after notifyDataSetChanged is
     * called, which this method does not do. A position outside 0..size-1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void deleteItem (int position) {
        itemList.remove(position) ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView ;
        AlarmListItemWrapper rowWrapper ;
        
        if (row != null && this.context == null) {
            rowWrapper = (AlarmListItemWrapper) row.getTag() ;
        } else {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.view_item, null);
            rowWrapper = new AlarmListItemWrapper(row); 
            row.setTag(rowWrapper);
        }
        
        
        
        // Every value below comes from itemList.get(position). Each Alarm must carry non-null
        // weekday, time, volume, snooze and disarm info, because each getter result is
        // dereferenced without a check.
        String alert_name = this.itemList.get(position).getName() ;
        boolean isSunday = this.itemList.get(position).getRepeat_weekday_info().isSunday() ;
        boolean isMonday = this.itemList.get(position).getRepeat_weekday_info().isMonday() ;
        boolean isTuesday = this.itemList.get(position).getRepeat_weekday_info().isTuesday() ;
        boolean isWednesday = this.itemList.get(position).getRepeat_weekday_info().isWednesday() ;
        boolean isThursday = this.itemList.get(position).getRepeat_weekday_info().isThursday() ;
        boolean isFriday = this.itemList.get(position).getRepeat_weekday_info().isFriday() ;
        boolean isSaturday = this.itemList.get(position).getRepeat_weekday_info().isSaturday() ;
        
        int time_hour = this.itemList.get(position).getTime_info().getHour() ;
        int time_minute = this.itemList.get(position).getTime_info().getMinutes() ;
        
        String time_type = "" ;
        
        // Hours 12 to 23 give PM and 0 to 11 give AM. The three checks together cover every int,
        // so time_type is always set before it is shown.
        if (time_hour > 12) {
            time_type = "PM" ;
        } 
        
        if (time_hour == 12) {
            time_type = "PM" ;
        } 
        
        if (time_hour < 12) {
            time_type = "AM" ;
        } 
        
        String text_time = Utils.getStringHour(this.itemList.get(position).getTime_info().getHour()) + " : "
                         + Utils.getStringMinutes(this.itemList.get(position).getTime_info().getMinutes());
        
        int repeat_type = this.itemList.get(position).getTime_info().getType() ;
        boolean isSnooze = this.itemList.get(position).isSnooze() ;
        boolean isMaturityRate = this.itemList.get(position).getVolume_info().isMaturity_rate() ;
        int lap_limit = this.itemList.get(position).getSnooze_info().getLap_limit() ;
        int max_volume = this.itemList.get(position).getVolume_info().getMax_volume() ;
        
        int nomination_method = this.itemList.get(position).getDisarm_info().getNominated_method() ;
        
        boolean state = this.itemList.get(position).isState() ;
        
        ArrayList<RepeatParticularDay> particularList = this.itemList.get(position).getRepeat_particular_info() ;
        
        TextView textName = rowWrapper.getTextName() ;
        textName.setText(alert_name);
        
        // A selected day only switches to black text and keeps the layout's own background. An
        // unselected day loses its background and gets white text. The same pattern repeats for
        // all seven days.
        TextView textSunday = rowWrapper.getTextSunday() ;
        if (isSunday) {
            textSunday.setTextColor(Color.BLACK);
        } else {
            textSunday.setBackgroundResource(android.R.color.transparent);
            textSunday.setTextColor(Color.WHITE);
        }
        
        TextView textMonday = rowWrapper.getTextMonday() ;
        if (isMonday) {
            textMonday.setTextColor(Color.BLACK);
        } else {
            textMonday.setBackgroundResource(android.R.color.transparent);
            textMonday.setTextColor(Color.WHITE);
        }
        
        TextView textTuesday = rowWrapper.getTextTuesday();
        if (isTuesday) {
            textTuesday.setTextColor(Color.BLACK);
        } else {
            textTuesday.setBackgroundResource(android.R.color.transparent);
            textTuesday.setTextColor(Color.WHITE);
        }
        
        
        TextView textWednesday = rowWrapper.getTextWednesday();
        if (isWednesday) {
            textWednesday.setTextColor(Color.BLACK);
        } else {
            textWednesday.setBackgroundResource(android.R.color.transparent);
            textWednesday.setTextColor(Color.WHITE);
        }
        
        TextView textThursday = rowWrapper.getTextThursday();
        if (isThursday) {
            textThursday.setTextColor(Color.BLACK);
        } else {
            textThursday.setBackgroundResource(android.R.color.transparent);
            textThursday.setTextColor(Color.WHITE);
        }
        
        TextView textFriday = rowWrapper.getTextFriday();
        if (isFriday) {
            textFriday.setTextColor(Color.BLACK);
        } else {
            textFriday.setBackgroundResource(android.R.color.transparent);
            textFriday.setTextColor(Color.WHITE);
        }
        
        TextView textSaturday = rowWrapper.getTextSaturday();
        if (isSaturday) {
            textSaturday.setTextColor(Color.BLACK);
        } else {
            textSaturday.setBackgroundResource(android.R.color.transparent);
            textSaturday.setTextColor(Color.WHITE);
        }
        
        // Converts the 24-hour value for display. Hour 15 with minute 5 becomes getStringHour(3) +
        // ":" + getStringMinutes(5) beside PM, 12 uses the literal "12" beside PM, and 0 to 11
        // pass their hour unchanged beside AM.
        TextView textTime = rowWrapper.getTextTime();
        if (time_hour > 12) {
            text_time = Utils.getStringHour(time_hour - 12) + ":" + Utils.getStringMinutes(time_minute) ;
            textTime.setText(text_time);
        }
        if (time_hour == 12) {
            text_time =  "12:" + Utils.getStringMinutes(time_minute) ;
            textTime.setText(text_time);
        }
        if (time_hour < 12) {
            text_time = Utils.getStringHour(time_hour) + ":" + Utils.getStringMinutes(time_minute) ;
            textTime.setText(text_time);
        }
        
        
        TextView textTimeType = rowWrapper.getTextTimeType();
        textTimeType.setText(time_type);
           
        TextView textSnooze = rowWrapper.getTextSnooze();
        TextView textSnoozeNum = rowWrapper.getTextSnoozeNum();
        // The snooze label's text is always white. Its background shows on (yellow, with lap_limit
        // as the count) or off (red, with a count of 0).
        textSnooze.setTextColor(Color.WHITE);
        if (isSnooze) {
            textSnooze.setBackgroundResource(R.drawable.bg_gradient_yellow);
            textSnoozeNum.setText(String.valueOf(lap_limit));
        } else {
            textSnooze.setBackgroundResource(R.drawable.bg_gradient_red);
            textSnoozeNum.setText("0");
        }
        
        TextView textMaxVolume = rowWrapper.getTextMaxVolume();
        // A volume of 0 or below blanks the number. The blue background and black text appear only
        // when a positive volume also has the maturity rate flag; otherwise the layout's styling
        // stays.
        if (max_volume > 0) {
            textMaxVolume.setText(String.valueOf(max_volume));
            if (isMaturityRate) {
                textMaxVolume.setBackgroundResource(R.drawable.bg_gradient_blue_right_corner);
                textMaxVolume.setTextColor(Color.BLACK);
            }
        } else {
            textMaxVolume.setText("");
        }
        
        TextView textNominationMethod = rowWrapper.getTextDisarm() ;
        // Only methods 1 and 2 have labels; any other value leaves whatever text the layout gave
        // the view.
        if (nomination_method == 1) {
            textNominationMethod.setText("Slide");
        } else if (nomination_method == 2) {
            textNominationMethod.setText("Touch");
        }
        
        TextView textState = rowWrapper.getTextState() ;
        
        // Green corner background when the alarm's state is true, red when it is false.
        if (state) {
            textState.setBackgroundResource(R.drawable.bg_gradient_green_corner);
        } else {
            textState.setBackgroundResource(R.drawable.bg_gradient_red_corner);
        }
        
        View particularListView = rowWrapper.getParticularListView();
        
        // Appends one centered green TextView per specific date. Numbers are added only when there
        // are two or more dates: dates A and B show as "A ( 1 )" and "B ( 2 )", while a lone date
        // shows bare. An empty list adds nothing, and a null list throws at size().
        if (particularList.size() > 0) {
            boolean isShowNum = true ;
            if (particularList.size() == 1) {
                isShowNum = false ;
            }
            for (int i = 0 ; i < particularList.size() ; i++) {
                TextView vw = new TextView(this.context);
                vw.setBackgroundResource(R.drawable.bg_view_content_center);
                vw.setGravity(Gravity.CENTER) ;
                vw.setTextColor(this.context.getResources().getColor(R.color.color_text_green));
                if (isShowNum) {
                    vw.setText(particularList.get(i).getDate() + " ( " + String.valueOf(i+1) + " )");
                } else {
                    vw.setText(particularList.get(i).getDate());
                }
                vw.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                particularListView.setPadding(2, 1, 1, 0);
                ((LinearLayout) particularListView).addView(vw);
            }
        }
        
        return row ;
    }

}
