/*
 * Runnable bound to a FlatTVController whose run method does nothing.
 */
package org.melnonix.channels.funTv;

final class EmptyRunnable implements Runnable {
	final FlatTVController controller;

	EmptyRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {

	}
}
