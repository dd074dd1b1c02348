package org.melnonix.channels.funTv;

/**
 * Runs 3 seconds after the last next-channel press and tunes to the channel reached.
 */
final class NextChannelRunnable implements Runnable {
	final NextChannelClickListener outer;

	NextChannelRunnable(NextChannelClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.tuneToPosition(true);
	}
}
