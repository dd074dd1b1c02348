/*
 * Plays the channel at the controller's channelIndex by reading its URL from channelCursor. It
 * falls back to the default video when there is no URL and shows a toast when playChannel throws.
 */
package org.melnonix.channels.funTv;

import android.widget.Toast;

final class CurrentChannelLoadTask implements Runnable  {
	
	final TvGuiController controller;
	
	CurrentChannelLoadTask(final TvGuiController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		// channelIndex is 1-based, hence the -1. An unreadable row or a null URL (column 2) falls
		// back to the default video.
		controller.channelCursor.moveToPosition(controller.channelIndex - 1);
		String channelUrl = null;
		try {
			channelUrl = controller.channelCursor.getString(2); 
		} catch (Exception e) {
			controller.playDefaultVideo();
			return;
		}				
		
		if (channelUrl == null) {
			controller.playDefaultVideo();
		} else {	
			// A failing playChannel only shows the toast; no default video is played in that case.
			try {
				controller.playChannel(channelUrl);
			} catch (Exception e) {
				Toast.makeText(controller.getApplicationContext(), "Currently the requested feed is not available...",
						       Toast.LENGTH_SHORT).show();
			}
		}
	}
	

}
