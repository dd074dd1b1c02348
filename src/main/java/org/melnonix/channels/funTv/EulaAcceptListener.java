package org.melnonix.channels.funTv;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Click listener for the dialog button (Accept button). It writes the flag to
 * SharedPreferences to mark the EULA as accepted.
 */
final class EulaAcceptListener implements View.OnClickListener
{

    final EulaDialog eulaDialogHolder;

    private final SharedPreferences preferences;

    private final String preferenceKey;

    /**
     * Click listener for the dialog button. It writes the flag to
     * SharedPreferences to mark the EULA as accepted.
     *
     * @param preferences SharedPreferences for this application
     * @param preferenceKey Preference key for EULA acceptance (including the
     * version code)
     */
    EulaAcceptListener(EulaDialog eulaDialogHolder, SharedPreferences preferences, String preferenceKey)
    {
        // The holder's eulaDialog must be set before a click, since onClick dismisses it.
        this.eulaDialogHolder=eulaDialogHolder;
        this.preferences = preferences;
        this.preferenceKey = preferenceKey;
    }

    @Override
    public final void onClick(View v)
    {
        // mark EULA as accepted:
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(this.preferenceKey, true);
        // commit() writes synchronously, so the flag is stored before the dialog closes and the
        // main UI starts.
        editor.commit();

        // Close dialog and show the main UI:
        this.eulaDialogHolder.eulaDialog.dismiss();
        // Same call the EULA dialog makes when this version was already accepted.
        FunTVmainActivity.launchTvController(this.eulaDialogHolder.activity);

    }

}
