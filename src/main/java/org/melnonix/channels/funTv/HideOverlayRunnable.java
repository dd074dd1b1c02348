/*
 * Removes the LCD overlay from layout by setting it GONE; it runs once and does not repost.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
	final FlatTVController controller;

	HideOverlayRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.lcdView.setVisibility(View.GONE);
	}
}
