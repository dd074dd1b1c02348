/*
 * The controller is kept only to read volMinusBtn at click time, so a replaced button field is
 * picked up on the next click.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a click to volMinusBtn, so both buttons run the same volume-down handler.
 */
final class VolumeDownLayoutClickListener implements View.OnClickListener {
	final FlatTVController controller;

	VolumeDownLayoutClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.volMinusBtn.performClick();
	}
}
