/*
 * On message code 1 it clears every child view from logoLayout and calls scheduleStart on the
 * controller; messages with any other code are ignored.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.os.Message;

final class OverlayRefreshHandler extends Handler {
	final FlatTVController controller;

	OverlayRefreshHandler(FlatTVController controller) {
		this.controller = controller;
	}

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.controller.logoLayout.invalidate();
            this.controller.logoLayout.removeAllViews();
            this.controller.scheduleStart();
        }
    }
}
