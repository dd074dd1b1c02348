package org.melnonix.channels.funTv;

/**
 * Plays the favourite URL at favoriteIndex as it is when this runs.
 */
final class FavoriteChannelLoadRunnable implements Runnable {
	final NextFavoriteClickListener outer;

	FavoriteChannelLoadRunnable(NextFavoriteClickListener outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.controller.playChannel(FlatTVController.channelUrlKeys.get(this.outer.controller.favoriteIndex));
	}
}
