/*
 * Click handler on the Connected TV info panel that postpones hideTask, keeping the overlay
 * visible while the user keeps tapping.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class InfoPanelClickListener implements View.OnClickListener {
	
	final ConnectedTVController controller;
	
	InfoPanelClickListener(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		// Each click restarts the 10 s countdown, so the overlay hides 10 s after the last click.
		try {
			controller.hideHandler.removeCallbacks(controller.hideTask);
			controller.hideHandler.postDelayed(controller.hideTask,
					10000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
