/*
 * Sets up the app's start screen. onCreate builds a DataImporter and a PreferenceStore, loads the
 * bundled channel list and settings resources into the importer, then copies the saved theme,
 * volume and mobile-data warning setting into static fields and shows the EULA dialog.
 * launchTvController reads the stored theme from TvConstants.currentTv to pick which controller
 * activity to open.
 */
package org.melnonix.channels.funTv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import nest.org.funtv.R;

public class FunTVmainActivity extends Activity {

	public static Activity mainActivity;
	public static boolean restorePending = true;

	private DataImporter configLoader;
	private String networkErrorTitle = " Network error";
	private String networkErrorMessage = "Please check your network";
	private String quitButtonText = "Quit";
	private String cancelButtonText = "Cancel";
	public static PreferenceStore preferenceStore;
	public static int defaultVolume;

	// Opens the controller matching the current TV type and closes this activity.
	static void launchTvController(FunTVmainActivity activity) {
		// equals is called on the constant, so a null currentTv does not throw; it falls through
		// to the TvGuiController branch.
		if (TvConstants.flatTvName.equals(TvConstants.currentTv)) {
			Intent intent = new Intent(activity.getApplicationContext(), FlatTVController.class);
			intent.putExtra("org.melnonix.cbu.funTv.Animation", true);
			activity.startActivityForResult(intent, 10);
			activity.finish();
		} else if (TvConstants.connectedTvName.equals(TvConstants.currentTv)) {
			Intent intent = new Intent(activity.getApplicationContext(), ConnectedTVController.class);
			intent.putExtra("org.melnonix.cbu.funTv.Animation", true);
			activity.startActivityForResult(intent, 10);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, TvGuiController.class);
			intent.putExtra("org.melnonix.cbu.funTv.Animation", true);
			activity.startActivityForResult(intent, 10);
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TvConstants.connectivityWatched = false;
		configLoader = new DataImporter(this);
		preferenceStore = new PreferenceStore(this);
		// Both raw resources are opened here, but importAll takes the channel list first and the
		// basic settings second.
		InputStream basicSettings = getResources().openRawResource(R.raw.setting);
		InputStream currentSettings = getResources().openRawResource(R.raw.channellist);
		try {
			configLoader.importAll(currentSettings, basicSettings);
		} catch (IOException e) {
			e.printStackTrace();
		}

		mainActivity = this;

		// launchTvController compares this saved theme against the flat and connected TV names to
		// choose its controller.
		TvConstants.currentTv = preferenceStore.getDefaultTheme();

		defaultVolume = preferenceStore.getDefaultVolume();

		// One-shot flag, true at a fresh start and set by the menu's Settings: it is cleared after
		// copying the setting, so warnOnMobileData is refreshed once per request rather than on every create.
		if (FunTVmainActivity.restorePending) {
			TvConstants.warnOnMobileData = preferenceStore.isNotificationFor3GOr2G();
			FunTVmainActivity.restorePending = false;
		}

		new EulaDialog(this, this).showEulaIfNeeded();
	}
}
