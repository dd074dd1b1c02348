/*
 * Makes the layout around the next-channel button act as that button by passing each click to
 * nextBtn.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class NextChannelLayoutClickListener implements View.OnClickListener {
	final FlatTVController controller;

	NextChannelLayoutClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		// Forwards a click to nextBtn, so this view steps to the next channel.
		this.controller.nextBtn.performClick();
	}
}
