/*
 * Shows a short channel-limit toast for each touch event the attached view receives.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Display max limit message on touch listener
 */
final class MaxChannelsTouchListener implements View.OnTouchListener
{

    final FunTvMenuActivity activity;

    MaxChannelsTouchListener(FunTvMenuActivity activity1)
    {
        activity=activity1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        Toast.makeText(activity, "Maximus 8 channels can be added to Grandma TV", Toast.LENGTH_SHORT).show();
        // Returning false leaves the event unconsumed, so the view still handles it, and a tap's
        // down and up events each show a toast.
        return false;
    }

}
