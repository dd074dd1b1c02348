/*
 * Runnable that loads the channel at controller.channelNumber from the shared channelCursor and
 * plays its URL.
 */
package org.melnonix.channels.funTv;

final class LoadChannelTask implements Runnable {
	
	final ConnectedTVController controller;
	
	LoadChannelTask(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// channelNumber is 1-based; zero or less wraps to the last row, e.g. count 10 gives number
		// 10 and position 9. Column 1 is read as the name and column 2 as the URL.
		if (controller.channelNumber <= 0)
			controller.channelNumber = ConnectedTVController.channelCursor
					.getCount();

		try {
			ConnectedTVController.channelCursor.moveToPosition(controller.channelNumber - 1);
		} catch (Exception e) {
		}

		controller.channelName = ConnectedTVController.channelCursor.getString(1);
		controller.channelUrl = ConnectedTVController.channelCursor.getString(2);
		
		controller.playUri(controller.channelUrl);
	}

}
