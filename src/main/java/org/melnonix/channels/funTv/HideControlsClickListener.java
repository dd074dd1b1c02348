/*
 * Restarts the 10-second auto-hide countdown on each click by removing any pending hideRunnable
 * and posting it again; any exception is printed and the click carries on.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideControlsClickListener implements View.OnClickListener {
    final FullScreenTVController controller;

    HideControlsClickListener(FullScreenTVController controller){
        this.controller = controller;
    }

    public final void onClick(View view){
        try{
            controller.hideHandler.removeCallbacks(controller.hideRunnable);
            controller.hideHandler.postDelayed(controller.hideRunnable, 10000);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
