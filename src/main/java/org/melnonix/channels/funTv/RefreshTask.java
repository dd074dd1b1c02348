package org.melnonix.channels.funTv;

/**
 * Runnable form of TvGuiController.playChannelAtCursor, for posting to a Handler.
 */
final class RefreshTask implements Runnable {
	
	final TvGuiController controller;
	
	RefreshTask(final TvGuiController guiController) {
		this.controller = guiController;
	}

	@Override
	public final void run() {
		TvGuiController.playChannelAtCursor(controller);
	}

}
