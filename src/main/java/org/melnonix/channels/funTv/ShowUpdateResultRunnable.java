/*
 * Delayed step of the simulated update check. It runs on the handler's thread once
 * CheckUpdatesPreferenceListener's delay expires.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;
import android.app.ProgressDialog;

final class ShowUpdateResultRunnable implements Runnable {

	final CheckUpdatesPreferenceListener owner;
	private final AlertDialog resultDialog;
	private final ProgressDialog progressDialog;

	ShowUpdateResultRunnable(
			CheckUpdatesPreferenceListener checkupdatespreferencelistener,
			ProgressDialog progressDialog, AlertDialog alertdialog) {
		owner = checkupdatespreferencelistener;
		this.progressDialog = progressDialog;
		resultDialog = alertdialog;
	}

	@Override
	public final void run() {
		// The progress dialog goes first, so it and the result alert are never on screen together.
		progressDialog.dismiss();

		resultDialog.show();

	}

}
