/*
 * Scheduled job that hides the full-screen TV's control panel with GONE, so the panel also gives
 * up its layout space.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideControlPanelRunnable implements Runnable {
    final FullScreenTVController controller;

    HideControlPanelRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Clears controlsShown along with hiding the panel, so the next short tap shows it again.
     */
    public final void run(){
        controller.controlsShown = false;
        controller.controlPanel.setVisibility(View.GONE);
    }
}
