package org.melnonix.channels.funTv;

/**
 * Runs 3 seconds after the last previous-channel press and tunes to the channel reached.
 */
final class PreviousChannelRunnable implements Runnable {
	final PreviousChannelClickListener outer;

	PreviousChannelRunnable(PreviousChannelClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.tuneToPosition(true);
	}
}
