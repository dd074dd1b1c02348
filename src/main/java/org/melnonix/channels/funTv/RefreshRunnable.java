package org.melnonix.channels.funTv;

/**
 * Re-shows the overlay without touching the channel info.
 */
final class RefreshRunnable implements Runnable {
	final FlatTVController controller;

	RefreshRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.tuneToPosition(true);
	}
}
