/*
 * Touch handler on the Connected TV full-screen button that vibrates and launches the full-screen
 * TV when a touch ends.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class FullScreenButtonTouchListener implements View.OnTouchListener {
	final ConnectedTVController controller;
	FullScreenButtonTouchListener(ConnectedTVController controller) {
		this.controller=controller;		
	}

	/**
	 * Acts when the finger lifts, and consumes every event.
	 */
	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {

		// launch in fullscreen
		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.vibrateKey();
			controller.launchFullScreen();
		}
		return true;
	}	
}
