/*
 * Handles message code 1 by invalidating and emptying the logo layout, then calling
 * controller.hideChannelNotAvailable; any other code is ignored.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
	
	final TvGuiController controller;
	
	UiHandler(TvGuiController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			controller.logoLayout.invalidate();
			controller.logoLayout.removeAllViews();
			controller.hideChannelNotAvailable();
		}
	}

}
