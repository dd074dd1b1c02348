/*
 * Turns the end of a touch gesture on its view into ConnectedTVController.previousChannel, so each
 * press moves back exactly one channel, however long it is held.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

/**
 * Steps to the previous channel when the finger lifts, and consumes every event.
 */
final class PrevTouchListener implements View.OnTouchListener {
	final ConnectedTVController controller;
	PrevTouchListener(ConnectedTVController controller) {
		this.controller=controller;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.previousChannel();
		}
		return true;

	}
}
