/*
 * The button is read on the controller at each click, and performClick runs its listener plus the
 * click sound and accessibility event a real tap would make.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a click to volPlusBtn, so both buttons share the volume-up handling.
 */
final class VolumeUpLayoutClickListener implements View.OnClickListener {
	final FlatTVController controller;

	VolumeUpLayoutClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.volPlusBtn.performClick();
	}
}
