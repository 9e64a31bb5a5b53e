/*
 * Tracks one gesture at a time from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, using the raw x of
 * the down event as origin and a VelocityTracker that exists only between those events. Once the
 * drag passes the touch slop, the view moves and fades with the finger and the view's own press is
 * cancelled. On release, the offset and the horizontal velocity decide between sliding out and
 * then calling the callback, or animating back. Returning false on down lets the view still handle
 * a plain tap as a click.
 */
package com.norsadex.reminder.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view follow a horizontal drag. Dragged past half its width, or flung sideways, it slides
 * out and the callback gets onDismiss(view, token); otherwise it springs back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

	public interface OnDismissCallback {
		void onDismiss(View view, Object token);
	}

	private final View mView;
	private final Object mToken;
	private final OnDismissCallback mCallback;
	private final int mSlop;
	private final int mMinFlingVelocity;
	/**
	 * Length of both the slide-out and the spring-back animations, in milliseconds.
	 */
	private final long mAnimationTime = 200;
	private float mDownX;
	private boolean mSwiping;
	private VelocityTracker mVelocityTracker;

	public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
		ViewConfiguration vc = ViewConfiguration.get(view.getContext());
		mSlop = vc.getScaledTouchSlop();
		// Sixteen times the platform minimum, so only a fast sideways flick counts; with a minimum
		// of 50 px/s a fling needs more than 800 px/s.
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		mView = view;
		mToken = token;
		mCallback = callback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw (screen) x, so the offset does not change as the view moves.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mSwiping = false;
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(event);
			// Not consumed, so the view's own press and click handling still starts.
			return false;

		case MotionEvent.ACTION_MOVE:
			// No tracker means this gesture had no down here, so its moves are ignored.
			if (mVelocityTracker == null) {
				return false;
			}
			mVelocityTracker.addMovement(event);
			float deltaX = event.getRawX() - mDownX;
			// A swipe starts only once the horizontal distance exceeds the slop; smaller movement
			// stays a tap.
			if (!mSwiping && Math.abs(deltaX) > mSlop) {
				mSwiping = true;
				// The view stops treating the gesture as a press.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				mView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				mView.setTranslationX(deltaX);
				// Fades with distance: at a quarter of the width alpha is 0.75, and from the full
				// width on it is clamped to 0.
				mView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / mView.getWidth()));
				return true;
			}
			return false;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker == null) {
				return false;
			}
			mVelocityTracker.addMovement(event);
			// Units of 1000 give velocities in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			float offset = event.getRawX() - mDownX;
			// A fling needs speed over the threshold, more horizontal than vertical movement, and
			// the same direction as the offset, so a flick back toward the start does not count.
			boolean fling = Math.abs(velocityX) > mMinFlingVelocity
					&& Math.abs(velocityX) > Math.abs(mVelocityTracker.getYVelocity())
					&& (velocityX > 0) == (offset > 0);
			// A cancel never dismisses; e.g. on a view 400 px wide, an up at offset 250 dismisses,
			// while one at 150 dismisses only with a fling.
			boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP && mSwiping
					&& (Math.abs(offset) > mView.getWidth() / 2 || fling);
			// Released before the animations start; the next down obtains a new tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (dismiss) {
				// Slides a full width off in the direction of the drag; the callback runs only
				// when that animation ends.
				mView.animate().translationX(offset > 0 ? mView.getWidth() : -mView.getWidth())
						.alpha(0).setDuration(mAnimationTime)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								mCallback.onDismiss(mView, mToken);
							}
						});
			} else if (mSwiping) {
				mView.animate().translationX(0).alpha(1).setDuration(mAnimationTime)
						.setListener(null);
			}
			// The up is consumed only after a swipe, so a plain tap still reaches the view as a
			// click.
			boolean consumed = mSwiping;
			mSwiping = false;
			return consumed;
		}
		return false;
	}
}
