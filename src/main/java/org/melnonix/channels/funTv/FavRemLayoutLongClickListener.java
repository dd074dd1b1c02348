/*
 * Lets the surrounding layout trigger favRemBtn's long press, which runs the button's own
 * OnLongClickListener.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a long press to favRemBtn's long-click handling.
 */
final class FavRemLayoutLongClickListener implements View.OnLongClickListener {
	final FlatTVController controller;

	FavRemLayoutLongClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public boolean onLongClick(View v) {
		this.controller.favRemBtn.performLongClick();
		// Returning false leaves the long press unconsumed, so a click may also follow on release.
		return false;
	}
}
