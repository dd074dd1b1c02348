package org.melnonix.channels.funTv;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Confirm button of the restore dialog. The toast reports the result of restoreDefaultSettings, which
 * restores the stored settings; on success the screen takes the restored volume.
 */
final class RestoreFactoryDialogListener implements android.content.DialogInterface.OnClickListener {

	final Settings settings;

	RestoreFactoryDialogListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();

		if (!settings.settingsStore.restoreDefaultSettings()) {
			Toast.makeText(settings.getApplicationContext(),
					"Failed to Restore Factory settings", Toast.LENGTH_LONG)
					.show();
		} else {
			settings.volume = settings.settingsStore.getDefaultVolume();
			Toast.makeText(settings.getApplicationContext(),
					"Restored Factory settings succesfully", Toast.LENGTH_LONG)
					.show();
		}
	}

}
