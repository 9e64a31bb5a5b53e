/*
 * Reuses HorizontalToggleButton's state, tap handling and colours and changes only the text:
 * word() returns the current text, so each repaint sets the text to itself. Its own
 * OnCheckedListener type is adapted to the parent's by wrapping.
 */
package com.norsadex.reminder.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A weekday toggle: it keeps its day as text and shows its state by colour, green when chosen
 * and grey when not. A tap flips it as HorizontalToggleButton does.
 */
public class VerticalToggleButton extends HorizontalToggleButton {

	public interface OnCheckedListener {
		void onChecked(boolean isChecked);
	}

	public VerticalToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedListener(final OnCheckedListener listener) {
		// Wraps the given listener in one of the parent's type, so the parent's turn() reaches it.
		setOnCheckedListener(new HorizontalToggleButton.OnCheckedListener() {
			public void onChecked(boolean isChecked) {
				listener.onChecked(isChecked);
			}
		});
	}

	/** The day, as the layout gives it, whatever the state. */
	@Override
	protected CharSequence word(boolean checked) {
		// At construction this is the text from the layout, already set by the TextView
		// constructor before the parent calls show(false).
		return getText();
	}
}
