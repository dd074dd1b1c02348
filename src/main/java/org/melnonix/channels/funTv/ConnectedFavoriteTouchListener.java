/*
 * Touch handler for the Connected TV favourite control that calls toggleFavorite with no argument
 * once per lift.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toggles the favorite only when the finger lifts, and consumes every event.
 */
final class ConnectedFavoriteTouchListener implements View.OnTouchListener {
	final ConnectedTVController controller;
	ConnectedFavoriteTouchListener(ConnectedTVController controller) {
		this.controller=controller;	
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.toggleFavorite();

		}
		// Consuming the DOWN keeps the later UP coming to this listener, so the toggle fires once
		// per tap.
		return true;

	}
}
