/*
 * Replaces ListView's own fling with an animation driven by a Dynamics. onTouchEvent samples the
 * gesture's velocity. On a fast enough release it cancels the list's handling, starts the dynamics
 * at position 0 with that velocity, and posts mFling. On every frame mFling advances the dynamics
 * and scrolls the list by the gap between the new position and mScrolled. Without dynamics the
 * view behaves as a plain ListView.
 */
package com.norsadex.reminder.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * A ListView whose fling, once setDynamics is called, is carried by that Dynamics: the list
 * scrolls by the change of its position on every frame until it comes to rest.
 */
public class TreeDListView extends ListView {
	private Dynamics mDynamics = null;
	private VelocityTracker mVelocityTracker = null;
	/**
	 * Pixels scrolled since the fling started, in the same units as the dynamics' position, which
	 * also starts at 0.
	 */
	private float mScrolled;

	private final Runnable mFling = new Runnable() {
		public void run() {
			mDynamics.update(AnimationUtils.currentAnimationTimeMillis());
			// Rounded to whole pixels: a position of 12.6 with 10 already scrolled gives 3, and
			// mScrolled becomes 13, so fractions never pile up.
			int delta = Math.round(mDynamics.getPosition() - mScrolled);
			if (delta != 0) {
				if (canScrollList(delta)) {
					scrollListBy(delta);
					mScrolled += delta;
				} else if (delta > 0) {
					// The end of the list is a limit: the dynamics pull back and stop there.
					mDynamics.setMaxPosition(mScrolled);
				} else {
					mDynamics.setMinPosition(mScrolled);
				}
			}
			// Reposts itself each frame until the speed is under 5 and any overshoot past a limit
			// is under 1.
			if (!mDynamics.isAtRest(5f, 1f)) {
				postOnAnimation(this);
			}
		}
	};

	public TreeDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDynamics(Dynamics dynamics) {
		// A fling run by the previous dynamics is stopped before the new dynamics replaces it.
		removeCallbacks(mFling);
		mDynamics = dynamics;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDynamics == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running fling and starts a fresh velocity sample.
			removeCallbacks(mFling);
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (mVelocityTracker != null) {
			mVelocityTracker.addMovement(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mVelocityTracker != null) {
			// Units of 1000 give pixels per second. The value is negated so that an upward swipe,
			// which scrolls toward the end of the list, is positive.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = -mVelocityTracker.getYVelocity();
			// Recycled on every release, whether or not the gesture counts as a fling.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				// The list's own fling is replaced: it sees the gesture end without one.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				mScrolled = 0;
				mDynamics.setState(0, velocity, AnimationUtils.currentAnimationTimeMillis());
				// The limits are reset, because the ends of the list are found again as this fling
				// runs into them.
				mDynamics.setMaxPosition(Float.MAX_VALUE);
				mDynamics.setMinPosition(-Float.MAX_VALUE);
				postOnAnimation(mFling);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
