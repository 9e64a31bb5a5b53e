/*
 * Caches the child views of one alarm list row, so each child is found by id on first use and then
 * reused. AlarmListAdapter creates one wrapper per row, stores it as the row's tag and calls these
 * getters while binding. Each getter resolves its view from rowContents on the first call and
 * afterwards returns the stored reference.
 */
package com.norsadex.reminder.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsadex.reminder.app.R;

public class AlarmListItemWrapper {
    /**
     * Root of the inflated row. Every lookup searches below this view, so it must be the row whose
     * layout holds these ids.
     */
    private View rowContents = null ;

    /**
     * Each view field stays null until its getter first runs; null is what marks it as not yet
     * looked up.
     */
    private TextView textName = null ;
    private TextView textSunday = null ;
    private TextView textMonday = null ;
    private TextView textTuesday = null ;
    private TextView textWednesday = null ;
    private TextView textThursday = null ;
    private TextView textFriday = null ;
    private TextView textSaturday = null ;
    private TextView textTime = null ;
    private TextView textTimeType = null ;
    private TextView textSnooze = null ;
    private TextView textSnoozeNum = null ;
    private TextView textMaxVolume = null ;
    private TextView textDisarm = null ;
    private TextView textState = null ;
    
    /**
     * Held as a LinearLayout because the adapter adds date rows to it as children.
     */
    private LinearLayout particularListView = null ;
    
    /**
     * Only the root is stored here; child lookups wait for the getters.
     */
    public AlarmListItemWrapper (View rowContents) {
        super() ;
        this.rowContents = rowContents ;
    }
    
    public TextView getTextName () {
        // If the id is missing from the layout, findViewById returns null, the field stays null,
        // and the lookup runs again on the next call. A view of another class makes the cast throw
        // ClassCastException.
        if (this.textName == null) {
            this.textName = (TextView) this.rowContents.findViewById(R.id.text_name) ;
        }
        return this.textName ;
    }
    
    public TextView getTextSunday () {
        if (this.textSunday == null) {
            // The remaining getters follow the same lazy pattern as getTextName, each with its own
            // id.
            this.textSunday = (TextView) this.rowContents.findViewById(R.id.text_sunday) ;
        }
        return this.textSunday ;
    }
    
    public TextView getTextMonday () {
        if (this.textMonday == null) {
            this.textMonday = (TextView) this.rowContents.findViewById(R.id.text_monday) ;
        }
        return this.textMonday ;
    }
    
    public TextView getTextTuesday () {
        if (this.textTuesday == null) {
            this.textTuesday = (TextView) this.rowContents.findViewById(R.id.text_tuesday) ;
        }
        return this.textTuesday ;
    }
    
    public TextView getTextWednesday () {
        if (this.textWednesday == null) {
            this.textWednesday = (TextView) this.rowContents.findViewById(R.id.text_wednesday) ;
        }
        return this.textWednesday ;
    }
    
    public TextView getTextThursday () {
        if (this.textThursday == null) {
            this.textThursday = (TextView) this.rowContents.findViewById(R.id.text_thursday) ;
        }
        return this.textThursday ;
    }
    
    public TextView getTextFriday () {
        if (this.textFriday == null) {
            this.textFriday = (TextView) this.rowContents.findViewById(R.id.text_friday) ;
        }
        return this.textFriday ;
    }
    
    public TextView getTextSaturday () {
        if (this.textSaturday == null) {
            this.textSaturday = (TextView) this.rowContents.findViewById(R.id.text_saturday) ;
        }
        return this.textSaturday ;
    }
    
    public TextView getTextTime () {
        if (this.textTime == null) {
            this.textTime = (TextView) this.rowContents.findViewById(R.id.text_time) ;
        }
        return this.textTime ;
    }
    
    public TextView getTextTimeType () {
        if (this.textTimeType == null) {
            this.textTimeType = (TextView) this.rowContents.findViewById(R.id.text_time_type) ;
        }
        return this.textTimeType ;
    }
    
    public TextView getTextSnooze () {
        if (this.textSnooze == null) {
            this.textSnooze = (TextView) this.rowContents.findViewById(R.id.text_snooze) ;
        }
        return this.textSnooze ;
    }
    
    public TextView getTextSnoozeNum () {
        if (this.textSnoozeNum == null) {
            this.textSnoozeNum = (TextView) this.rowContents.findViewById(R.id.text_snooze_num) ;
        }
        return this.textSnoozeNum ;
    }
    
    public TextView getTextMaxVolume () {
        if (this.textMaxVolume == null) {
            this.textMaxVolume = (TextView) this.rowContents.findViewById(R.id.text_max_volume) ;
        }
        return this.textMaxVolume ;
    }
    
    public TextView getTextDisarm () {
        if (this.textDisarm == null) {
            this.textDisarm = (TextView) this.rowContents.findViewById(R.id.text_disarm) ;
        }
        return this.textDisarm ;
    }
    
    public TextView getTextState () {
        if (this.textState == null) {
            this.textState = (TextView) this.rowContents.findViewById(R.id.text_state) ;
        }
        return this.textState ;
    }
    
    public LinearLayout getParticularListView () {
        if (this.particularListView == null) {
            // The layout_particular view must be a LinearLayout, or this cast fails.
            this.particularListView = (LinearLayout) this.rowContents.findViewById(R.id.layout_particular) ;
        }
        return this.particularListView ;
    }
}
