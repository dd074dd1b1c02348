package org.melnonix.channels.funTv;

/**
 * Posted to play the named channel later through controller.playChannel.
 */
final class ChannelLoadTask implements Runnable {
	
	private final String channelName;
	final TvGuiController controller;
	
	ChannelLoadTask(final TvGuiController controller, final String channelName) {
		this.controller = controller;
		this.channelName = channelName;
	}

	@Override
	public final void run() {
		controller.playChannel(channelName);
	}

}
