/*
 * Close button of the add-channel dialog: gives haptic feedback through vibrate, then dismisses
 * newChannelDialog without saving any input.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class CloseChannelDialogClickListener implements android.view.View.OnClickListener {

	final FunTvMenuActivity activity;

	CloseChannelDialogClickListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;
	}

	@Override
	public final void onClick(View view) {

		activity.vibrate();
		activity.newChannelDialog.dismiss();
	}
}
