/*
 * Holds an alarm's disarm settings: a snooze flag, a disarm flag and an integer method selector,
 * all freely settable.
 */
package com.norsadex.reminder.app.entity;

public class Disarm {

    private int alarm_id = 0 ;
    private boolean snooze = false ;
    private boolean disarm = false ;
    private int nominated_method = 0 ;

    /**
     * The constructor runs after the field initializers, so nominated_method ends at 1 rather than
     * 0 for every new Disarm; the two flag assignments repeat their initial false values.
     */
    public Disarm() {
        snooze = false ;
        disarm = false ;
        nominated_method = 1 ;
    }

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public boolean isSnooze() {
        return snooze;
    }

    public void setSnooze(boolean snooze) {
        this.snooze = snooze;
    }

    public boolean isDisarm() {
        return disarm;
    }

    public void setDisarm(boolean disarm) {
        this.disarm = disarm;
    }

    public int getNominated_method() {
        return nominated_method;
    }

    public void setNominated_method(int nominated_method) {
        this.nominated_method = nominated_method;
    }


}
