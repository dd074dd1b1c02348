/*
 * Runnable posted by ConnectedCompletionListener that selects the channel at the controller's
 * favCursor through selectChannel with flag true.
 */
package org.melnonix.channels.funTv;

final class NextCursorTask implements Runnable {
	
	final ConnectedCompletionListener owner;
	
	NextCursorTask(final ConnectedCompletionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ConnectedTVController.selectChannel(owner.controller, owner.controller.favCursor, true);
	}
	
}
