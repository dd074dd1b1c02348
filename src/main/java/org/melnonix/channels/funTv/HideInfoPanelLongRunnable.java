/*
 * Hides the channel number and name views, then reposts itself on infoHandler, repeating every 10
 * seconds until the callback is removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideInfoPanelLongRunnable implements Runnable {
	final FlatTVController controller;

	HideInfoPanelLongRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.channelNumberTv.setVisibility(View.INVISIBLE);
		this.controller.channelNameTv.setVisibility(View.INVISIBLE);
		this.controller.infoHandler.postDelayed(this, 10 * 1000);
	}
}
