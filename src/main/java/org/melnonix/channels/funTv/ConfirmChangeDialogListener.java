package org.melnonix.channels.funTv;

import android.content.DialogInterface;

/**
 * Resumes the video only when the prompt's message differs from exitMessage. On the quit prompt it
 * just closes the dialog.
 */
final class ConfirmChangeDialogListener implements android.content.DialogInterface.OnClickListener {

	private final String promptMessage;
	final FunTvMenuActivity activity;

	ConfirmChangeDialogListener(FunTvMenuActivity funTvmenuactivity,
			String message) {
		activity = funTvmenuactivity;
		promptMessage = message;

	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		if(!activity.exitMessage.equals(promptMessage)) {
			activity.startVideo();
			// networkWarningPending is cleared only after the video resumes.
			TvConstants.networkWarningPending=false;
		}
	}
}
