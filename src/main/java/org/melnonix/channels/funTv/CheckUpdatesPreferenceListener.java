/*
 * Simulates an update check. A progress dialog appears at once and a non-cancelable "No updates
 * found." alert is built but not shown. A ShowUpdateResultRunnable posted for 5000 ms later swaps
 * the progress dialog for the alert, whose OK button is the only way to close it.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.preference.Preference;

final class CheckUpdatesPreferenceListener implements android.preference.Preference.OnPreferenceClickListener{

	final Settings settings;

    CheckUpdatesPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ProgressDialog checkProgressDialog = ProgressDialog.show(settings, "",
                "Updating from backend server");
        AlertDialog.Builder updateAlertBuilder = new AlertDialog.Builder(settings);
        updateAlertBuilder
                .setMessage("No updates found.")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DismissUpdateDialogListener(this));
        final AlertDialog updateResultDialog = updateAlertBuilder.create();

        updateResultDialog.setTitle("Channel Tuning");
        // new Handler() binds to the calling thread's looper, which is the UI thread for a
        // preference click, so the dialogs are touched on that thread.
        new Handler().postDelayed(new ShowUpdateResultRunnable(this,
                checkProgressDialog, updateResultDialog), 5000L);

        return true;
    }

}
