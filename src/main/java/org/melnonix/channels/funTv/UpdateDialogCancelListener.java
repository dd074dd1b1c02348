/*
 * Cancels the dialog when its button is pressed; ConnectedTVItemClickListener uses it as the OK
 * button of the "No Updates Found" alert.
 */
package org.melnonix.channels.funTv;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnClickListener {
	final ConnectedTVItemClickListener parent;
	UpdateDialogCancelListener(ConnectedTVItemClickListener parent){
		this.parent=parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel() ;

	}    
}
