package org.melnonix.channels.funTv;

/**
 * Plays the favourite URL at favoriteIndex as it is when this runs, 3 seconds after posting.
 */
final class PreviousFavoriteLoadRunnable implements Runnable {
	final PreviousFavoriteClickListener outer;

	PreviousFavoriteLoadRunnable(PreviousFavoriteClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.playChannel(FlatTVController.channelUrlKeys.get(this.outer.controller.favoriteIndex));
	}
}
