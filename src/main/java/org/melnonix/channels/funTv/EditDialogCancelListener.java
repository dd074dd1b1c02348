/*
 * Vibrates and closes the activity's edit dialog on click, saving nothing.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for cancel button in edit dialog
 */
final class EditDialogCancelListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    EditDialogCancelListener(FunTvMenuActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View v)
    {
        activity.vibrate();
        // Reads editChannelDialog at click time, so it must already exist.
        activity.editChannelDialog.dismiss();
    }
}
