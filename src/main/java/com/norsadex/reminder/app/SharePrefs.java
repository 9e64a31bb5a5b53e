/*
 * Wraps one private SharedPreferences file in a getter and setter pair per key, holding ints,
 * booleans and strings. Each setter opens a fresh editor, puts one value and commits it, so every
 * write reaches storage before the setter returns and no two setters batch together. Getters fall
 * back to a fixed default when the key is absent: -1 for the collapsed and expanded slots, the
 * position and the database size value; 0 for the click, counter and vibration values; 5 for the
 * rate point; false for the booleans; and "" for the strings. Instances share no state in memory,
 * only the underlying file, so separate instances built from any Context see each other's
 * committed writes.
 */
package com.norsadex.reminder.app;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefs {
	/**
	 * DBNAME is the preference file name; renaming it opens a different, empty file and leaves
	 * every earlier value behind.
	 */
	private final String DBNAME = "Sound Alarm Free";
	private SharedPreferences sharedPreferences;
	/**
	 * Each setter replaces this with a new editor before putting its value, so no pending edit
	 * carries over from one call to the next.
	 */
	private SharedPreferences.Editor spEditor;
	private Context context;
	/**
	 * The string values, not the constant names, are the keys actually stored; changing one
	 * orphans anything already saved under the old spelling, e.g. "poscollapsedssave0".
	 */
	private static String POSCOLLAPSEDSAVE0 = "poscollapsedssave0";
	private static String POSCOLLAPSEDSAVE1 = "poscollapsedssave1";
	private static String POSCOLLAPSEDSAVE2 = "poscollapsedssave2";
	private static String POSCOLLAPSEDSAVE3 = "poscollapsedssave3";
	private static String POSCOLLAPSEDSAVE4 = "poscollapsedssave4";
	private static String POSCOLLAPSEDSAVE5 = "poscollapsedssave5";
	private static String POSCOLLAPSEDSAVE6 = "poscollapsedssave6";
	private static String POSCOLLAPSEDSAVE7 = "poscollapsedssave7";
	private static String POSCOLLAPSEDSAVE8 = "poscollapsedssave8";
	private static String POSCOLLAPSEDSAVE9 = "poscollapsedssave9";

	/**
	 * Ten expanded slots with their own "possexpandedsave" key prefix, kept apart from the
	 * collapsed keys so the two sets never overwrite each other.
	 */
	private static String POSEXPANDEDSAVE0 = "possexpandedsave0";
	private static String POSEXPANDEDSAVE1 = "possexpandedsave1";
	private static String POSEXPANDEDSAVE2 = "possexpandedsave2";
	private static String POSEXPANDEDSAVE3 = "possexpandedsave3";
	private static String POSEXPANDEDSAVE4 = "possexpandedsave4";
	private static String POSEXPANDEDSAVE5 = "possexpandedsave5";
	private static String POSEXPANDEDSAVE6 = "possexpandedsave6";
	private static String POSEXPANDEDSAVE7 = "possexpandedsave7";
	private static String POSEXPANDEDSAVE8 = "possexpandedsave8";
	private static String POSEXPANDEDSAVE9 = "possexpandedsave9";

	/**
	 * Key for an int read back as -1 until first set; the key beside it holds a boolean, not a
	 * size.
	 */
	private static String DatabaseSizeIncrease = "databaseSizeIncrease";
	private static String NeutralEditSize = "neutralEditSize";

	// alarm setting save toggle
	private static String TOGGLESTATEVIBRATION = "togglestatevibration";
	private static String TOGGLESTATESNOOZE = "togglestatesnooze";
	private static String TOGGLESTATEREPEAT = "togglestaterepeat";
	private static String POSITION = "pos";
	private static String IP_Share_pref = "ip";
	private static String Country_Share_pref = "Country";
    private static String CLICKURLHEADER = "clickurlheader";
    private static String CLICKURLFULLSCREEN = "clickurlfullscreen";
    private static String CLICKURLFOOTER = "clickurlfooter";
    private static String CLICKURL = "clickurl";
	/**
	 * These keys are instance fields rather than statics, but each instance holds the same
	 * strings, so every instance reads and writes the same entries.
	 */
	private String isLikePressed = "isLikePressed";
	private String RatePoint = "ratepoint";
	private String RemindCounter = "remindcounter";
	private String RemindBoolean = "remindboolean";
	private String VibrationClick = "vibrationclick";
	boolean togglestate;
	private String AlarmAlertTaskBar1 = "alarmalerttaskbar1";
	private String AlarmAlertTaskBar2 = "alarmalerttaskbar2";
	private String AlarmAlertTaskBar3 = "alarmalerttaskbar3";

	/**
	 * MODE_PRIVATE limits the file to this app; the preferences object is fetched once here and
	 * reused by every accessor.
	 */
	public SharePrefs(Context msgContext) {
		this.context = msgContext;
		sharedPreferences = context.getSharedPreferences(DBNAME,
				Context.MODE_PRIVATE);
	}
	
	/**
	 * -1 comes back when slot 0 was never written, which lets callers tell an unset slot from a
	 * stored position of 0.
	 */
	public int getPosCollapsedSave0() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE0, -1);
	}
	/**
	 * commit() writes synchronously on the calling thread, unlike apply(), so the value is on disk
	 * when this returns.
	 */
	public void setPosCollapsedSave0(int poscollapsedssave0) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE0, poscollapsedssave0);
		spEditor.commit();
	}

	public int getPosCollapsedSave1() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE1, -1);
	}
	public void setPosCollapsedSave1(int poscollapsedssave1) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE1, poscollapsedssave1);
		spEditor.commit();
	}

	public int getPosCollapsedSave2() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE2, -1);
	}
	public void setPosCollapsedSave2(int poscollapsedssave2) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE2, poscollapsedssave2);
		spEditor.commit();
	}

	public int getPosCollapsedSave3() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE3, -1);
	}
	public void setPosCollapsedSave3(int poscollapsedssave3) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE3, poscollapsedssave3);
		spEditor.commit();
	}

	public int getPosCollapsedSave4() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE4, -1);
	}
	public void setPosCollapsedSave4(int poscollapsedssave4) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE4, poscollapsedssave4);
		spEditor.commit();
	}

	public int getPosCollapsedSave5() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE5, -1);
	}
	public void setPosCollapsedSave5(int poscollapsedssave5) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE5, poscollapsedssave5);
		spEditor.commit();
	}

	public int getPosCollapsedSave6() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE6, -1);
	}
	public void setPosCollapsedSave6(int poscollapsedssave6) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE6, poscollapsedssave6);
		spEditor.commit();
	}

	public int getPosCollapsedSave7() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE7, -1);
	}
	public void setPosCollapsedSave7(int poscollapsedssave7) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE7, poscollapsedssave7);
		spEditor.commit();
	}

	public int getPosCollapsedSave8() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE8, -1);
	}
	public void setPosCollapsedSave8(int poscollapsedssave8) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE8, poscollapsedssave8);
		spEditor.commit();
	}

	/**
	 * Slot 9 is the last of ten; there is no index-based accessor, so another slot would need its
	 * own key constant and method pair.
	 */
	public int getPosCollapsedSave9() {
		return sharedPreferences.getInt(POSCOLLAPSEDSAVE9, -1);
	}
	public void setPosCollapsedSave9(int poscollapsedssave9) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSCOLLAPSEDSAVE9, poscollapsedssave9);
		spEditor.commit();
	}

	/**
	 * Reads -1 before the first setDatabaseSizeIncrease call.
	 */
	public int getDatabaseSizeIncrease() {
		return sharedPreferences.getInt(DatabaseSizeIncrease, -1);
	}
	public void setDatabaseSizeIncrease(int databaseSizeIncrease) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(DatabaseSizeIncrease, databaseSizeIncrease);
		spEditor.commit();
	}
	/**
	 * A boolean despite the name; false until first set.
	 */
	public boolean getNeutralEditSize() {
		return sharedPreferences.getBoolean(NeutralEditSize, false);
	}
	public void setNeutralEditSize(boolean neutralEditSize) {
		spEditor = sharedPreferences.edit();
		spEditor.putBoolean(NeutralEditSize, neutralEditSize);
		spEditor.commit();
	}


	/**
	 * Mirrors the collapsed slots one for one, each expanded slot defaulting to -1 on its own key.
	 */
	public int getPosExpandedSave0() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE0, -1);
	}
	public void setPosExpandedSave0(int possexpandedsave0) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE0, possexpandedsave0);
		spEditor.commit();
	}

	public int getPosExpandedSave1() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE1, -1);
	}
	public void setPosExpandedSave1(int possexpandedsave1) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE1, possexpandedsave1);
		spEditor.commit();
	}

	public int getPosExpandedSave2() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE2, -1);
	}
	public void setPosExpandedSave2(int possexpandedsave2) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE2, possexpandedsave2);
		spEditor.commit();
	}

	public int getPosExpandedSave3() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE3, -1);
	}
	public void setPosExpandedSave3(int possexpandedsave3) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE3, possexpandedsave3);
		spEditor.commit();
	}

	public int getPosExpandedSave4() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE4, -1);
	}
	public void setPosExpandedSave4(int possexpandedsave4) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE4, possexpandedsave4);
		spEditor.commit();
	}

	public int getPosExpandedSave5() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE5, -1);
	}
	public void setPosExpandedSave5(int possexpandedsave5) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE5, possexpandedsave5);
		spEditor.commit();
	}

	public int getPosExpandedSave6() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE6, -1);
	}
	public void setPosExpandedSave6(int possexpandedsave6) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE6, possexpandedsave6);
		spEditor.commit();
	}

	public int getPosExpandedSave7() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE7, -1);
	}
	public void setPosExpandedSave7(int possexpandedsave7) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE7, possexpandedsave7);
		spEditor.commit();
	}

	public int getPosExpandedSave8() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE8, -1);
	}
	public void setPosExpandedSave8(int possexpandedsave8) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE8, possexpandedsave8);
		spEditor.commit();
	}

	public int getPosExpandedSave9() {
		return sharedPreferences.getInt(POSEXPANDEDSAVE9, -1);
	}
	public void setPosExpandedSave9(int possexpandedsave9) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSEXPANDEDSAVE9, possexpandedsave9);
		spEditor.commit();
	}

	// alarm Setting save toggle
	public boolean getTOGGLESTATESNOOZE() {
		return sharedPreferences.getBoolean(TOGGLESTATESNOOZE, false);
	}
	/**
	 * The parameter is a boxed Boolean that putBoolean unboxes, so passing null throws
	 * NullPointerException before anything is written.
	 */
	public void setTOGGLESTATESNOOZE(Boolean TOGGLESTATE) {
		spEditor = sharedPreferences.edit();
		spEditor.putBoolean(TOGGLESTATESNOOZE, TOGGLESTATE);
		spEditor.commit();
	}

	public boolean getTOGGLESTATEVIBRATION() {
		return sharedPreferences.getBoolean(TOGGLESTATEVIBRATION, false);
	}
	public void setTOGGLESTATEVIBRATION(Boolean togglestatevibration) {
		spEditor = sharedPreferences.edit();
		spEditor.putBoolean(TOGGLESTATEVIBRATION, togglestatevibration);
		spEditor.commit();
	}

	public boolean getTOGGLESTATEREPEAT() {
		return sharedPreferences.getBoolean(TOGGLESTATEREPEAT, false);
	}
	public void setTOGGLESTATEREPEAT(Boolean togglestaterepeat) {
		spEditor = sharedPreferences.edit();
		spEditor.putBoolean(TOGGLESTATEREPEAT, togglestaterepeat);
		spEditor.commit();
	}

	/**
	 * Single shared position entry, separate from the twenty numbered slots.
	 */
	public void setPosition(int setPosition) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(POSITION, setPosition);
		spEditor.commit();
	}

	/**
	 * Returns -1 until setPosition has run at least once.
	 */
	public int getPosition () {
		return sharedPreferences.getInt(POSITION, -1);
	}

	/**
	 * Per the SharedPreferences contract, putString with a null value removes the key, after which
	 * the getter returns "" again.
	 */
	public void setIP_Share_pref (String ip) { //IP_Share_pref
		spEditor = sharedPreferences.edit();
		spEditor.putString(IP_Share_pref, ip);
		spEditor.commit();
	}

	/**
	 * An empty string means no value has been stored yet.
	 */
	public String getIP_Share_pref () {
		return sharedPreferences.getString(IP_Share_pref, "");
	}

	public void setCountry_Share_pref (String Country) { //Country
		spEditor = sharedPreferences.edit();
		spEditor.putString(Country_Share_pref, Country);
		spEditor.commit();
	}

	public String getCountry_Share_pref () {
		return sharedPreferences.getString(Country_Share_pref, "");
	}

	/**
	 * The four click values default to 0 rather than -1, so an unset entry reads the same as a
	 * stored zero.
	 */
	public int getCLICKURLHEADER () { //CLICKURLHEADER
		return sharedPreferences.getInt(CLICKURLHEADER, 0);
	}

	public void setCLICKURLHEADER (int clickurlheader) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(CLICKURLHEADER, clickurlheader);
		spEditor.commit();
	}

	public int getCLICKURLFULLSCREEN() { //CLICKURLFULLSCREEN
		return sharedPreferences.getInt(CLICKURLFULLSCREEN, 0);
	}

	public void setCLICKURLFULLSCREEN (int clickurlfullscreen) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(CLICKURLFULLSCREEN, clickurlfullscreen);
		spEditor.commit();
	}


	public int getCLICKURLFOOTER () { //CLICKURLFOOTER
		return sharedPreferences.getInt(CLICKURLFOOTER, 0);
	}

	public void setCLICKURLFOOTER (int clickurlfooter) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(CLICKURLFOOTER, clickurlfooter);
		spEditor.commit();
	}

	public int getCLICKURL () { //CLICKURL
		return sharedPreferences.getInt(CLICKURL, 0);
	}

	public void setCLICKURL (int clickurl) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(CLICKURL, clickurl);
		spEditor.commit();
	}

	/**
	 * The flag is stored as a string and parsed here: the default "0" gives 0 and "1", written by
	 * setLikeStatus, gives 1; any other non-numeric string under this key would make parseInt
	 * throw NumberFormatException.
	 */
	public int getLikeStatus() {

		String upgrade = sharedPreferences.getString(isLikePressed, "0");
		return Integer.parseInt(upgrade);
	}

	/**
	 * Takes no argument and only ever writes "1", so after one call getLikeStatus returns 1 until
	 * the file is cleared.
	 */
	public void setLikeStatus() {
		spEditor = sharedPreferences.edit();
		spEditor.putString(isLikePressed, "1");
		spEditor.commit();
	}

	public void setRatePoint(int ratepoint) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(RatePoint, ratepoint);
		spEditor.commit();
	}

	/**
	 * Unlike the other int keys, the default is 5, so an unset rate point reads as 5.
	 */
	public int getRatePoint () {
		return sharedPreferences.getInt(RatePoint, 5);
	}

	public void setRemindCounter(int remindcounter) {
		spEditor = sharedPreferences.edit();
		spEditor.putInt(RemindCounter, remindcounter);
		spEditor.commit();
	}

	/**
	 * Starts at 0; callers store the updated count back through setRemindCounter.
	 */
	public int getRemindCounter () {
		return sharedPreferences.getInt(RemindCounter, 0);
	}

	public void setRemindBoolean(boolean remindboolean) {
		spEditor = sharedPreferences.edit();
		spEditor.putBoolean(RemindBoolean, remindboolean);
		spEditor.commit();
	}

	public boolean getRemindBoolean () {
		return sharedPreferences.getBoolean(RemindBoolean, false);
	}

    /**
     * Stored as an int, not a boolean, with a default of 0.
     */
    public void setVibrationClick(int vibrationclick) {
        spEditor = sharedPreferences.edit();
        spEditor.putInt(VibrationClick, vibrationclick);
        spEditor.commit();
    }

    public int getVibrationClick () {
        return sharedPreferences.getInt(VibrationClick, 0);
    }

	/**
	 * Defaults to false until setAlarmAlertTaskBar1 stores a value.
	 */
	public boolean getAlarmAlertTaskBar1 () {
		return sharedPreferences.getBoolean(AlarmAlertTaskBar1 , false);
	}

	public void setAlarmAlertTaskBar1(boolean alarmalerttaskBar1) {
		spEditor = sharedPreferences.edit();
		spEditor.putBoolean(AlarmAlertTaskBar1, alarmalerttaskBar1);
		spEditor.commit();
	}
}
