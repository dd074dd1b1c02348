/*
 * Dialog button handler that cancels the dialog it was clicked in, which closes it.
 */
package org.melnonix.channels.funTv;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final Settings settings;
	
	CancelDialogListener(Settings settings) {
		this.settings = settings;
	}


	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
