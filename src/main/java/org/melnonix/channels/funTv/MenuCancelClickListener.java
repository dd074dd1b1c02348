package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for the cancel button of the refresh dialog
 */
final class MenuCancelClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    MenuCancelClickListener(FunTvMenuActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View v)
    {
        // Closes the refresh dialog without refreshing.
        activity.aboutDialog.dismiss();
    }
}
