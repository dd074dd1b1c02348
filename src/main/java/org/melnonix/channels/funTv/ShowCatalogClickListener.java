/*
 * Handler for a button inside FunTvMenuActivity.aboutDialog; if showCatalogDialog throws, the
 * dismiss is never reached and the about dialog stays open.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for the help button of the about dialog
 */
final class ShowCatalogClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    ShowCatalogClickListener(FunTvMenuActivity activity1)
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
