/*
 * The controller is kept only to reach prevBtn at click time, so whatever listener prevBtn carries
 * then handles both views.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class PreviousChannelLayoutClickListener implements View.OnClickListener {
	final FlatTVController controller;

	PreviousChannelLayoutClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		// Forwards a click to prevBtn, so this view steps to the previous channel.
		this.controller.prevBtn.performClick();
	}
}
