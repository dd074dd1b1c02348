/*
 * Handles the Flat TV's next-favourite click. Unless the long-press block is on, it restarts the
 * LED blink, vibrates, cancels pending favourite work and advances favoriteIndex through the
 * static favourite lists. It then copies that favourite's id, name and position into the
 * controller and schedules FavoriteChannelLoadRunnable after 3 seconds on a fresh handler. Last,
 * it updates the on-screen number, name and favourite indicator. With no favourites it only shows
 * a toast.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * Steps forward through the favourites list. Loading starts 3 seconds after the last press.
 */
final class NextFavoriteClickListener implements View.OnClickListener {
	final FlatTVController controller;

	NextFavoriteClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		// favoriteClicksBlocked is set for 1 second after a long press, and clicks are ignored
		// during that time.
		if (!this.controller.favoriteClicksBlocked) {
			// Stopping before starting restarts the blink from its beginning on every press.
			this.controller.stopLedBlink();
			this.controller.startLedBlink();
			this.controller.vibrateShort();
			try {
				// Drops the pending favRunnable so it does not run after this press; any failure
				// is only logged.
				this.controller.favHandler.removeCallbacks(this.controller.favRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.controller.favIndicatorTv.setVisibility(View.INVISIBLE);
			// channelIds and channelNames are static lists read at the same index, so they must
			// stay the same length.
			if (FlatTVController.channelIds.size() == 0) {
				Toast.makeText(this.controller.context, "No favorites has been added yet!", Toast.LENGTH_SHORT).show();
				if (FlatTVController.channelIds.size() == 0) {
					return;
				}
			} else {
				// favoriteIndex wraps. With 3 favourites it goes 0, 1, 2, 0. It advances before the
				// read, so the badge, the name and the load below all use the same entry.
				if (this.controller.favoriteIndex < FlatTVController.channelIds.size() - 1) {
					this.controller.favoriteIndex = this.controller.favoriteIndex + 1;
				} else {
					this.controller.favoriteIndex = 0;
				}

				try {
					this.controller.channelNumber = 0;
					// If favoriteIndex is out of range, get throws and the catch restarts from
					// entry 0.
					this.controller.currentChannelId = FlatTVController.channelIds.get(this.controller.favoriteIndex);
					this.controller.channelNameText = FlatTVController.channelNames.get(this.controller.favoriteIndex);
					// The position is looked up by name in channelDb under the Flat TV name.
					this.controller.channelPosition = FlatTVController.channelDb.getChannelPosition(this.controller.channelNameText, TvConstants.flatTvName);
					this.controller.currentChannelName = this.controller.channelNameText;
				} catch (Exception ex) {
					this.controller.favoriteIndex = 0;
					this.controller.currentChannelId = FlatTVController.channelIds.get(this.controller.favoriteIndex);
					this.controller.channelNameText = FlatTVController.channelNames.get(this.controller.favoriteIndex);
					this.controller.channelPosition = FlatTVController.channelDb.getChannelPosition(this.controller.channelNameText, TvConstants.flatTvName);
					this.controller.currentChannelName = this.controller.channelNameText;

				}

				try {
					// The old handler's callbacks must be removed before it is replaced. A new
					// Handler cannot cancel them. The catch covers a null handler.
					this.controller.favoriteLoadHandler.removeCallbacksAndMessages(null);
					this.controller.favoriteLoadHandler = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				this.controller.favoriteLoadHandler = new Handler();
				// The load reads favoriteIndex when it runs, not when it is posted, so favoriteIndex
				// is advanced above, before the post.
				this.controller.favoriteLoadHandler.postDelayed(new FavoriteChannelLoadRunnable(this), 3 * 1000);

				// Number and name are written only when the number view is visible; otherwise only
				// the info and the indicator below change.
				if (this.controller.channelNumberTv.getVisibility() == View.VISIBLE) {
					this.controller.channelNumberTv.setText(FlatTVController.channelDb.getChannelPosition(this.controller.currentChannelName, TvConstants.flatTvName) + "");
					this.controller.channelNameTv.setText(this.controller.channelNameText + "");
				}
			}
			// Reached only after a favourite was chosen, since an empty list returns early.
			this.controller.showInfoNoNumber();
			this.controller.showFavIndicator(this.controller.favoriteIndex);
		}
	}
}
