/*
 * Handles a tap on one row of the full channel list. After vibrating and resetting the signal
 * display, it acts only when the current TV is the connected one. Picking the channel already
 * playing shows a toast. Any other pick records the number, id and name, saves the name as last
 * viewed, relabels the screen, closes the dialog and plays the url.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.Toast;

final class ChannelRowClickListener implements View.OnClickListener {

    /**
     * One-based list position, compared with controller.channelNumber to detect the channel
     * already playing.
     */
    private final int channelNumber;
    private final String channelName;
    private final long channelId;
    private final String channelUrl;
    final ChannelListClickListener owner;

    ChannelRowClickListener(ChannelListClickListener owner,int no,String name,long id,String url){
        this.owner = owner;
        channelNumber = no;
        channelName = name;
        channelId = id;
        channelUrl = url;
    }

    public void onClick(View v) {
        owner.controller.vibrateKey();
        owner.controller.resetSignal();
        // On the grandma and flat TVs the tap does nothing beyond the vibration and signal reset.
        if (!TvConstants.currentTv.equals(TvConstants.grandmaTvName) &&
                !TvConstants.currentTv.equals(TvConstants.flatTvName)) {
            if (TvConstants.currentTv.equals(TvConstants.connectedTvName)) {
                if (owner.controller.channelNumber == channelNumber) {
                    Toast.makeText(owner.controller.context, "Already playing " +
                            channelName + " channel!", Toast.LENGTH_SHORT).show();
                    owner.controller.favDialog.dismiss();
                } else {
                    owner.controller.channelNumber = channelNumber;
                    owner.controller.channelId = channelId;
                    owner.controller.channelPrefs.setLastViewedConnectedChannel(channelName);
                    owner.controller.currentChannelName = channelName;
                    owner.controller.channelLabel.setText(owner.controller.channelNumber +
                            ". " + owner.controller.currentChannelName);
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
