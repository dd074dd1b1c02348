/*
 * Runnable wrapper that calls the Connected TV controller's hideSignal when posted.
 */
package org.melnonix.channels.funTv;

final class HideSignalTask implements Runnable {
	
	final ConnectedTVController controller;
	
	HideSignalTask(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		controller.hideSignal();
	}

}
