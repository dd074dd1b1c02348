/*
 * Runnable that hides the connected TV's info panel and clears infoPanelShown so the flag matches
 * the hidden panel.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideOverlayTask implements Runnable {
	
	final ConnectedTVController controller;
	
	HideOverlayTask(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Resetting infoPanelShown to false:
		controller.infoPanelShown = false;
		controller.infoPanel.setVisibility(View.GONE);
	}

}
