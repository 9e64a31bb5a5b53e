/*
 * Pairs an alarm_id with an integer intensity, both starting at 0; the setters store any value,
 * negatives included, unchanged.
 */
package com.norsadex.reminder.app.entity;

public class Vibration {

    private int alarm_id = 0 ;
    private int intensity = 0 ;

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
    
    
}
