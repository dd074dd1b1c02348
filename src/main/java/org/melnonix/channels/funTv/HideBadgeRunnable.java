/*
 * Hides the favourite badge and reposts itself on favHandler, repeating every second until the
 * callback is removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideBadgeRunnable implements Runnable {
	final FlatTVController controller;

	HideBadgeRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.favIndicatorTv.setVisibility(View.INVISIBLE);
		this.controller.favHandler.postDelayed(this, 1 * 1000);
	}
}
