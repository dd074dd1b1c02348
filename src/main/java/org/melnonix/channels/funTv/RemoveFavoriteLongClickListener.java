/*
 * Long-press handler for FlatTVController that calls toggleFavorite(false) while
 * favoriteClicksBlocked is set, then posts a GuardResetRunnable on a Handler of the current
 * thread.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.view.View;

/**
 * Toggles the favourite off and blocks favourite clicks for 1 second.
 */
final class RemoveFavoriteLongClickListener implements View.OnLongClickListener {
	final FlatTVController controller;

	RemoveFavoriteLongClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public boolean onLongClick(View v) {
		// The guard is set before toggling, so a click arriving during the toggle is ignored.
		this.controller.favoriteClicksBlocked = true;
		this.controller.toggleFavorite(false);
		// Earlier resets are never removed. With two presses 500 ms apart, the first reset still
		// runs 1000 ms after the first press.
		Handler handler = new Handler();
		handler.postDelayed(new GuardResetRunnable(this), 1000);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
