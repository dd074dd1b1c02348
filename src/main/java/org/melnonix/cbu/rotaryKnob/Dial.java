/*
 * Keeps a knob's angle and the position it falls on, and tells registered listeners when a turn
 * moves the knob to another position; DialView feeds it angles and reads them back for drawing.
 */
package org.melnonix.cbu.rotaryKnob;

import java.util.ArrayList;

/**
 * The knob's state: an angle in degrees (0 to 360, growing clockwise) and the position it stands
 * at. Positions are 45 degrees apart, eight to a turn, with position 0 at 0 degrees; an angle
 * belongs to the nearest position.
 */
public class Dial {
	private static final int POSITIONS = 8;
	private static final float STEP = 360F / POSITIONS;

	private final ArrayList<DialListener> listeners = new ArrayList<DialListener>();
	private float angle = 0F;
	private int position = 0;

	public void addListener(DialListener listener) {
		listeners.add(listener);
	}

	public int getPosition() {
		return position;
	}

	float getAngle() {
		return angle;
	}

	/**
	 * Turns the dial to the angle, wrapping past 360 both ways. When that moves it to another
	 * position, the listeners hear of it if notify is set.
	 */
	void setAngle(float newAngle, boolean notify) {
		// Java's % keeps the sign, so the added 360 is needed: -30 gives -30, then 330, then 330;
		// 370 gives 10, then 370, then 10.
		angle = (newAngle % 360F + 360F) % 360F;
		// Rounding picks the nearest position and the modulo folds 8 back to 0: 350 / 45 = 7.78
		// rounds to 8, which becomes position 0.
		int newPosition = Math.round(angle / STEP) % POSITIONS;
		if (newPosition != position) {
			position = newPosition;
			if (notify) {
				for (DialListener listener : listeners) {
					listener.onDialChanged(this, position);
				}
			}
		}
	}

	/**
	 * Lets the knob rest exactly on its position.
	 */
	void snap() {
		// The angle already rounds to this position, so snapping never changes the position and
		// never calls the listeners.
		angle = position * STEP;
	}
}
