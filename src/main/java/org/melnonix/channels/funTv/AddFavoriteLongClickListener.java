/*
 * Handles a long press on the add-favourite control by blocking favourite clicks, vibrating,
 * scheduling the block's release one second later and then toggling the favourite with true.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.view.View;

/**
 * Guards clicks for 1 second, clears favourite state and toggles the favourite on.
 */
final class AddFavoriteLongClickListener implements View.OnLongClickListener {
	final FlatTVController controller;

	AddFavoriteLongClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public boolean onLongClick(View v) {
		this.controller.favoriteClicksBlocked = true;
		this.controller.vibrateLong();
		Handler handler = new Handler();
		// Releases the click guard after 1 second.
		handler.postDelayed(new FavoriteGuardResetRunnable(this), 1000);
		this.controller.toggleFavorite(true);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
