/*
 * Removes the volume panel from layout; VolumeDownClickListener schedules it 10 seconds after each
 * press, restarting the delay.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideVolumePanelRunnable implements Runnable {
	final FlatTVController controller;

	HideVolumePanelRunnable(FlatTVController controller) {
		this.controller = controller;
	}

    @Override
    public void run() {
        this.controller.volLayout.setVisibility(View.GONE);
    }
}
