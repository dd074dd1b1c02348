/*
 * Turns the end of a touch gesture on its view into ConnectedTVController.nextChannel, so each
 * press steps one channel no matter how long it is held.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

/**
 * Steps to the next channel when the finger lifts, and consumes every event.
 */
final class NextTouchListener implements View.OnTouchListener {
	final ConnectedTVController controller;
	NextTouchListener(ConnectedTVController controller) {
		this.controller=controller;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.nextChannel();
		}
		return true;

	}
}
