/*
 * Click handler that dismisses the menu activity's about dialog, reading the dialog from the
 * activity at click time.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for the OK button of the about dialog
 */
final class CloseAboutDialogClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    CloseAboutDialogClickListener(FunTvMenuActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View v)
    {
        // Closes the about dialog.
        activity.aboutDialog.dismiss();
    }
}
