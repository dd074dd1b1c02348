/*
 * Hides the channel number and name views and reposts itself on infoHandler every 10 seconds until
 * the callback is removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideInfoPanelRepeatRunnable implements Runnable {
	final FlatTVController controller;

	HideInfoPanelRepeatRunnable(FlatTVController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.channelNumberTv.setVisibility(View.INVISIBLE);
		this.controller.channelNameTv.setVisibility(View.INVISIBLE);
		this.controller.infoHandler.postDelayed(this, 10 * 1000);
	}
}
