/*
 * Base for motion along one axis. setState fixes the position, velocity and start time; after
 * that, each update hands subclasses the elapsed milliseconds through onUpdate, which moves
 * mPosition and mVelocity. isAtRest lets callers decide when to stop, and getDistanceToLimit lets
 * subclasses pull the position back inside its limits.
 */
package com.norsadex.reminder.app;

/**
 * A position moving with a velocity, advanced in time steps by onUpdate. Limits may be set; past
 * one, getDistanceToLimit tells how far back it is.
 */
public abstract class Dynamics {
	/**
	 * Caps each step, so a 300 ms gap between frames advances the motion by only 50 ms instead of
	 * jumping ahead.
	 */
	private static final int MAX_TIMESTEP = 50;

	protected float mPosition;
	protected float mVelocity;
	protected float mMaxPosition = Float.MAX_VALUE;
	protected float mMinPosition = -Float.MAX_VALUE;
	/**
	 * Until setState sets this, the first update sees a very large gap, which MAX_TIMESTEP clamps
	 * to 50 ms.
	 */
	protected long mLastTime = 0;

	public void setState(float position, float velocity, long now) {
		mPosition = position;
		mVelocity = velocity;
		mLastTime = now;
	}

	public float getPosition() {
		return mPosition;
	}

	public void setMaxPosition(float maxPosition) {
		mMaxPosition = maxPosition;
	}

	public void setMinPosition(float minPosition) {
		mMinPosition = minPosition;
	}

	/** At rest once both the speed and the distance to a passed limit are below the tolerances. */
	public boolean isAtRest(float velocityTolerance, float positionTolerance) {
		return Math.abs(mVelocity) < velocityTolerance
				&& Math.abs(getDistanceToLimit()) < positionTolerance;
	}

	/** Advances to the time now (milliseconds), in one step of at most MAX_TIMESTEP. */
	public void update(long now) {
		onUpdate((int) Math.min(now - mLastTime, MAX_TIMESTEP));
		mLastTime = now;
	}

	/** How far the position must move to be back within its limits; 0 when within them. */
	protected float getDistanceToLimit() {
		if (mPosition > mMaxPosition) {
			// Negative past the maximum: a position of 120 with a maximum of 100 gives -20.
			return mMaxPosition - mPosition;
		} else if (mPosition < mMinPosition) {
			// Positive below the minimum: a position of -5 with a minimum of 0 gives 5.
			return mMinPosition - mPosition;
		}
		return 0;
	}

	/** dt is the time step in milliseconds. */
	protected abstract void onUpdate(int dt);
}
