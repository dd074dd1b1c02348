/*
 * Handles a tap on one row of the favourites list. After vibrating and resetting the signal, it
 * acts only for the connected TV and compares channel positions from channelDb rather than list
 * indexes. Picking the channel already playing shows a toast and closes the dialog. Any other pick
 * saves the name as last viewed, updates the name, id and number, relabels the screen, closes the
 * dialog and plays the stored url.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.Toast;

final class FavouriteChannelClickListener implements View.OnClickListener {
    final ChannelListClickListener owner;

    private final String channelName;
    private final String channelUrl;
    private final long channelId;

    FavouriteChannelClickListener(ChannelListClickListener owner, long id, String name, String url) {
        this.owner = owner;
        channelId = id;
        channelName = name;
        channelUrl = url;

    }

    @Override
    public void onClick(View v) {
        owner.controller.vibrateKey();
        owner.controller.resetSignal();
        // On the grandma and flat TVs the tap does nothing beyond the vibration and signal reset.
        if (!TvConstants.currentTv.equals(TvConstants.grandmaTvName) &&
                !TvConstants.currentTv.equals(TvConstants.flatTvName)) {
            if (TvConstants.currentTv.equals(TvConstants.connectedTvName)) {
                int channelPosition = owner.controller.channelDb
                        .getChannelPosition(owner.controller.currentChannelName,
                                TvConstants.connectedTvName);
                // The current channel's position in the connected group is compared with this
                // favourite's position. When they are equal, only a toast is shown and the dialog
                // closes.
                if (channelPosition == owner.controller.channelDb
                        .getChannelPosition(channelName, TvConstants.connectedTvName)) {
                    Toast.makeText(owner.controller.context, "Already playing " +
                            channelName + " channel!", Toast.LENGTH_SHORT).show();
                    owner.controller.favDialog.dismiss();
                } else {
                    owner.controller.channelPrefs.setLastViewedConnectedChannel(channelName);
                    owner.controller.currentChannelName = channelName;
                    owner.controller.channelId = channelId;
                    // The number shown is the channel's position in the connected group, not its
                    // favourites row; a favourite in row 2 stored at position 7 is labelled "7. "
                    // plus its name.
                    owner.controller.channelNumber = owner.controller.channelDb
                            .getChannelPosition(owner.controller.currentChannelName,
                                    TvConstants.connectedTvName);
                    owner.controller.channelLabel.setText(owner.controller.channelDb
                            .getChannelPosition(owner.controller.currentChannelName,
                                    TvConstants.connectedTvName) + ". " + owner.controller.currentChannelName);
                    owner.controller.favDialog.dismiss();
                    owner.controller.playUrl(channelUrl);
                    owner.controller.updateFavIcon();

                }
            } else {
                TvConstants.currentTv.equals(TvConstants.fullscreenTvName);
            }
        }
    }
}
