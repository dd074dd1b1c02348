package org.melnonix.channels.funTv;

/**
 * Re-shows the overlay without touching the channel info.
 */
final class RetuneRunnable implements Runnable {
	final FlatTVController controller;

	RetuneRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.tuneToPosition(true);
	}
}
