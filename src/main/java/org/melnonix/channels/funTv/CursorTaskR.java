package org.melnonix.channels.funTv;

final class CursorTaskR implements Runnable {
	
	final ConnectedTVController controller;
	
	CursorTaskR(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		ConnectedTVController.selectChannel(controller, ConnectedTVController.channelCursor, true);
	}

}
