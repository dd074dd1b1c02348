/*
 * Preference click handler that shows a short "available later" toast on the application context.
 * It returns true, so the click counts as handled.
 */
package org.melnonix.channels.funTv;

import android.preference.Preference;
import android.widget.Toast;

final class ComingSoonPreferenceListener implements android.preference.Preference.OnPreferenceClickListener {

	final Settings settings;

	ComingSoonPreferenceListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference arg0) {

		Toast.makeText(settings.getApplicationContext(),
				"This functionality will be available at a later time",
				Toast.LENGTH_SHORT).show();

		return true;
	}

}
