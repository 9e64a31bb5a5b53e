/*
 * Holds an alarm's volume settings: max_volume, starting_volume and creep_rate integers, a
 * maturity_rate flag and the owning alarm_id. Everything defaults to 0 or false, and the setters
 * store values as given, so nothing here keeps starting_volume at or below max_volume.
 */
package com.norsadex.reminder.app.entity;

public class Volume {

    private int alarm_id = 0 ;
    private int max_volume = 0 ;
    /**
     * A boolean despite the rate-like name, read through isMaturity_rate.
     */
    private boolean maturity_rate = false ;
    private int starting_volume = 0 ;
    private int creep_rate = 0 ;

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getMax_volume() {
        return max_volume;
    }

    public void setMax_volume(int max_volume) {
        this.max_volume = max_volume;
    }

    public boolean isMaturity_rate() {
        return maturity_rate;
    }

    public void setMaturity_rate(boolean maturity_rate) {
        this.maturity_rate = maturity_rate;
    }

    public int getStarting_volume() {
        return starting_volume;
    }

    public void setStarting_volume(int starting_volume) {
        this.starting_volume = starting_volume;
    }

    public int getCreep_rate() {
        return creep_rate;
    }

    public void setCreep_rate(int creep_rate) {
        this.creep_rate = creep_rate;
    }
    
    
}
