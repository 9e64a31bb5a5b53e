/*
 * Drives the alarm editor screen. It loads or creates one Alarm according to
 * Constants.ALARM_ACTION_TYPE and binds each control so that every change is written into that
 * alarm at once. On save it checks the repeat choice and writes the alarm through DatabaseUtil.
 * Snooze, repeat and vibration-preview toggles are kept in SharePrefs alongside the alarm,
 * together with a counter that save compares with the number of stored alarms. A Start/Stop pair
 * previews the chosen sound, with an optional per-second volume rise on a background thread and a
 * repeating vibration, and onPause stops that preview.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norsadex.reminder.app.adapter.ParticularListAdapter;
import com.norsadex.reminder.app.adapter.SessionManager;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.common.Utils;
import com.norsadex.reminder.app.database.DatabaseUtil;
import com.norsadex.reminder.app.entity.Alarm;
import com.norsadex.reminder.app.entity.RepeatParticularDay;
import com.norsadex.reminder.app.entity.RepeatWeekDay;
import com.norsadex.reminder.app.views.HorizontalToggleButton;
import com.norsadex.reminder.app.views.VerticalToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SetAlarm extends Activity {
	private static SetAlarm instance = null;

	private TextView buttonSave = null;
	private Button buttonCancel = null;

	Button textTime = null;
	private Alarm alarmInfo = null;

	private Toast toast;
	ListView listView = null;
	ParticularListAdapter listAdapter = null;

	Button buttonBrowse, btn_choose;
	TextView text_musicName;
	EditText textView;
	Button max_value;
	SeekBar durationBar, limitBar, vibrationBar;
	RadioButton radSlide, radTouch;
	AlertDialog.Builder builder;

	private SessionManager mSessionManager;
	int counter = 0;
	File alarmFolder;
	File[] alarmFiles;
	TextView vibrationText;

	int hour, minute;

	AudioManager audioManager = null;
	MediaPlayer mp = null;
	Thread creepThread = null;
	float max_volume = 0.0f;
	float now_volume = 0.0f;
	boolean isLooping = false;
	AlertDialog myDialog = null;
	RelativeLayout button_save1_rll;
	SharePrefs sharePrefs;
	Button buttonStart;
	Button buttonStop;
	Vibrator vibrator;
	TextView duration_text3;
	String soundPath;

	/**
	 * Order matters here. sharePrefs must exist before initListener, because getSnooze, getRepeat
	 * and getVibration read and write it. initDateInfo must fill Constants.CURRENT_HOUR and
	 * CURRENT_MINUTE before initAlarmInfo uses them for a new alarm. initComponent must find the
	 * views before initListener attaches to them. ALARM_ACTION_TYPE is expected to be 1, 2 or 3,
	 * since only those values give alarmInfo an object for the listeners to read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setalarm1);

		// Set early so the listeners created below, which call getInstance(), reach this screen.
		instance = this;
		sharePrefs = new SharePrefs(this);
		setMaxDeviceVolume();
		initDateInfo();
		initAlarmInfo();
		initComponent();
		initListener();

		// These seed the time picker in setTimeShowDialog, so the picker opens at the current time
		// rather than the alarm's stored time. The listeners read them only when clicked, so
		// setting them after initListener is enough.
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// -1 marks a counter that was never written; starting it at 0 lets saveAlarmInfo compare
		// it with the number of stored alarms.
		if (sharePrefs.getDatabaseSizeIncrease() == -1) {
			sharePrefs.setDatabaseSizeIncrease(0);
		}

		List<String> music = new ArrayList<String>();
		alarmFolder = new File("sdcard/AlarmClock");
		// listFiles() gives null when the folder is missing or unreadable, which the null test
		// below allows for.
		alarmFiles = alarmFolder.listFiles();

		String state = Environment.getExternalStorageState();
		// This runs before onResume, so the label still holds its layout text here; the alarm's
		// track name is not written into it yet.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// Default sound when none has been chosen yet
			if ((text_musicName.getText().toString().length() == 4)
					&& Constants.ALARM_ACTION_TYPE != 2 && alarmFiles != null) {
				// Only when the folder holds files: the fixed name and that file's path, whatever
				// order the folder lists its files in.
				if (alarmFiles.length > 0) {
					// setSoundName stores both name and path in alarmInfo. The label is then read
					// back from the alarm so that label and alarm agree.
					soundPath=new File(alarmFolder, "Early Sunrise Song.mp3").toString();
					instance.setSoundName("Early Sunrise Song.mp3",soundPath);
					text_musicName.setText(getAlarmInfo().getSound_track());
				}
			}
		}

		// An alarm opened for editing (type 2) shows its stored time at once. Other types keep the
		// button's layout text until a time is picked.
		if (Constants.ALARM_ACTION_TYPE == 2) {
			currentTimeSetText();
		}

	}

	/**
	 * Looks up the views the listeners use. The seek bars, weekday toggles, add button and
	 * vibration toggle are found inside their own setup methods instead.
	 */
	private void initComponent() {
		button_save1_rll = (RelativeLayout) findViewById(R.id.button_save1_rll);
		listView = (ListView) findViewById(R.id.listView);
		buttonSave = (TextView) findViewById(R.id.button_save);
		buttonCancel = (Button) findViewById(R.id.button_cancel);
		textView = (EditText) findViewById(R.id.text_name);
		textTime = (Button) findViewById(R.id.button_time);

		buttonBrowse = (Button) findViewById(R.id.button_browse);
		text_musicName = (TextView) findViewById(R.id.text_musicName);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		max_value = (Button) findViewById(R.id.max_value);
		vibrationText = (TextView) findViewById(R.id.vibration_text);
		buttonStart = (Button) findViewById(R.id.button_start);
		buttonStop = (Button) findViewById(R.id.button_stop);
		radSlide = (RadioButton) findViewById(R.id.radslide);
		radTouch = (RadioButton) findViewById(R.id.radtouch);

	}

	// Initial All of listeners
	private void initListener() {
		// Each call both attaches listeners and loads the alarm's current values into its
		// controls, so alarmInfo must already be loaded.
		getSave();
		getCancel();
		getName();
		getTime();
		getSnooze();
		getRepeat();
		getSoundTrack();
		getTrackDuration();
		getVolume();
		getVibration();
		getTestAlarm();
		getDisarmMethod();
	}

	// Save Button Listener
	private void getSave() {
		// Save requires a non-empty time label. saveAlarmInfo returns false only when repeat is on
		// with no weekday and no date, and in that case the screen stays open.
		button_save1_rll.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (textTime.getText().toString().equals("")) {
					textTime.setError("Should not be empty");
				} else {
					if (saveAlarmInfo()) {
						finish();

						// finish() only schedules the close, so the counter update below still
						// runs. A new alarm raises the counter by one. For an edit, saveAlarmInfo
						// set the neutral flag, so the rise is undone and the flag cleared.
						// Example: with the counter at 3, adding gives 4, while editing goes to 4
						// and back to 3.
						counter = sharePrefs.getDatabaseSizeIncrease();
						counter++;
						sharePrefs.setDatabaseSizeIncrease(counter);

						if (sharePrefs.getNeutralEditSize()) {
							counter = sharePrefs.getDatabaseSizeIncrease();
							counter--;
							sharePrefs.setDatabaseSizeIncrease(counter);

							sharePrefs.setNeutralEditSize(false);
						}
						// For type 3, both save and onBackPressed open Setting after this screen
						// closes.
						if (Constants.ALARM_ACTION_TYPE == 3) {
							Intent intent = new Intent(getApplicationContext(),
									Setting.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					}
				}
			}
		});
	}

	// Cancel Button Listener
	private void getCancel() {
		buttonCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				finish();
			}
		});
	}

	// Edit Text Listener
	private void getName() {
		// The stored name is written before the watcher is added, so loading it does not echo back
		// into the alarm.
		textView.setText(getAlarmInfo().getName());
		textView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Each keystroke rewrites the whole name in the alarm; there is no separate confirm
			// step.
			public void afterTextChanged(Editable s) {
				getAlarmInfo().setName(textView.getText().toString());

			}
		});
	}

	// Button Time Listener
	private void getTime() {
		// The picker's result arrives in mTimeSetListener, which stores it and rewrites this
		// button's label.
		textTime.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SetAlarm.getInstance().setTimeShowDialog();
			}
		});
	}

	/**
	 * Snooze length and count come straight from the seek bars. Any value above zero also switches
	 * snooze on, in the alarm and in the toggle preference.
	 */
	public void getSnooze() {
		durationBar = (SeekBar) findViewById(R.id.duration_value);
		limitBar = (SeekBar) findViewById(R.id.limit_value);
		final TextView limitText = (TextView) findViewById(R.id.limit_text);
		final TextView durationText = (TextView) findViewById(R.id.duration_text);

		durationBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						getAlarmInfo().getSnooze_info().setLap_duration(
								progress);
						durationText.setText(Integer.toString(progress));

						if(progress>0){
							getAlarmInfo().setSnooze(true);
							sharePrefs.setTOGGLESTATESNOOZE(true);
						}

					}
				});

		limitBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				getAlarmInfo().getSnooze_info().setLap_limit(progress);
				limitText.setText(Integer.toString(progress));
				if(progress>0){
					getAlarmInfo().setSnooze(true);
					sharePrefs.setTOGGLESTATESNOOZE(true);
				}
			}
		});

		// These calls fire the listeners above when the stored value differs from the bar's
		// current progress. So a stored duration of 5 sets the snooze flag and preference to true
		// before the lines below read them.
		durationBar.setProgress(getAlarmInfo().getSnooze_info()
				.getLap_duration());
		limitBar.setProgress(getAlarmInfo().getSnooze_info().getLap_limit());

		// The alarm's snooze flag ends up equal to the preference. It is true if either stored bar
		// value was above zero; otherwise it is whatever the preference held when this screen
		// opened.
		boolean isChecked = sharePrefs.getTOGGLESTATESNOOZE();
		getAlarmInfo().setSnooze(isChecked);
		sharePrefs.setTOGGLESTATESNOOZE(getAlarmInfo().isSnooze());
	}

	public void getRepeat() {

		listView.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside
			// ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles clicks itself.
				return false;
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// position indexes the same list the adapter shows, so the long-pressed date is
				// removed. A fresh adapter is then set so the list redraws from the changed data.
				SetAlarm.getInstance().removeParticularInfo(position);
				ParticularListAdapter listAdapter = new ParticularListAdapter(
						instance,
						getAlarmInfo().getRepeat_particular_info());
				listView.setAdapter(listAdapter);
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});

		final Button buttonAdd = (Button) findViewById(R.id.button_add);
		buttonAdd.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SetAlarm.getInstance().setDateShowDialog();
				// Adding a date turns the repeat preference on; toggling a weekday also turns the
				// alarm's repeat on.
				sharePrefs.setTOGGLESTATEREPEAT(true);
			}
		});

		final VerticalToggleButton onMonday = (VerticalToggleButton) findViewById(R.id.button_monday);
		final VerticalToggleButton onTuesday = (VerticalToggleButton) findViewById(R.id.button_tuesday);
		final VerticalToggleButton onWednesday = (VerticalToggleButton) findViewById(R.id.button_wednesday);
		final VerticalToggleButton onThursday = (VerticalToggleButton) findViewById(R.id.button_thursday);
		final VerticalToggleButton onFriday = (VerticalToggleButton) findViewById(R.id.button_friday);
		final VerticalToggleButton onSaturday = (VerticalToggleButton) findViewById(R.id.button_saturday);
		final VerticalToggleButton onSunday = (VerticalToggleButton) findViewById(R.id.button_sunday);

		// The preference is set from the alarm here and read back into the alarm after the weekday
		// checks are loaded. The weekday listeners are attached only afterwards, so loading the
		// checks does not switch repeat on.
		sharePrefs.setTOGGLESTATEREPEAT(getAlarmInfo().isRepeat());

		onMonday.setChecked(getAlarmInfo().getRepeat_weekday_info().isMonday());
		onTuesday
				.setChecked(getAlarmInfo().getRepeat_weekday_info().isTuesday());
		onWednesday.setChecked(getAlarmInfo().getRepeat_weekday_info()
				.isWednesday());
		onThursday.setChecked(getAlarmInfo().getRepeat_weekday_info()
				.isThursday());
		onFriday.setChecked(getAlarmInfo().getRepeat_weekday_info().isFriday());
		onSaturday.setChecked(getAlarmInfo().getRepeat_weekday_info()
				.isSaturday());
		onSunday.setChecked(getAlarmInfo().getRepeat_weekday_info().isSunday());

		getAlarmInfo().setRepeat(sharePrefs.getTOGGLESTATEREPEAT());
		// Every toggle, checking or unchecking, sets repeat on. Unchecking the last weekday
		// therefore leaves repeat on with no day, and saveAlarmInfo will then ask for a day unless
		// a date is listed.
		onMonday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setMonday(isChecked);
				getAlarmInfo().setRepeat(true);
				sharePrefs.setTOGGLESTATEREPEAT(true);
			}
		});

		onTuesday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setTuesday(isChecked);
				getAlarmInfo().setRepeat(true);
				sharePrefs.setTOGGLESTATEREPEAT(true);
			}
		});

		onWednesday
				.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
					public void onChecked(boolean isChecked) {
						getAlarmInfo().getRepeat_weekday_info().setWednesday(
								isChecked);
						getAlarmInfo().setRepeat(true);
						sharePrefs.setTOGGLESTATEREPEAT(true);
					}
				});

		onThursday
				.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
					public void onChecked(boolean isChecked) {
						getAlarmInfo().getRepeat_weekday_info().setThursday(
								isChecked);
						getAlarmInfo().setRepeat(true);
						sharePrefs.setTOGGLESTATEREPEAT(true);
					}
				});

		onFriday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setFriday(isChecked);
				getAlarmInfo().setRepeat(true);
				sharePrefs.setTOGGLESTATEREPEAT(true);
			}
		});

		onSaturday
				.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
					public void onChecked(boolean isChecked) {
						getAlarmInfo().getRepeat_weekday_info().setSaturday(
								isChecked);
						getAlarmInfo().setRepeat(true);
						sharePrefs.setTOGGLESTATEREPEAT(true);
					}
				});

		onSunday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				getAlarmInfo().getRepeat_weekday_info().setSunday(isChecked);
				getAlarmInfo().setRepeat(true);
				sharePrefs.setTOGGLESTATEREPEAT(true);
			}
		});

	}

	private void getSoundTrack() {
		buttonBrowse.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The flag is set before the storage check. onResume rereads the alarm's track
				// name for the label when this screen returns.
				Constants.MUSIC_TYPE = 1;
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(instance, MusicList1.class);
					instance.startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Toast.makeText(instance, "SD-card is not present!!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	private void getTrackDuration() {
		btn_choose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Item i stands for (i + 1) * 5 seconds, so picking index 3 stores 20. The value
				// is stored on tap: "set" and "cancel" only close the dialog, and cancel does not
				// undo the pick. The -1 leaves no item preselected.
				final CharSequence[] items = {"5", "10", "15", "20", "25", "30"};

				builder = new AlertDialog.Builder(SetAlarm.this);
				builder.setTitle("Track duration");
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int item) {
								if (item == 0) {
									btn_choose.setText("5 sec");
									SetAlarm.getInstance().setSoundDuration(5);
								} else if (item == 1) {

									btn_choose.setText("10 sec");
									SetAlarm.getInstance().setSoundDuration(10);
								} else if (item == 2) {

									btn_choose.setText("15 sec");
									SetAlarm.getInstance().setSoundDuration(15);
								} else if (item == 3) {

									btn_choose.setText("20 sec");
									SetAlarm.getInstance().setSoundDuration(20);

								} else if (item == 4) {

									btn_choose.setText("25 sec");
									SetAlarm.getInstance().setSoundDuration(25);

								} else if (item == 5) {

									btn_choose.setText("30 sec");
									SetAlarm.getInstance().setSoundDuration(30);

								}
							}
						});

				builder.setPositiveButton("set",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				builder.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Shows the stored duration before any pick is made.
		btn_choose.setText(getAlarmInfo().getTrack_duration() + " sec");
	}

	private void getVolume() {
		max_value.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Item i stores (i + 1) * 10 as the maximum volume, which testStart divides by
				// 100. Index 6 stores 70 and plays at 0.7. As with the duration dialog, the value
				// is stored on tap and cancel does not revert it.
				final CharSequence[] items = {"10", "20", "30", "40", "50", "60", "70", "80", "90", "100"};

				builder = new AlertDialog.Builder(SetAlarm.this);

				builder.setTitle("Volume duration");
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int item) {
								if (item == 0) {
									max_value.setText("10 sec");
									SetAlarm.getInstance().setSoundMaxVolume(10);
								} else if (item == 1) {

									max_value.setText("20 sec");
									SetAlarm.getInstance().setSoundMaxVolume(20);
								} else if (item == 2) {

									max_value.setText("30 sec");
									SetAlarm.getInstance().setSoundMaxVolume(30);
								} else if (item == 3) {

									max_value.setText("40 sec");
									SetAlarm.getInstance().setSoundMaxVolume(40);

								} else if (item == 4) {

									max_value.setText("50 sec");
									SetAlarm.getInstance().setSoundMaxVolume(50);

								} else if (item == 5) {

									max_value.setText("60 sec");
									SetAlarm.getInstance().setSoundMaxVolume(60);

								}
								else if (item == 6) {

									max_value.setText("70 sec");
									SetAlarm.getInstance().setSoundMaxVolume(70);

								}
								else if (item == 7) {

									max_value.setText("80 sec");
									SetAlarm.getInstance().setSoundMaxVolume(80);

								}
								else if (item == 8) {

									max_value.setText("90 sec");
									SetAlarm.getInstance().setSoundMaxVolume(90);

								}
								else if (item == 9) {

									max_value.setText("100 sec");
									SetAlarm.getInstance().setSoundMaxVolume(100);

								}

							}
						});

				builder.setPositiveButton("set",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				builder.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		max_value.setText(getAlarmInfo().getVolume_info().getMax_volume()
				+ " sec");
	}

	private void getVibration() {


		vibrationBar = (SeekBar) findViewById(R.id.vibration_value);
		vibrationBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Releasing the slider stops the preview pattern, which otherwise repeats
						// until cancelled.
						Vibrator vibrator = (Vibrator) instance
								.getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.cancel();
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						// The preview only runs while the click preference is 1: set by the
						// vibration toggle, and by onResume() while the alarm vibrates.
						if (sharePrefs.getVibrationClick() == 1) {

							vibrationText.setText(Integer.toString(progress));
							SetAlarm.getInstance().setVibrationValue(progress);

							vibrator = (Vibrator) instance
									.getSystemService(Service.VIBRATOR_SERVICE);
							// Each step cancels the running pattern first, so only the newest
							// intensity plays.
							vibrator.cancel();

							// progress sets the on time in milliseconds. Progress 7 gives 700 ms
							// on and 50 ms off, repeated from index 0 until cancelled.
							long intensity = progress * 100;
							long[] pattern = {0, intensity, 50};
							// Loading the stored intensity (not fromUser) plays no preview.
							if (fromUser) {
								vibrator.vibrate(pattern, 0);
							}
						}

					}
				});

		// This fires onProgressChanged with fromUser false when the value differs from the current
		// progress. The value is stored and shown only if the preference is already 1, and no
		// vibration starts.
		vibrationBar.setProgress(getAlarmInfo().getVibration_info()
				.getIntensity());

		final HorizontalToggleButton vibrationState = (HorizontalToggleButton) findViewById(R.id.toggle_state);
		vibrationState.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// turn() flips the toggle first, so isChecked() below already gives the new state
				// that goes to the alarm and the preview preference.
				vibrationState.turn(!vibrationState.isChecked());

				SetAlarm.getInstance()
						.setVibrationState(vibrationState.isChecked());
				if (vibrationState.isChecked()) {
					sharePrefs.setVibrationClick(1);
				} else {
					sharePrefs.setVibrationClick(0);
				}

			}
		});

		// Shows the stored state directly, without going through the click listener above.
		vibrationState.setChecked(getAlarmInfo().isVibration());

	}

	private void getTestAlarm() {
		buttonStart.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				SetAlarm.getInstance().testStart();
			}
		});

		buttonStop.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				SetAlarm.getInstance().testStop();
			}
		});
	}

	private void getDisarmMethod() {

		radSlide.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getAlarmInfo().getDisarm_info().setNominated_method(1);// 1=slide
			}
		});

		radTouch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getAlarmInfo().getDisarm_info().setNominated_method(2);// 2=touch
			}
		});

		// Any other stored method leaves both buttons unchecked.
		if (getAlarmInfo().getDisarm_info().getNominated_method() == 1) {
			radSlide.setChecked(true);
		} else if (getAlarmInfo().getDisarm_info().getNominated_method() == 2) {
			radTouch.setChecked(true);
		}

	}

	/**
	 * Raises the device's music stream, which MediaPlayer plays on by default, to its maximum each
	 * time the screen opens. Flags 0 means no volume UI is shown. testStart then applies the
	 * alarm's own maximum as a fraction of that level.
	 */
	private void setMaxDeviceVolume() {
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	/**
	 * Captures the present moment into shared Constants. The date picker and a new alarm's time
	 * use these values, fixed when the screen was created.
	 */
	private void initDateInfo() {
		Calendar cal = Calendar.getInstance();
		Constants.CURRENT_YEAR = cal.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, which is the form DatePickerDialog takes in
		// setDateShowDialog.
		Constants.CURRENT_MONTH = cal.get(Calendar.MONTH);
		Constants.CURRENT_DAY = cal.get(Calendar.DAY_OF_MONTH);
		
		Constants.CURRENT_HOUR = cal.get(Calendar.HOUR_OF_DAY);
		Constants.CURRENT_MINUTE = cal.get(Calendar.MINUTE);
	}

	private void initAlarmInfo() {
		// Type 1 creates an alarm: a loaded result with id 0 is replaced by a fresh alarm set to
		// now, volume 100 and slide disarm. A loaded non-zero id is kept, though saveAlarmInfo
		// resets the id to 0 before inserting. Type 2 edits the object held in Constants.alarmInfo
		// itself, so changes appear through that field even before save. Type 3 loads like type 1
		// but keeps the loaded alarm whatever its id.
		if (Constants.ALARM_ACTION_TYPE == 1) {
			alarmInfo = DatabaseUtil.loadAlarmInfo(-1);
			if (alarmInfo.getId() == 0) {
				alarmInfo = new Alarm();
				alarmInfo.setState(true);
				alarmInfo.getVolume_info().setMax_volume(100);
				alarmInfo.getTime_info().setType(1);
				alarmInfo.getTime_info().setHour(Constants.CURRENT_HOUR);
				alarmInfo.getTime_info().setMinutes(Constants.CURRENT_MINUTE);
				alarmInfo.getDisarm_info().setNominated_method(1);// 1=slide
				alarmInfo.getDisarm_info().setSnooze(true);
				alarmInfo.getDisarm_info().setDisarm(true);
			}
		} else if (Constants.ALARM_ACTION_TYPE == 2) {
			alarmInfo = Constants.alarmInfo;
			alarmInfo.getDisarm_info().setSnooze(true);
			alarmInfo.getDisarm_info().setDisarm(true);
		}else if (Constants.ALARM_ACTION_TYPE == 3) {
			alarmInfo = DatabaseUtil.loadAlarmInfo(-1);
			alarmInfo.getDisarm_info().setSnooze(true);
			alarmInfo.getDisarm_info().setDisarm(true);
		}
	}

	/**
	 * Returns the screen last created, or null before any onCreate has run.
	 */
	public static SetAlarm getInstance() {
		return instance;
	}

	public Alarm getAlarmInfo() {
		return alarmInfo;
	}

	/**
	 * The name feeds the label, and the path is what playSound opens in testStart.
	 */
	public void setSoundName(String soundName, String soundPath) {
		alarmInfo.setSound_track(soundName);
		alarmInfo.setSound_path(soundPath);
	}

	public void setSoundDuration(int duration) {
		alarmInfo.setTrack_duration(duration);
	}

	/**
	 * Converts the 24-hour pick to a 12-hour label. 13:05 shows as hour 1 PM, 12:30 as "12:30 PM",
	 * 0:15 as "12:15 AM", and other hours below 12 keep their value with AM.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			alarmInfo.getTime_info().setHour(hourOfDay);
			alarmInfo.getTime_info().setMinutes(minute);

			textTime = (Button) findViewById(R.id.button_time);
			currentTimeSetText();
		}
	};

	/**
	 * The final false requests a 12-hour picker, matching the AM/PM label in currentTimeSetText.
	 */
	public void setTimeShowDialog() {// time picker
		myDialog = new TimePickerDialog(this, mTimeSetListener, hour, minute,
				false);
		myDialog.show();
	}

	/**
	 * Accepts only today or later and stores the date as a day/month/year string built by Utils.
	 * The picker's month is 0-based, hence the + 1. A date whose string is already listed is
	 * dropped, so the list holds no duplicates.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// The picked date keeps the time of day of getInstance(), and is compared with a "now"
		// taken just before it, so today passes.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			final Calendar oldDate = Calendar.getInstance(Locale.getDefault());
			final Calendar newDate = Calendar.getInstance(Locale.getDefault());
			newDate.set(year, monthOfYear, dayOfMonth);
			if (newDate.compareTo(oldDate) >= 0) {

				// info is a field that is replaced on each accepted pick.
				info = new RepeatParticularDay();
				info.setDate(Utils.getStringDay(dayOfMonth) + "/"
						+ Utils.getStringMonth((monthOfYear + 1)) + "/"
						+ Utils.getStringYear(year));

				// Skip dates that are already in the list
				for (int i = 0; i < alarmInfo.getRepeat_particular_info()
						.size(); i++) {
					if (alarmInfo.getRepeat_particular_info().get(i).getDate()
							.equals(info.getDate())) {
						return;
					}
				}
				// A new adapter is set so the list view shows the added date.
				alarmInfo.getRepeat_particular_info().add(info);

				ParticularListAdapter listAdapter = new ParticularListAdapter(
						instance, getAlarmInfo()
						.getRepeat_particular_info());
				listView.setAdapter(listAdapter);
			} else {
				showAToast("The date have to after current date!");
			}
		}
	};
	RepeatParticularDay info;

	/**
	 * Opens at the date captured in initDateInfo, not at any date stored in the alarm.
	 */
	public void setDateShowDialog() {// date picker

		myDialog = new DatePickerDialog(this, mDateSetListener,
				Constants.CURRENT_YEAR, Constants.CURRENT_MONTH,
				Constants.CURRENT_DAY);
		myDialog.show();
	}

	/**
	 * Receives 10 to 100 from the volume dialog; testStart treats it as a percentage.
	 */
	public void setSoundMaxVolume(int max) {
		alarmInfo.getVolume_info().setMax_volume(max);
	}

	/**
	 * These three settings feed the volume rise in testStart: the flag turns it on, and the
	 * starting volume and rate are percentages, with the rate added once per second.
	 */
	public void setSoundMaturityState(boolean state) {
		alarmInfo.getVolume_info().setMaturity_rate(state);
	}

	public void setSoundMaturityStartingVolume(int startValue) {
		alarmInfo.getVolume_info().setStarting_volume(startValue);
	}

	public void setSoundCreepRate(int rate) {
		alarmInfo.getVolume_info().setCreep_rate(rate);
	}

	public void setVibrationState(boolean state) {
		alarmInfo.setVibration(state);
	}

	public void setVibrationValue(int value) {
		alarmInfo.getVibration_info().setIntensity(value);
	}

	/**
	 * index must be a valid position. The long-press handler passes one from the list view that
	 * shows this same list.
	 */
	public void removeParticularInfo(int index) {
		alarmInfo.getRepeat_particular_info().remove(index);
	}

	/**
	 * Returns false only when repeat is on with no weekday and no particular date; otherwise it
	 * returns true. Example: repeat on, all weekdays off and one date listed passes the check.
	 */
	private boolean saveAlarmInfo() {
		boolean result = false;

		if (alarmInfo.isRepeat()) {
			RepeatWeekDay repeat = alarmInfo.getRepeat_weekday_info();
			boolean isFromRepeatWeekDay = (repeat.isMonday()||repeat.isTuesday()||repeat.isWednesday()||
					repeat.isThursday()||repeat.isFriday()||repeat.isSaturday()||repeat.isSunday());
			if(isFromRepeatWeekDay==false){
				if(alarmInfo.getRepeat_particular_info()==null||alarmInfo.getRepeat_particular_info().isEmpty()){
					showAToast("Please select a day");
					return result;
				}
			}
		}

		// For a new alarm the id is set to 0 before inserting. The insert happens only when the
		// number of stored alarms from loadAlarmList(true) equals the counter, which getSave
		// raises after each successful new save. If they differ, nothing is inserted and true is
		// still returned.
		if (Constants.ALARM_ACTION_TYPE == 1) {
			alarmInfo.setId(0);
			if (DatabaseUtil.loadAlarmList(true).size() == sharePrefs.getDatabaseSizeIncrease()) {
				DatabaseUtil.insertAlarmInfo(alarmInfo);
			}

		} else {
			// An edit replaces the row by deleting by id and then inserting. The flag tells
			// getSave to undo its counter rise, since the number of alarms stays the same.
			sharePrefs.setNeutralEditSize(true);

			DatabaseUtil.deleteAlarmInfo(alarmInfo.getId());
			DatabaseUtil.insertAlarmInfo(alarmInfo);
		}

		result = true;

		return result;
	}

	/**
	 * The player is created before any volume is set. With the rise on, the level starts at
	 * start/100, and a thread adds rate/100 each second while the level is below max/100. Example:
	 * start 20, max 100 and rate 10 give 0.2, 0.3 and so on, one step per second. The last step
	 * can pass the maximum when the gap is not a multiple of the rate.
	 */
	public void testStart() {

		try {
			String SOUND_URI = alarmInfo
					.getSound_path();
			playSound(SOUND_URI);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (alarmInfo.getVolume_info().isMaturity_rate()) {
			max_volume = alarmInfo.getVolume_info().getMax_volume() / 100f;
			now_volume = alarmInfo.getVolume_info()
					.getStarting_volume()
					/ 100f;
			mp.setVolume(now_volume, now_volume);

			// Raise the volume step by step until the maximum is reached
			creepThread = new Thread() {
				public void run() {
					// The condition is checked before each sleep, so a start already at or above
					// the maximum ends the thread at once.
					while (now_volume < max_volume) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							// testStop() ends the rise.
							return;
						}
						now_volume += alarmInfo.getVolume_info()
								.getCreep_rate()
								/ 100f;
						// testStop may release the player between steps. A failed setVolume is
						// ignored, and the loop goes on until the level reaches the maximum or an
						// interrupt ends a sleep.
						try {
							mp.setVolume(now_volume, now_volume);
						} catch (Exception e) {
						}
					}
				}
			};
			creepThread.start();
		} else {
			max_volume = alarmInfo.getVolume_info().getMax_volume() / 100f;
			mp.setVolume(max_volume, max_volume);
		}

		// Uses the same pattern as the slider preview: intensity * 100 ms on, 50 ms off, repeating
		// until testStop cancels it.
		if (alarmInfo.isVibration()) {
			long intensity = alarmInfo.getVibration_info()
					.getIntensity() * 100;
			long[] pattern = {0, intensity, 50};
			Vibrator vibrator1 = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			vibrator1.vibrate(pattern, 0);
		}
	}

	/**
	 * The interrupt ends the volume rise at its next sleep. The vibrator is cancelled only when
	 * the alarm's vibration flag is on.
	 */
	public void testStop() {
		if (creepThread != null) {
			creepThread.interrupt();
		}
		stopSound();

		if (alarmInfo.isVibration()) {
			Vibrator vibrator1 = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			vibrator1.cancel();
		}
	}

	/**
	 * Any earlier player is released first, so pressing Start twice leaves only one sound playing.
	 * prepare() runs synchronously, and a failure at any step is only logged.
	 */
	private void playSound(String sound_URI) {
		try {
			stopSound();

			mp = new MediaPlayer();
			mp.setDataSource(sound_URI);
			mp.setLooping(true);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopSound() {
		// Released whether it plays or not, so a player that failed to prepare is not kept.
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	/**
	 * Leaving the screen stops the preview sound, the volume rise and the alarm-pattern vibration.
	 */
	@Override
	public void onPause() {

		testStop();
		super.onPause();
	}

	/**
	 * finish() runs before super, so the screen closes either way. Type 3 then opens Setting with
	 * a reverse slide.
	 */
	@Override
	public void onBackPressed() {
		finish();

		if (Constants.ALARM_ACTION_TYPE == 3) {
			Intent intent = new Intent(getApplicationContext(), Setting.class);
			startActivity(intent);
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onResume() {

		// The vibration preview gate follows the alarm's vibration on every return to the screen.
		sharePrefs.setVibrationClick(getAlarmInfo().isVibration() ? 1 : 0);

		// This runs after onCreate and on each return, so the label and date list show alarmInfo
		// as it is now.
		text_musicName.setText(getAlarmInfo().getSound_track());
		listAdapter = new ParticularListAdapter(instance,
				getAlarmInfo().getRepeat_particular_info());
		listView.setAdapter(listAdapter);

		super.onResume();
	}

	/**
	 * The first call finds toast null, and the exception path builds a centred toast. Later calls
	 * reuse the same Toast object with the new text.
	 */
	public void showAToast(String st) {
		try {
			toast.getView().isShown(); // true if visible
			toast.setText(st);
		} catch (Exception e) {         // invisible if exception
			toast = Toast.makeText(this, st, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();  //finally display it
	}

	/**
	 * Writes the alarm's time as a 12-hour label, when an existing alarm (type 2) opens and after
	 * each pick in mTimeSetListener.
	 */
	private void currentTimeSetText() {
		// The three tests cover every hour from 0 to 23 without overlap, so each call writes
		// exactly one label. For example, 23:40 is written with hour 11 and PM.
		if (getAlarmInfo().getTime_info().getHour() > 12) {
			textTime.setText(Utils
					.getStringHour(getAlarmInfo().getTime_info().getHour() - 12)
					+ ":"
					+ Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes())
					+ " PM");
		}
		if (getAlarmInfo().getTime_info().getHour() == 12) {
			textTime.setText("12"
					+ ":"
					+ Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes())
					+ " PM");
		}
		if (getAlarmInfo().getTime_info().getHour() < 12) {

			textTime.setText(Utils.getStringHour(getAlarmInfo().getTime_info().getHour() == 0 ? 12
					: getAlarmInfo().getTime_info().getHour())
					+ ":"
					+ Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes())
					+ " AM");
		}
	}

}
