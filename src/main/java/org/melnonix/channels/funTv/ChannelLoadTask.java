package org.melnonix.channels.funTv;

/**
 * Posted to play the channel at channelUrl later through controller.playChannel.
 */
final class ChannelLoadTask implements Runnable {
	
	private final String channelUrl;
	final TvGuiController controller;
	
	ChannelLoadTask(final TvGuiController controller, final String channelUrl) {
		this.controller = controller;
		this.channelUrl = channelUrl;
	}

	@Override
	public final void run() {
		controller.playChannel(channelUrl);
	}

}
