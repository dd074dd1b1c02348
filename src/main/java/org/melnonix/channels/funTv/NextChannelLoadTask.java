/*
 * Deferred step that calls selectChannel on the Connected TV's static channelCursor, passing true.
 */
package org.melnonix.channels.funTv;

final class NextChannelLoadTask implements Runnable {
	
	final ConnectedTVController controller;
	
	NextChannelLoadTask(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		ConnectedTVController.selectChannel(controller, ConnectedTVController.channelCursor, true);
	}

}
