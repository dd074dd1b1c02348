/*
 * Runnable that reselects the channel at the static ConnectedTVController.channelCursor through
 * selectChannel, passing true as the flag.
 */
package org.melnonix.channels.funTv;

final class CursorRefreshTask implements Runnable {
	
	final ConnectedTVController controller;
	
	CursorRefreshTask(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		ConnectedTVController.selectChannel(controller, ConnectedTVController.channelCursor, true);
	}

}
