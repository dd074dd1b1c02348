/*
 * Keeps the full-screen TV's channel info text hidden by hiding it again every second on
 * infoHandler.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideChannelInfoRunnable implements Runnable {
    final FullScreenTVController controller;

    HideChannelInfoRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Hides the channel info text and repeats every 1000 ms until infoHandler's callbacks
     * are removed.
     */
    public final void run(){
        controller.channelInfoText.setVisibility(View.INVISIBLE);
        controller.infoHandler.postDelayed(this, 1000);
    }
}
