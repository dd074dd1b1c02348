/*
 * A deferred channel load: the static channelCursor is read when the task runs, not when it is
 * posted, and is passed with true to selectChannel.
 */
package org.melnonix.channels.funTv;

final class PreviousChannelLoadTask implements Runnable {
	
	final ConnectedTVController controller;
	
	PreviousChannelLoadTask(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		ConnectedTVController.selectChannel(controller, ConnectedTVController.channelCursor, true);
	}

}
