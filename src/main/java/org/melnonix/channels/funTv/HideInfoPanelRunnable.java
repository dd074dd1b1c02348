/*
 * Hides the channel number and name views and reposts itself on infoHandler every second until the
 * callback is removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideInfoPanelRunnable implements Runnable {
	final FlatTVController controller;

	HideInfoPanelRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.channelNumberTv.setVisibility(View.INVISIBLE);
		this.controller.channelNameTv.setVisibility(View.INVISIBLE);
		this.controller.infoHandler.postDelayed(this, 1 * 1000);
	}
}
