/*
 * Deletes one channel from the database on confirmation. It then reloads the activity's channel
 * lists, redraws the list view and, through static controller calls, reloads the cursor and
 * favourites of whichever TV is current. A toast reports success or failure, and the warning
 * dialog closes last.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Confirm button of the delete dialog for one channel. The id, the name and the list views are
 * fixed when the listener is created.
 */
final class DeleteChannelOkClickListener implements android.view.View.OnClickListener {

	private final View itemView;
	private final LinearLayout layout;
	private final String channelName;
	private final long channelId;
	final FunTvMenuActivity activity;

	DeleteChannelOkClickListener(FunTvMenuActivity funTvmenuactivity,
			long channelId, LinearLayout layout, View itemView,
			String channelName) {
		activity = funTvmenuactivity;
		this.channelId = channelId;
		this.layout = layout;
		this.itemView = itemView;
		this.channelName = channelName;
	}

	@Override
	public final void onClick(View view) {
		activity.vibrate();
		// An existing adapter is reused; a new one is created only when none is set.
		if (activity.dbAdapter == null) {
			activity.dbAdapter = new DbAdapter(activity.getBaseContext());
		}
		// Only a true result from deleteChannel changes anything; otherwise the lists stay as they
		// are and only the failure toast shows.
		if (activity.dbAdapter.deleteChannel(Long.valueOf(channelId))) {

			activity.loadChannelLists();
			// Old rows are removed before refreshChannelList draws the list again from the reloaded
			// data.
			layout.removeAllViews();
			activity.refreshChannelList(itemView);

			// Only the controller for the current TV type reloads. Grandma TV and other names
			// reload nothing.
			if (!TvConstants.currentTv.equals(TvConstants.grandmaTvName)) {
				// Compared with equals, so any string with the same text matches.
				if (TvConstants.currentTv.equals(TvConstants.flatTvName)) {
					// These are static calls, so no controller instance is needed.
					FlatTVController.loadCursor();
					FlatTVController.loadChannels();
				} else if (TvConstants.currentTv
						.equals(TvConstants.connectedTvName)) {
					// The Connected and full-screen TVs also reload their favourites, which the
					// Flat TV branch does not.
					ConnectedTVController.loadChannelCursor();
					ConnectedTVController.loadFavorites();
				} else if (TvConstants.currentTv
						.equals(TvConstants.fullscreenTvName)) {
					FullScreenTVController.refreshChannelCursor();
					FullScreenTVController.loadFavorites();
				}

			}

			Toast.makeText(
					activity,
					(new StringBuilder())
							.append(channelName)
							.append(" channel deleted successfully! Restart the application to apply changes.")
							.toString(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "Something went wrong!",
					Toast.LENGTH_SHORT).show();
		}
		// The delete dialog closes whether or not the delete succeeded.
		activity.warningDialog.dismiss();

	}

}
