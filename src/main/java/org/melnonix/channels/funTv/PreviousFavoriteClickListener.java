/*
 * Steps backwards through the favourites when clicked, wrapping from the first entry to the last.
 * FlatTVController's static channelIds, channelNames and channelUrlKeys lists are all read at the
 * same favoriteIndex, so they must keep the same length and order. After the current channel
 * fields are updated, favoriteLoadHandler is replaced and PreviousFavoriteLoadRunnable is
 * scheduled to play the URL at favoriteIndex 3 seconds later. A newer press cancels the pending
 * one.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

final class PreviousFavoriteClickListener implements View.OnClickListener {

    final FlatTVController controller;

    PreviousFavoriteClickListener(FlatTVController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        // favoriteClicksBlocked is true for 1 second after a long press. Presses during that time
        // are ignored.
        if (!this.controller.favoriteClicksBlocked) {

            this.controller.stopLedBlink();
            this.controller.startLedBlink();
            this.controller.vibrateShort();
            this.controller.favIndicatorTv.setVisibility(View.INVISIBLE);
            // With no favourites, only a toast is shown and favoriteIndex is left unchanged.
            if (FlatTVController.channelIds.size() == 0) {
                Toast.makeText(this.controller.context,
                        "No favorites has been added yet!",
                        Toast.LENGTH_SHORT).show();
            } else {
                // With three favourites, index 0 wraps to 2, and index 2 steps to 1.
                if (this.controller.favoriteIndex > 0) {
                    this.controller.favoriteIndex = this.controller.favoriteIndex - 1;
                } else {
                    this.controller.favoriteIndex = FlatTVController.channelIds.size() - 1;
                }
                try {
                    // A zero channelNumber makes the number view below show the flat-TV position
                    // looked up by name instead.
                    this.controller.channelNumber = 0;
                    this.controller.currentChannelId = FlatTVController.channelIds.get(this.controller.favoriteIndex);
                    this.controller.channelNameText = FlatTVController.channelNames
                            .get(this.controller.favoriteIndex);
                    // The position comes from the flat TV's channel list; 0 means this favourite
                    // is not in that list.
                    this.controller.channelPosition = FlatTVController.channelDb.getChannelPosition(
                            this.controller.channelNameText, TvConstants.flatTvName);
                    this.controller.currentChannelName = this.controller.channelNameText;
                } catch (Exception ex) {
                    this.controller.favoriteIndex = FlatTVController.channelIds.size() - 1;
                    this.controller.currentChannelId = FlatTVController.channelIds.get(this.controller.favoriteIndex);
                    this.controller.channelNameText = FlatTVController.channelNames
                            .get(this.controller.favoriteIndex);
                    this.controller.channelPosition = FlatTVController.channelDb.getChannelPosition(
                            this.controller.channelNameText, TvConstants.flatTvName);
                    this.controller.currentChannelName = this.controller.channelNameText;
                }

                try {
                    // Clearing the old handler drops a pending load from an earlier press, so only
                    // the most recent selection plays.
                    this.controller.favoriteLoadHandler.removeCallbacksAndMessages(null);
                    this.controller.favoriteLoadHandler = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.controller.favoriteLoadHandler = new Handler();
                this.controller.favoriteLoadHandler.postDelayed(new PreviousFavoriteLoadRunnable(this), 3 * 1000);

                if (this.controller.channelNumberTv.getVisibility() == android.view.View.VISIBLE) {
                    if (this.controller.channelNumber == 0) {
                        this.controller.channelNumberTv.setText("" + FlatTVController.channelDb
                                .getChannelPosition(this.controller.currentChannelName,
                                        TvConstants.flatTvName));
                    } else {
                        this.controller.channelNumberTv.setText(this.controller.channelNumber + "");
                    }
                    this.controller.channelNameTv.setText(this.controller.channelNameText + "");
                }
                this.controller.showInfoNoNumber();
                this.controller.showFavIndicator(this.controller.favoriteIndex);
            }
        }
    }
}
