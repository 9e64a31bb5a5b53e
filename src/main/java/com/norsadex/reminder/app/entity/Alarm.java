/*
 * Holds one alarm's settings as a mutable bean: scalar flags and sound fields, plus one nested
 * object per feature (time, snooze, vibration, volume, weekday repeat, specific-date repeat,
 * disarm). Every nested object and the date list is created along with the field, so getters
 * return non-null values unless a setter is passed null. Getters hand back the live nested objects
 * and list rather than copies, so changes made through them alter this alarm directly. Each
 * feature object carries its own alarm_id, and nothing here keeps those ids in step with id.
 */
package com.norsadex.reminder.app.entity;

import java.util.ArrayList;

public class Alarm {

    /**
     * Starts at 0 and changes only through setId; the nested objects' alarm_id fields are separate
     * and must be set by callers.
     */
    private int id = 0 ;
    private String name = "" ;
    private String sound_track ;
    private String sound_path ;
    private int track_duration ;
    private boolean snooze ;
    private boolean repeat ;
    private boolean vibration ;
    private boolean state ;
    /**
     * Created eagerly so a new Alarm can be filled in field by field without null checks on its
     * nested settings.
     */
    private Time time_info = new Time() ;
    private Snooze snooze_info = new Snooze() ;
    private Vibration vibration_info = new Vibration() ;
    private Volume volume_info = new Volume() ;
    private RepeatWeekDay repeat_weekday_info = new RepeatWeekDay() ;
    /**
     * Specific repeat dates: the single-item setter appends to this list, while the list setter
     * replaces it outright.
     */
    private ArrayList<RepeatParticularDay> repeat_particular_info = new ArrayList<>() ;
    private Disarm disarm_info = new Disarm() ;

    private boolean oncePlay ;
    private int snoozed_num ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrack_duration() {
        return track_duration;
    }

    public void setTrack_duration(int track_duration) {
        this.track_duration = track_duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSound_track() {
        return sound_track;
    }

    public void setSound_track(String sound_track) {
        this.sound_track = sound_track;
    }

    public boolean isSnooze() {
        return snooze;
    }

    public void setSnooze(boolean snooze) {
        this.snooze = snooze;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Time getTime_info() {
        return time_info;
    }

    public void setTime_info(Time time_info) {
        this.time_info = time_info;
    }

    public Snooze getSnooze_info() {
        return snooze_info;
    }

    public void setSnooze_info(Snooze snooze_info) {
        this.snooze_info = snooze_info;
    }

    public Vibration getVibration_info() {
        return vibration_info;
    }

    public void setVibration_info(Vibration vibration_info) {
        this.vibration_info = vibration_info;
    }

    public Volume getVolume_info() {
        return volume_info;
    }

    public void setVolume_info(Volume volume_info) {
        this.volume_info = volume_info;
    }

    public RepeatWeekDay getRepeat_weekday_info() {
        return repeat_weekday_info;
    }

    public void setRepeat_weekday_info(RepeatWeekDay repeat_weekday_info) {
        this.repeat_weekday_info = repeat_weekday_info;
    }

    /**
     * Returns the live list, so adding through it has the same effect as the single-item setter.
     */
    public ArrayList<RepeatParticularDay> getRepeat_particular_info() {
        return repeat_particular_info;
    }

    /**
     * Swaps in the caller's list itself, so later single-item adds go into that list; passing null
     * makes those adds throw NullPointerException.
     */
    public void setRepeat_particular_info(ArrayList<RepeatParticularDay> repeat_particular_info) {
        this.repeat_particular_info = repeat_particular_info;
    }

    /**
     * Appends rather than replaces despite the setter name; passing the same object twice stores
     * it twice, since ArrayList keeps duplicates.
     */
    public void setRepeat_particular_info(RepeatParticularDay repeat_particular_info) {
        this.repeat_particular_info.add(repeat_particular_info);
    }

    public Disarm getDisarm_info() {
        return disarm_info;
    }

    public void setDisarm_info(Disarm disarm_info) {
        this.disarm_info = disarm_info;
    }

    public String getSound_path() {
        return sound_path;
    }

    public void setSound_path(String sound_path) {
        this.sound_path = sound_path;
    }

    public boolean isOncePlay() {
        return oncePlay;
    }

    public void setOncePlay(boolean oncePlay) {
        this.oncePlay = oncePlay;
    }

    public int getSnoozed_num() {
        return snoozed_num;
    }

    public void setSnoozed_num(int snoozed_num) {
        this.snoozed_num = snoozed_num;
    }

}
