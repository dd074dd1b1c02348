/*
 * Switches to the previous channel when the finger lifts and does nothing on press; it returns
 * true for every event, so the view keeps the whole gesture.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class PreviousChannelTouchListener implements View.OnTouchListener {
    final FullScreenTVController controller;

    PreviousChannelTouchListener(FullScreenTVController controller){
        this.controller = controller;
    }

    public final boolean onTouch(View image,MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            controller.previousChannel();
        }

        return true;
    }
}
