package org.melnonix.channels.funTv;

/**
 * Releases the guard set by FavoriteLongClickListener. Favourite clicks work again.
 */
final class FavoriteGuardResetRunnable implements Runnable {
	final FavoriteLongClickListener outer;

	FavoriteGuardResetRunnable(FavoriteLongClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.switching = false;
	}
}
