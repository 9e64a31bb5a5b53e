/*
 * Holds an alarm's time of day as hour and minutes plus an integer type, tied to the alarm by
 * alarm_id; all four start at 0. The setters store any int without a range check, so hour and
 * minutes stay within a day only if callers keep them there.
 */
package com.norsadex.reminder.app.entity;

public class Time {

    private int alarm_id = 0 ;
    private int hour = 0 ;
    private int minutes = 0 ;
    private int type = 0 ;

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    
}
