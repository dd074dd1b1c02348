/*
 * Handles a click on a row of the grandma TV's channel list. Choosing the channel already playing
 * only shows a toast and closes the dialog. Any other choice restarts the tuning bar, stores the
 * channel as the current index and as the last one viewed, sets DialView's startAngle so the knob
 * turns to it, closes the dialog and plays its URL.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.Toast;

import org.melnonix.cbu.rotaryKnob.DialView;

final class GrandmaChannelRowClickListener implements View.OnClickListener {
	
	final ChannelListDialogListener owner;
	private final int channelNumber;
	private final String channelName;
	private final String channelUrl;

	GrandmaChannelRowClickListener(final ChannelListDialogListener owner,
			final int channelNumber, final String channelName,
			final String channelUrl) {
		this.owner = owner;
		this.channelNumber = channelNumber;
		this.channelName = channelName;
		this.channelUrl = channelUrl;
	}

	@Override
	public final void onClick(View view) {

		// Only the grandma TV acts on a row click; the other branches are empty.
		if (TvConstants.currentTv.equals(TvConstants.grandmaTvName)
) {
			// channelIndex is 1-based, matching the row number shown in the list.
			if (owner.controller.channelIndex == channelNumber) {
				Toast.makeText(
						owner.controller.context,
						"Already playing " + channelName + " channel!",
						Toast.LENGTH_SHORT).show();
				owner.controller.channelDialog.dismiss();
			} else {
				owner.controller.hideTuningBar();
				// Hiding and then showing restarts the tuning bar.
				owner.controller.showTuningBar();
				owner.controller.channelIndex = channelNumber;
				owner.controller.settingsStore
						.setLastViewedGrandmaChannel(channelName);
				// Animate the tuningBarImage to wherever it needs to be:
				DialView.startAngle = (owner.controller.channelIndex - 1) * 45;
				owner.controller.channelDialog.dismiss();
				owner.controller.playChannel(channelUrl);
			}
		} else if (TvConstants.currentTv == TvConstants.flatTvName
				|| TvConstants.currentTv == TvConstants.connectedTvName
) {

		} else if (TvConstants.currentTv == TvConstants.fullscreenTvName) {

		}
	}

}
