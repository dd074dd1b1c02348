/*
 * Touch handler for the full-screen TV that vibrates and opens Connected TV when a touch ends.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class ExitFullScreenTouchListener implements View.OnTouchListener {
    final FullScreenTVController controller;

    ExitFullScreenTouchListener(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Opens Connected TV when the finger lifts, and consumes every event.
     */
    public final boolean onTouch(View image,MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            controller.vibrateKey();
            controller.openConnectedTv();
        }

        // Consuming the DOWN is what lets the UP arrive here.
        return true;
    }
}
