package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a click to favRemBtn, so both views run the same handler.
 */
final class TertiaryButtonClickListener implements View.OnClickListener {
	final FlatTVController controller;

	TertiaryButtonClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.favRemBtn.performClick();
	}
}
