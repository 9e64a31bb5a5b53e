/*
 * Holds which weekdays one alarm repeats on, one flag per day from Monday to Sunday, tied to the
 * alarm by alarm_id. Every flag starts false and the id starts at 0, so a new object repeats on no
 * day until setters turn days on. Nothing here checks that any day is set or that the id names a
 * stored alarm.
 */
package com.norsadex.reminder.app.entity;

public class RepeatWeekDay {

    /**
     * Stays 0 until a caller sets it; the setter stores any int as given.
     */
    private int alarm_id = 0 ;
    /**
     * Each day flag is independent of the others; the test helper days() counts the true ones, so
     * 7 means every day and 0 means none.
     */
    private boolean monday = false ;
    private boolean tuesday = false ;
    private boolean wednesday = false ;
    private boolean thursday = false ;
    private boolean friday = false ;
    private boolean saturday = false ;
    private boolean sunday = false ;

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }
    
    
}
