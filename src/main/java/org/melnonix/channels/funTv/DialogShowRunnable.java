/*
 * Shows the given alert when run; ConnectedTVItemClickListener posts it with a 5000 ms delay.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;

final class DialogShowRunnable implements Runnable {
	private final AlertDialog alert;
	final ConnectedTVItemClickListener parent;
	DialogShowRunnable(ConnectedTVItemClickListener parent,AlertDialog alert){
		this.parent=parent;
		this.alert=alert;
	}
	@Override
	public final void run() {
		
		alert.show(); 

	}    
}
