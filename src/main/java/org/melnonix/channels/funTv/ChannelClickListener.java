/*
 * Handles a tap on one channel row of the channel list. Every tap first vibrates and resets the
 * signal on the owner's controller. Only when TvConstants.currentTv is the connected TV does
 * anything else happen; the other TV names fall into empty branches. For the connected TV, tapping
 * the channel already playing shows a toast and closes the dialog. Any other channel updates the
 * controller's number, id, saved last-viewed name, name and title, then closes the dialog, starts
 * the URL and refreshes the favourite icon.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.Toast;

final class ChannelClickListener implements View.OnClickListener {
	
	final ConnectedChannelListClickListener owner;
	private final int channelNumber;
	private final String channelName;
	private final long channelId;
	private final String channelUrl;
	
	ChannelClickListener(final ConnectedChannelListClickListener owner, 
						 final int channelNumber,
						 final String channelName,
						 final long channelId,
						 final String channelUrl) {
		this.owner = owner;
		this.channelNumber = channelNumber;
		this.channelName = channelName;
		this.channelId = channelId;
		this.channelUrl = channelUrl;	
	}

	@Override
	public final void onClick(View view) {
		
		owner.controller.vibrateKey();
		owner.controller.resetSignal();
		
		if (TvConstants.currentTv.equals(TvConstants.grandmaTvName)
) {

} else if (TvConstants.currentTv.equals(TvConstants.flatTvName)
) {
	
} else if (TvConstants.currentTv.equals(TvConstants.connectedTvName)
) {
	// Only the channel number is compared, so a row with the same number but a different name or
	// URL still counts as already playing.
	if (owner.controller.channelNumber == channelNumber) {
		Toast.makeText(ConnectedTVController.appContext, "Already playing "
				+ channelName + " channel!", Toast.LENGTH_SHORT).show();
		owner.controller.channelListDialog.dismiss();
	} else {
		// channelNumber is stored before anything else, so a second tap on this same row takes the
		// already-playing branch above.
		owner.controller.channelNumber = channelNumber;
		owner.controller.channelId = channelId;
		owner.controller.channelPrefs.setLastViewedConnectedChannel(channelName);
		owner.controller.channelName = channelName;
		// The title joins number and name with a dot, e.g. number 7 and name News give "7. News".
		owner.controller.channelTitle.setText(String.valueOf(owner.controller.channelNumber) + ". " + owner.controller.channelName);
		owner.controller.channelListDialog.dismiss();
		owner.controller.playUri(channelUrl);
		owner.controller.updateFavIcon();
	}
      } else if (TvConstants.currentTv.equals(TvConstants.fullscreenTvName)) {
	
	}
	}
	
}
