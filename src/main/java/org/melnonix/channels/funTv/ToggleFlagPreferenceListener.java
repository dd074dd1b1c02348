package org.melnonix.channels.funTv;

import android.preference.Preference;

final class ToggleFlagPreferenceListener implements android.preference.Preference.OnPreferenceClickListener {

	final Settings settings;

	ToggleFlagPreferenceListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference arg0) {
		// Reads the checkbox state at click time and mirrors it into both settingsStore and
		// TvConstants.warnOnMobileData.
		if (settings.connection3GPref.isChecked()) {
			settings.settingsStore.setNotificationFor3GOr2G(true);
			TvConstants.warnOnMobileData = true;
		} else {
			settings.settingsStore.setNotificationFor3GOr2G(false);
			TvConstants.warnOnMobileData = false;
		}
		return true;
	}
}
