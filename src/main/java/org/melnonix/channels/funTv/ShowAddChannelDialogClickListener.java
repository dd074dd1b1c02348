/*
 * Click handler for FunTvMenuActivity that gives haptic feedback through vibrate and then asks the
 * activity to open its add-channel dialog for the view stored at construction.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for the add-new-channel button of the channel manager
 */
final class ShowAddChannelDialogClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;
    private final View anchorView;

    ShowAddChannelDialogClickListener(FunTvMenuActivity activity1, View view)
    {
        activity=activity1;
        anchorView = view;
    }

    @Override
    public final void onClick(View v)
    {
        // vibrate runs first, so the feedback happens even if opening the dialog throws.
        activity.vibrate();
        // Options are anchored to the view given at construction, not to the clicked view v.
        activity.showAddChannelDialog(anchorView);
    }
}
