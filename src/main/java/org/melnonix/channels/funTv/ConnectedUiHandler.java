package org.melnonix.channels.funTv;

import android.os.Handler;
import android.os.Message;

final class ConnectedUiHandler extends Handler {
	
	final ConnectedTVController controller;
	
	ConnectedUiHandler(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message message) {
		// For what 1, the video view and tuning are re-enabled once the logo layout is cleared,
		// then the screen is marked ready. Other messages are ignored.
		if (message.what == 1) {
			controller.videoView.setEnabled(true);
			controller.logoLayout.invalidate();
			controller.logoLayout.removeAllViews();
			controller.enableTuning();
			ConnectedTVController.markReady(controller);
		}
	}

}
