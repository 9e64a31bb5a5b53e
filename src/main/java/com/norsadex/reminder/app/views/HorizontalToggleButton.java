/*
 * Keeps a boolean state in the view and repaints text and background from it through show().
 * setChecked changes the state silently while turn() also calls the listener, and the built-in
 * click handler calls turn() with the opposite state. Subclasses change the text by overriding
 * word(), which show() calls on every change, including the OFF paint done in the constructor.
 */
package com.norsadex.reminder.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * An on/off switch that shows its state as ON or OFF on a green or grey background. A tap flips
 * it and reports the new state to the listener. A caller that sets its own OnClickListener
 * replaces that tap handling and calls turn() itself.
 */
public class HorizontalToggleButton extends TextView {

	public interface OnCheckedListener {
		void onChecked(boolean isChecked);
	}

	private boolean checked = false;
	/**
	 * One listener at a time; setting another replaces the first.
	 */
	private OnCheckedListener listener = null;

	public HorizontalToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				turn(!checked);
			}
		});
		// Paints the OFF look at creation; in a subclass, word() runs here, before the subclass's
		// own constructor body.
		show(false);
	}

	public boolean isChecked() {
		return checked;
	}

	/** Sets the state without reporting it to the listener. */
	public void setChecked(boolean checked) {
		this.checked = checked;
		show(checked);
	}

	/** Sets the state and reports it to the listener. */
	public void turn(boolean checked) {
		setChecked(checked);
		// A null listener is allowed; the state and look still change.
		if (listener != null) {
			listener.onChecked(checked);
		}
	}

	public void setOnCheckedListener(OnCheckedListener listener) {
		this.listener = listener;
	}

	private void show(boolean checked) {
		setText(word(checked));
		// Opaque ARGB colours: green when on, grey when off.
		setBackgroundColor(checked ? 0xFF2E7D32 : 0xFF757575);
	}

	/** The word shown for the state. */
	protected CharSequence word(boolean checked) {
		return checked ? "ON" : "OFF";
	}
}
