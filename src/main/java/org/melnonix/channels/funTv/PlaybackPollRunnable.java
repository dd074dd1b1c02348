/*
 * Polls the video view after preparation. Once it is playing at a nonzero position, it re-enables
 * the favourite and volume buttons and stops the LED blink; otherwise it reposts through
 * retryHandler every 100 ms. The LED turns green only when the default video was not shown;
 * otherwise that flag is cleared.
 */
package org.melnonix.channels.funTv;

final class PlaybackPollRunnable implements Runnable {
	final PlaybackPreparedListener outer;

	PlaybackPollRunnable(PlaybackPreparedListener outer) {
		this.outer = outer;
	}

	public void run() {
		try {
			if (this.outer.controller.videoView.isPlaying() && this.outer.controller.videoView.getCurrentPosition() != 0) {
				this.outer.controller.favAddBtn.setEnabled(true);
				this.outer.controller.favRemBtn.setEnabled(true);
				this.outer.controller.volPlusBtn.setEnabled(true);
				this.outer.controller.volMinusBtn.setEnabled(true);

				this.outer.controller.stopLedBlink();

				if (!this.outer.controller.defaultVideoShown) {
					this.outer.controller.setLedGreen();
				} else {
					this.outer.controller.defaultVideoShown = false;
				}

			} else {
				this.outer.controller.retryHandler.postDelayed(this.outer.controller.retryRunnable, 100);
			}
		} catch (IllegalArgumentException ex) {
		}
	}
}
