/*
 * Hides the Connected TV clock view and reposts itself on clockHandler every second until its
 * callbacks are removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideClockTask implements Runnable {
	
	final ConnectedTVController controller;
	
	HideClockTask(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		controller.clockView.setVisibility(View.INVISIBLE);
		controller.clockHandler.postDelayed(this, 1000);
	}

}
