/*
 * Long-click listener for the connected TV that does nothing and returns false, leaving the long
 * click unconsumed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class ConnectedLongClickListener implements View.OnLongClickListener {
	
	final ConnectedTVController controller;
	
	ConnectedLongClickListener(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}

}
