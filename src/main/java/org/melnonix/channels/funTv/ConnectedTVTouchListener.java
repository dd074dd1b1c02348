package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class ConnectedTVTouchListener implements View.OnTouchListener {
	final ConnectedTVController controller;
	ConnectedTVTouchListener(ConnectedTVController controller) {
		this.controller=controller;		
	}

	/**
	 * Acts on every touch action, not only ACTION_UP, and consumes them all.
	 */
	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {

		// launch in fullscreen
		controller.vibrateKey();
		controller.launchFullScreen();
		return true;
	}	
}
