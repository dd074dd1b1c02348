/*
 * Plays a tapped entry from the connected TV's channel list dialog. Its channel position is
 * compared with the playing channel's through the static channelDao. Equal positions only give an
 * "Already playing" toast and close the dialog. Otherwise the entry is recorded as last viewed,
 * the controller's name, id, number and title are updated, the dialog closes and the stored URL
 * plays. Only the connected TV branch acts.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.Toast;

final class PlayChannelClickListener implements android.view.View.OnClickListener {

	/**
	 * Name, URL and id of the tapped row, fixed when the list item is bound.
	 */
	private final String channelName;
	private final String channelUrl;
	private final long channelId;
	final ConnectedChannelListClickListener owner;

	PlayChannelClickListener(ConnectedChannelListClickListener channelListClickListener,
			long channelId, String channelName, String channelUrl) {
		owner = channelListClickListener;
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelUrl = channelUrl;
	}

	@Override
	public final void onClick(View view) {

		// Vibration and signal reset come before the TV-type check, so they happen for every TV
		// type.
		owner.controller.vibrateKey();
		owner.controller.resetSignal();

		if (TvConstants.currentTv.equals(TvConstants.grandmaTvName)) {

		} else if (TvConstants.currentTv
				.equals(TvConstants.flatTvName)) {

		} else if (TvConstants.currentTv
				.equals(TvConstants.connectedTvName)) {
			// The current channel's position is compared with the tapped favourite's position.
			if (ConnectedTVController.channelDao.getChannelPosition(
					owner.controller.channelName,
					TvConstants.connectedTvName) == ConnectedTVController.channelDao
					.getChannelPosition(channelName, TvConstants.connectedTvName)) {
				// Nothing else changes: the current channel keeps playing.
				Toast.makeText(ConnectedTVController.appContext,
						(new StringBuilder()).append("Already playing ")
								.append(channelName).append(" channel!")
								.toString(), Toast.LENGTH_SHORT).show();
				owner.controller.channelListDialog.dismiss();

			} else {
				owner.controller.channelPrefs
						.setLastViewedConnectedChannel(channelName);
				// channelName is set first because the channelNumber lookup below reads
				// owner.controller.channelName.
				owner.controller.channelName = channelName;
				owner.controller.channelId = channelId;
				owner.controller.channelNumber = ConnectedTVController.channelDao
						.getChannelPosition(owner.controller.channelName,
								TvConstants.connectedTvName);
				// The title joins position and name, e.g. position 3 and "News" gives "3. News".
				owner.controller.channelTitle
						.setText((new StringBuilder())
								.append(ConnectedTVController.channelDao
										.getChannelPosition(
												owner.controller.channelName,
												TvConstants.connectedTvName))
								.append(". ")
								.append(owner.controller.channelName).toString());
				// The dialog closes before playback starts; updateFavIcon then reflects the new
				// channel's favourite state.
				owner.controller.channelListDialog.dismiss();
				owner.controller.playUri(channelUrl);
				owner.controller.updateFavIcon();
			}
		} else if (TvConstants.currentTv
				.equals(TvConstants.fullscreenTvName)) {

		}

	}
}
