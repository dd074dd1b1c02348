package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the knob by dragging. Each move steps the angle by 3 in the direction the touch angle
 * changed.
 */
final class RotaryKnobTouchListener implements android.view.View.OnTouchListener {

	final RotaryKnobView knob;

	RotaryKnobTouchListener(RotaryKnobView rotaryknobview) {
		knob = rotaryknobview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Masking with 0xff drops the pointer index. 0 is ACTION_DOWN, 5 is ACTION_POINTER_DOWN
		// and 2 is ACTION_MOVE.
		switch (event.getAction() & 0xff) {
		case 0:
		case 5:

			float x = event.getX(0);
			float y = event.getY(0);
			knob.lastAngle = knob.getAngle(x, y);
			break;

		case 2:
			knob.invalidate();
			float x01 = event.getX(0);
			float y01 = event.getY(0);
			float f = knob.getAngle(x01, y01);
			float f1 = f - knob.lastAngle;
			knob.lastAngle = f;
			// A move with no angle change leaves the knob where it is.
			int k = f1 > 0.0F ? 1 : f1 < 0.0F ? -1 : 0;
			knob.rotation = k * 3 + knob.rotation;
			knob.notifyMarker();
			break;

		}
		// Every touch is consumed, including actions that are not handled.
		return true;
	}
}
