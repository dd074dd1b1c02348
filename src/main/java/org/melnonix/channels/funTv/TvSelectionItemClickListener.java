/*
 * Handles a row of the TV-selection list in FunTvMenuActivity by switching the app to one of three
 * controller activities. Each branch compares TvConstants.currentTv with the chosen TV. A match
 * only dismisses themesDialog. A change stores the new name in currentTv and starts the matching
 * controller with request code 11 and the same three extras. It then saves the choice as the
 * default theme and finishes the menu. The branches differ only in the TV name and the controller
 * class.
 */
package org.melnonix.channels.funTv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for the TV selection list in the Menu activity
 */
final class TvSelectionItemClickListener implements AdapterView.OnItemClickListener {

    final FunTvMenuActivity activity;

    TvSelectionItemClickListener(FunTvMenuActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int i, long id)
    {
        // Read once before branching; every branch passes the same last viewed channel from the
        // default theme.
        PreferenceStore sp=new PreferenceStore(null);
        // The default theme is read before setDefaultTheme runs below, so the new controller
        // receives the channel remembered under the previous default theme, not under the TV being
        // chosen.
        String lc = sp.getLastViewedChannel(sp.getDefaultTheme());
        // Position 0 selects Grandma TV, 1 Flat TV, and any other position Connected TV.
        if (i == 0)
        {
            // Picking the TV already shown only closes the options dialog.
            if (TvConstants.currentTv.equals(TvConstants.grandmaTvName))
            {
                // Only the dialog closes; the activity is not finished, so the menu stays open.
                activity.themesDialog.dismiss();
            }
            else
            {
                // currentTv is updated before the new controller starts and before the theme is
                // saved.
                TvConstants.currentTv = TvConstants.grandmaTvName;

                Intent intent = new Intent(activity.getApplicationContext(), TvGuiController.class);
                // CLEAR_TOP drops activities above an existing instance of the controller in the
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every branch sends the same keys and values, so each controller reads animation,
                // volume and channel the same way, whichever TV was picked.
                intent.putExtra("org.melnonix.cbu.funTv.Animation", false);
                intent.putExtra("org.melnonix.cbu.funTv.Volume", activity.previousVolume);
                intent.putExtra(TvConstants.channelExtraKey, lc);
                // Request code 11 is the same in every branch, so a result cannot tell which TV
                // was started.
                activity.startActivityForResult(intent, 11);
                // The default theme changes only on this switching path; picking the TV already
                // shown leaves it untouched.
                FunTVmainActivity.preferenceStore.setDefaultTheme(TvConstants.currentTv);
                // The menu finishes right after starting the controller, so it does not stay on
                // the back stack.
                activity.finish();
            }
        }
        else if (1 == i)
        {
            if (TvConstants.currentTv.equals(TvConstants.flatTvName))
            {
                activity.themesDialog.dismiss();
            }
            else
            {
                // currentTv is set before startActivityForResult, and the new activity is created
                // later, so the Flat TV controller already sees its own name.
                TvConstants.currentTv = TvConstants.flatTvName;

                Intent intent = new Intent(activity.getApplicationContext(), FlatTVController.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("org.melnonix.cbu.funTv.Animation", false);
                intent.putExtra("org.melnonix.cbu.funTv.Volume", activity.previousVolume);
                intent.putExtra(TvConstants.channelExtraKey, lc);
                activity.startActivityForResult(intent, 11);
                FunTVmainActivity.preferenceStore.setDefaultTheme(TvConstants.currentTv);
                activity.finish();
            }
        }
        else
        {
            if (TvConstants.currentTv.equals(TvConstants.connectedTvName))
            {
                activity.themesDialog.dismiss();
            }
            else
            {
                TvConstants.currentTv = TvConstants.connectedTvName;
                Intent intent = new Intent(activity.getApplicationContext(), ConnectedTVController.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("org.melnonix.cbu.funTv.Animation", false);
                intent.putExtra("org.melnonix.cbu.funTv.Volume", activity.previousVolume);
                intent.putExtra(TvConstants.channelExtraKey, lc);
                activity.startActivityForResult(intent, 11);
                FunTVmainActivity.preferenceStore.setDefaultTheme(TvConstants.currentTv);
                activity.finish();
            }
        }
    }

}
