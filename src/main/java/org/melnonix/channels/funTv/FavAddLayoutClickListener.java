/*
 * Lets the layout around the add-favourite button act as the button by passing clicks to
 * favAddBtn's own listener.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a click to favAddBtn, so both views share one handler.
 */
final class FavAddLayoutClickListener implements View.OnClickListener {
	final FlatTVController controller;

	FavAddLayoutClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.favAddBtn.performClick();
	}
}
