package org.melnonix.channels.funTv;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into swipe codes. In TOUCH_DOUBLE_TAP mode it also rewrites event actions, so views
 * see a single tap only once a double tap is ruled out.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	private final static int TOUCH_ALL = 1;
	private final static int TOUCH_DOUBLE_TAP = 2;

	private Activity activity;
	private GestureDetector detector;
	private SwipeListener listener;

	// Swipe properties, you can change it to make the swipe
	// longer or shorter and speed
	private int minSwipeDistance = 75;
	/**
	 * A fling that travels more than maxSwipeDistance on either axis is ignored entirely.
	 */
	private int maxSwipeDistance = 500;
	private int minSwipeVelocity = 100;
	private int touchMode = TOUCH_DOUBLE_TAP;

	private boolean enabled = true;
	private boolean tapped = false;

	public GestureHandler(Activity activity, SwipeListener listener) {
		this.activity = activity;
		detector = new GestureDetector(activity, this);
		this.listener = listener;
	}

	/**
	 * Rewrites the action of the event passed in after the detector has seen it. When disabled,
	 * events pass through untouched.
	 */
	public final void handleTouch(MotionEvent me) {
		if (enabled) {
			// pass the events to the gesture detector
			// a return value of true means the detector is handling it
			// a return value of false means the detector didn't
			// recognize the event
			boolean result = detector.onTouchEvent(me);

			if (touchMode == TOUCH_ALL) {
				// In TOUCH_ALL mode every event is cancelled for the views.
				me.setAction(MotionEvent.ACTION_CANCEL);
			} else if (touchMode == TOUCH_DOUBLE_TAP) {
				// -13 marks a confirmed single tap re-dispatched by onSingleTapConfirmed
				if (me.getAction() == -13) {
					// The re-fired tap becomes an up, so views receive it as a click.
					me.setAction(MotionEvent.ACTION_UP);
				} else if (result) {
					me.setAction(MotionEvent.ACTION_CANCEL);
				} else if (tapped) {
					// After a tap-up the detector did not consume, the next unconsumed event
					// becomes a DOWN, once.
					me.setAction(MotionEvent.ACTION_DOWN);
					tapped = false;
				}
			}
		}
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent me) {
		if (touchMode == TOUCH_DOUBLE_TAP) {
			// as soon as we're sure it's not a double tap, mark
			// the event and re-fire it
			me.setAction(-13);
			// handleTouch turns the -13 action back into ACTION_UP.
			activity.dispatchTouchEvent(me);
		}

		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent me) {
		tapped = true;
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent me) {
		// this (being the ongesturelistener itself) automatically
		// becomes the doubletaplistener used by the detector too
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent me) {
		// Returning true makes the detector report every event of a double tap as handled, so
		// handleTouch cancels them.
		return true;
	}

	/**
	 * Reports a swipe to the listener: 3 left, 4 right, 1 down, 2 up.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// Example: x from 100 to 20 gives 80, over 75; with velocity over 100 this reports
		// onSwipe(3).
		float xDistance = Math.abs(e1.getX() - e2.getX());
		float yDistance = Math.abs(e1.getY() - e2.getY());

		// error
		if (xDistance > this.maxSwipeDistance || yDistance > this.maxSwipeDistance) {
			return false;
		}

		velocityX = Math.abs(velocityX);
		velocityY = Math.abs(velocityY);

		// Horizontal is checked first, so a fling that qualifies on both axes reports only the
		// horizontal code.
		if (velocityX > this.minSwipeVelocity && xDistance > this.minSwipeDistance) {
			if (e1.getX() > e2.getX()) { // right to left
				listener.onSwipe(3);
			} else {
				listener.onSwipe(4);
			}

			result = true;
		} else if (velocityY > this.minSwipeVelocity && yDistance > this.minSwipeDistance) {
			if (e1.getY() > e2.getY()) { // bottom to up
				listener.onSwipe(1);
			} else {
				listener.onSwipe(2);
			}

			result = true;
		}

		return result;
	}
	
}
