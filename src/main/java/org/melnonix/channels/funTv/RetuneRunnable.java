/*
 * A deferred retune: when run it calls only tuneToPosition(true), so it neither shows nor changes
 * the channel info.
 */
package org.melnonix.channels.funTv;

/**
 * Tunes again to the channel at the stored position, without touching the channel info.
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
