/*
 * Turns touch gestures on a RotaryKnobView into fixed rotation steps. A down event records the
 * first pointer's angle from getAngle. Each move compares the new angle with the last, adds or
 * subtracts 3 to rotation depending on the sign, and calls notifyMarker.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class RotaryKnobTouchListener implements android.view.View.OnTouchListener {

	final RotaryKnobView knob;

	RotaryKnobTouchListener(RotaryKnobView rotaryknobview) {
		knob = rotaryknobview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Masking with ACTION_MASK drops the pointer index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:

			float x = event.getX(0);
			float y = event.getY(0);
			knob.lastAngle = knob.getAngle(x, y);
			break;

		case MotionEvent.ACTION_MOVE:
			knob.invalidate();
			float x01 = event.getX(0);
			float y01 = event.getY(0);
			float angle = knob.getAngle(x01, y01);
			float delta = angle - knob.lastAngle;
			knob.lastAngle = angle;
			// A move with no angle change leaves the knob where it is.
			int direction = delta > 0.0F ? 1 : delta < 0.0F ? -1 : 0;
			// Only the sign of the change counts. For example, with rotation 30 and the angle
			// going from 40 to 45, rotation becomes 33; from 45 to 44 it becomes 27.
			knob.rotation = direction * 3 + knob.rotation;
			knob.notifyMarker();
			break;

		}
		// Consuming every event keeps the move events of the gesture coming to this listener.
		return true;
	}
}
