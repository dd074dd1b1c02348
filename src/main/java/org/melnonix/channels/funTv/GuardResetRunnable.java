package org.melnonix.channels.funTv;

/**
 * Clears favoriteClicksBlocked 1 second after the long press, re-enabling favourite clicks.
 */
final class GuardResetRunnable implements Runnable {
	final RemoveFavoriteLongClickListener outer;

	GuardResetRunnable(RemoveFavoriteLongClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.favoriteClicksBlocked = false;
	}
}
