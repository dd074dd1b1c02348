package org.melnonix.channels.funTv;

/**
 * Runnable form of TvGuiController.refreshPlayback, for posting to a Handler.
 */
final class RefreshTask implements Runnable {
	
	final TvGuiController controller;
	
	RefreshTask(final TvGuiController guiController) {
		this.controller = guiController;
	}

	@Override
	public final void run() {
		TvGuiController.refreshPlayback(controller);
	}

}
