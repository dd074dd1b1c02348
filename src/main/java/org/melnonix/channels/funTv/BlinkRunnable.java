package org.melnonix.channels.funTv;

import nest.org.funtv.R;

/**
 * Blinks the LED by switching between two drawables every 300 ms. It keeps reposting itself on
 * blinkHandler until removed.
 */
final class BlinkRunnable implements Runnable {
	final FlatTVController controller;

	BlinkRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			// ledGlowing records which drawable is showing, so each run shows the other one.
			if (this.controller.ledGlowing) {
				this.controller.ledView.setBackgroundResource(R.drawable.red_normal);
				this.controller.ledGlowing = false;
			} else {
				this.controller.ledView.setBackgroundResource(R.drawable.red_glow);
				this.controller.ledGlowing = true;
			}
			// If anything above throws, this repost is skipped and the blinking stops.
			this.controller.blinkHandler.postDelayed(this, 300);
		} catch (Exception ex) {
		}
	}
}
