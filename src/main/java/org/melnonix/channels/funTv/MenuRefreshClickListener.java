package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for the refresh button of the refresh dialog
 */
final class MenuRefreshClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    MenuRefreshClickListener(FunTvMenuActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View v)
    {
        // The manual opens first; the dialog closes only after showCatalogDialog() returns.
        activity.showCatalogDialog();
        activity.aboutDialog.dismiss();
    }
}
