/*
 * Lets the layout around the remove-favourite button act as the button by passing clicks to
 * favRemBtn's own listener.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a click to favRemBtn, so both views run the same handler.
 */
final class FavRemLayoutClickListener implements View.OnClickListener {
	final FlatTVController controller;

	FavRemLayoutClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.favRemBtn.performClick();
	}
}
