package org.melnonix.channels.funTv;

import nest.org.funtv.R;

/**
 * Blinks the LED by switching between two drawables every 300 ms. It keeps reposting itself on
 * overlayHandler until removed.
 */
final class BlinkRunnable implements Runnable {
	final FlatTVController controller;

	BlinkRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			// playerFlag records which drawable is showing, so each run shows the other one.
			if (this.controller.playerFlag) {
				this.controller.ledView.setBackgroundResource(R.drawable.red_normal);
				this.controller.playerFlag = false;
			} else {
				this.controller.ledView.setBackgroundResource(R.drawable.red_glow);
				this.controller.playerFlag = true;
			}
			// If anything above throws, this repost is skipped and the blinking stops.
			this.controller.overlayHandler.postDelayed(this, 300);
		} catch (Exception ex) {
		}
	}
}
