package org.melnonix.channels.funTv;

import android.content.DialogInterface;

/**
 * Applies the chosen channel only when it differs from currentChannel. Choosing the current one
 * just closes the dialog.
 */
final class ConfirmChangeDialogListener implements android.content.DialogInterface.OnClickListener {

	private final String selectedChannel;
	final FunTvMenuActivity activity;

	ConfirmChangeDialogListener(FunTvMenuActivity funTvmenuactivity,
			String s) {
		activity = funTvmenuactivity;
		selectedChannel = s;

	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		if(!activity.currentChannel.equals(selectedChannel)) {
			activity.applyChannelChange();
			// pendingRefresh is cleared only after a real channel change.
			TvConstants.pendingRefresh=false;
		}
	}
}
