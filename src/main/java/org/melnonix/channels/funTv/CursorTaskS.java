package org.melnonix.channels.funTv;

final class CursorTaskS implements Runnable {
	
	final ConnectedTVController controller;
	
	CursorTaskS(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		ConnectedTVController.selectChannel(controller, ConnectedTVController.channelCursor, true);
	}

}
