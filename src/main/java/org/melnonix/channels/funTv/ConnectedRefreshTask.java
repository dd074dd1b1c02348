package org.melnonix.channels.funTv;

final class ConnectedRefreshTask implements Runnable {
	
	final ConnectedTVController controller;
	
	ConnectedRefreshTask(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		controller.hideSignal();
	}

}
