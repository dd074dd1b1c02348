/*
 * Preference screen that loads its entries from R.xml.preferences and attaches a click listener to
 * each of four of them. When it closes, it hands the chosen volume back to the caller. Each
 * listener object is given this activity, and through it reaches settingsStore, volume and
 * connection3GPref. volume starts as the stored default and is returned in finish.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import nest.org.funtv.R;

public class Settings extends PreferenceActivity {

	/**
	 * the settings storage layer
	 */
	PreferenceStore settingsStore;

	/**
	 * the defaultVolume obtained from SETTINGS database
	 */
	int					 volume;					


	private Preference.OnPreferenceClickListener unusedListener= new ComingSoonPreferenceListener(this);


	private Preference.OnPreferenceClickListener connection3GListener = new ToggleFlagPreferenceListener(this);


	private Preference.OnPreferenceClickListener categoryListener = new CheckUpdatesPreferenceListener(this);

	private Preference.OnPreferenceClickListener volumeListener = new VolumeSettingPreferenceListener(this);


	CheckBoxPreference connection3GPref;


	private Preference.OnPreferenceClickListener defaultFactoryListener = new RunSettingsActionListener(this);

	/**
	 * Asks for confirmation before restoring factory settings: Yes goes to
	 * RestoreFactoryDialogListener and No to CancelDialogListener. Because of
	 * setCancelable(false), the back key can't dismiss the dialog without a choice.
	 */
	public final void showRestoreDefaultsDialog() {
		final AlertDialog.Builder confirmationDialogBuilder = new AlertDialog.Builder(this); 
		confirmationDialogBuilder.setMessage("Do you want to restore default factory settings") 
		.setCancelable(false) 
		.setPositiveButton("Yes", new RestoreFactoryDialogListener(this)) 
		.setNegativeButton("No", new CancelDialogListener(this));
		AlertDialog factoryReset = confirmationDialogBuilder.create();
		factoryReset.setTitle("Restore default settings");
		factoryReset.setIcon(android.R.drawable.ic_dialog_alert);
		factoryReset.show();
	}

	@Override
	public void finish() {

		// The caller always gets RESULT_OK with the screen's current volume under "volume",
		// however the screen is left.
		Intent result = new Intent(); 
		result.putExtra("volume", volume); 
		setResult(RESULT_OK, result); 
		super.finish();

	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);	

		//Setup preference store
		settingsStore = new PreferenceStore(getApplicationContext());
		// Read here; the volume dialog and Restore defaults update it, and finish() returns it.
		volume = settingsStore.getDefaultVolume();

		// Each key must exist in R.xml.preferences. findPreference returns null for a missing key,
		// and the next call would then throw.
		Preference category = findPreference("settingscategory");
		category.setOnPreferenceClickListener(categoryListener);

		Preference defaultFactoryPref = findPreference("DefFactPref");
		defaultFactoryPref.setOnPreferenceClickListener(defaultFactoryListener);

		Preference volumePref = findPreference("VolPref");
		volumePref.setOnPreferenceClickListener(volumeListener);

		// Unlike the other preferences, this one is kept in a field, so it stays reachable after
		// onCreate.
		connection3GPref = (CheckBoxPreference) findPreference("3GconnPref");
		connection3GPref.setOnPreferenceClickListener(connection3GListener);

	}
}
