/*
 * Holds an alarm's snooze settings: lap_duration and lap_limit integers plus the owning alarm_id.
 * All default to 0, and the setters store any value without range checks, so a fresh Snooze
 * reports zero for both.
 */
package com.norsadex.reminder.app.entity;

public class Snooze {

    private int alarm_id = 0 ;
    private int lap_duration = 0 ;
    private int lap_limit = 0 ;

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getLap_duration() {
        return lap_duration;
    }

    public void setLap_duration(int lap_duration) {
        this.lap_duration = lap_duration;
    }

    public int getLap_limit() {
        return lap_limit;
    }

    public void setLap_limit(int lap_limit) {
        this.lap_limit = lap_limit;
    }
    
    
}
