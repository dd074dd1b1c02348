/*
 * Raises a short toast naming the channel limit whenever its view gets a touch event.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Display max limit message on touch listener
 */
final class MaxChannelsWarningTouchListener implements View.OnTouchListener {

    final FunTvMenuActivity activity;

    MaxChannelsWarningTouchListener(FunTvMenuActivity activity1) {
        activity=activity1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        Toast.makeText(activity, "Maximus 8 channels can be added to Grandma TV", Toast.LENGTH_SHORT).show();
        // Not consuming the event lets the view's normal touch handling continue, and each event
        // in a gesture triggers its own toast.
        return false;
    }

}
