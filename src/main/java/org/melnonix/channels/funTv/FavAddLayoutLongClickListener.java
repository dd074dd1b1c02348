/*
 * Lets the surrounding layout trigger favAddBtn's long press, which runs the button's own
 * OnLongClickListener.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Forwards a long press to favAddBtn's long-click handling.
 */
final class FavAddLayoutLongClickListener implements View.OnLongClickListener {
	final FlatTVController controller;

	FavAddLayoutLongClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public boolean onLongClick(View v) {
		this.controller.favAddBtn.performLongClick();
		// Returning false leaves the long press unconsumed, so a click may also be delivered when
		// released.
		return false;
	}
}
