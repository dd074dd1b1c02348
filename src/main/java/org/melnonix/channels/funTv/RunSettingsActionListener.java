/*
 * Preference click handler that opens the restore-defaults dialog through
 * Settings.showRestoreDefaultsDialog and returns true to mark the click handled.
 */
package org.melnonix.channels.funTv;

import android.preference.Preference;

final class RunSettingsActionListener implements Preference.OnPreferenceClickListener {

    final Settings settings;

    RunSettingsActionListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        settings.showRestoreDefaultsDialog();
        return true;
    }

}
