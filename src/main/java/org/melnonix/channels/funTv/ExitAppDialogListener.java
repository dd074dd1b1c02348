/*
 * Confirm button of the exit prompt: closes the dialog, finishes the menu activity and sends its
 * whole task to the background.
 */
package org.melnonix.channels.funTv;

import android.content.DialogInterface;

final class ExitAppDialogListener implements android.content.DialogInterface.OnClickListener {

	final FunTvMenuActivity activity;

	ExitAppDialogListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.finish();
		// The true argument moves the task even when this activity is not its root.
		activity.moveTaskToBack(true);

	}
}
