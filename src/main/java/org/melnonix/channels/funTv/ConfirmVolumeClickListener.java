/*
 * OK button of the start-up volume dialog: copies the slider position into Settings.volume,
 * persists it with setDefaultVolume, then closes the dialog.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class ConfirmVolumeClickListener implements android.view.View.OnClickListener {

	final VolumeSettingPreferenceListener owner;
	private final Dialog dialog;
	private final SeekBar volumeBar;

	ConfirmVolumeClickListener(
			VolumeSettingPreferenceListener volumesettingpreferencelistener,
			SeekBar volumeSeekBar, Dialog volumeDialog) {
		owner = volumesettingpreferencelistener;
		volumeBar = volumeSeekBar;
		dialog = volumeDialog;
	}

	@Override
	public final void onClick(View v) {
		// Progress lies between 0 and the music stream's maximum set by
		// VolumeSettingPreferenceListener. For example, with a maximum of 15, progress 7 is stored
		// as 7.
		owner.settings.volume = volumeBar.getProgress();
		owner.settings.settingsStore.setDefaultVolume(owner.settings.volume);
		dialog.dismiss();
	}

}
