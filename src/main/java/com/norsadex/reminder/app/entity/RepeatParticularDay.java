/*
 * Ties one date string to an alarm id; the date is stored as plain text with no parsing or format
 * check, and defaults to empty.
 */
package com.norsadex.reminder.app.entity;

public class RepeatParticularDay {

    private int alarm_id = 0 ;
    private String date = "" ;

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    
    
}
