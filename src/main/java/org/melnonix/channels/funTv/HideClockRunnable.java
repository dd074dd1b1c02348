/*
 * Keeps the full-screen TV's clock hidden by hiding timeText on each run and rescheduling itself
 * on timeHandler.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideClockRunnable implements Runnable {
    final FullScreenTVController controller;

    HideClockRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Hides the clock and reposts itself every 1000 ms until timeHandler's callbacks are removed.
     */
    public final void run(){
        controller.timeText.setVisibility(View.INVISIBLE);
        controller.timeHandler.postDelayed(this, 1000);
    }
}
