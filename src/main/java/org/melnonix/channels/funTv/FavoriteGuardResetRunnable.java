package org.melnonix.channels.funTv;

/**
 * Releases the guard set by AddFavoriteLongClickListener. Favourite clicks work again.
 */
final class FavoriteGuardResetRunnable implements Runnable {
	final AddFavoriteLongClickListener outer;

	FavoriteGuardResetRunnable(AddFavoriteLongClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.favoriteClicksBlocked = false;
	}
}
