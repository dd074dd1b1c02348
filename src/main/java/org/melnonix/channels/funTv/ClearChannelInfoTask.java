/*
 * Hides the Connected TV channel info view and reposts itself on channelInfoHandler every second,
 * so the view stays hidden until those callbacks are removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class ClearChannelInfoTask implements Runnable {
	
	final ConnectedTVController controller;
	
	ClearChannelInfoTask(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		controller.channelInfoView.setVisibility(View.INVISIBLE);
		controller.channelInfoHandler.postDelayed(this, 1000);
	}

}
