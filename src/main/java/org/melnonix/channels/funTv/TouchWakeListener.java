package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class TouchWakeListener implements View.OnTouchListener {
    final FullScreenTVController controller;

    TouchWakeListener(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Every touch event, including down and move, calls openConnectedTv, so one gesture can call
     * it several times.
     */
    public final boolean onTouch(View image,MotionEvent event){
        controller.vibrate2();
        controller.openConnectedTv();

        return true;
    }
}
