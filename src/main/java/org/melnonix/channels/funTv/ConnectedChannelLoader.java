/*
 * Runnable holding one URL and passing it to ConnectedTVController.playUri each time it runs.
 */
package org.melnonix.channels.funTv;

final class ConnectedChannelLoader implements Runnable {
	
	final ConnectedTVController controller;
	private final String url;
	
	ConnectedChannelLoader(final ConnectedTVController controller, final String url) {
		this.controller = controller;
		this.url = url;
	}

	@Override	
	public final void run() {
		controller.playUri(url);
	}

}
