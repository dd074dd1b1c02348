/*
 * Toggles the current channel's favourite state when the finger lifts; returning true for every
 * event makes the view keep the whole gesture.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class FavoriteToggleTouchListener implements View.OnTouchListener {
    final FullScreenTVController controller;

    FavoriteToggleTouchListener(FullScreenTVController controller){
        this.controller = controller;
    }

    public final boolean onTouch(View image,MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP){
            controller.toggleFavorite();
        }
        return true;
    }
}
