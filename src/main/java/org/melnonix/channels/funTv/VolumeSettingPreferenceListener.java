/*
 * Opens the start-up volume dialog. Its slider is scaled to the music stream's maximum and preset
 * to Settings.volume. OK is wired to ConfirmVolumeClickListener, which stores the value, and
 * Cancel to CancelVolumeClickListener, which only closes the dialog.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.preference.Preference;
import android.widget.Button;
import android.widget.SeekBar;

import nest.org.funtv.R;

final class VolumeSettingPreferenceListener implements
	android.preference.Preference.OnPreferenceClickListener {
	
	final Settings settings;

	VolumeSettingPreferenceListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference arg0) {
		
		Dialog volumeDialog = new Dialog(settings);
	
		volumeDialog.setContentView(R.layout.volumedlg_layout);
		volumeDialog.setTitle("Set start up volume");

		// Back key or an outside tap closes the dialog without storing anything, like Cancel.
		volumeDialog.setCancelable(true);

		volumeDialog.show();

		AudioManager am = (AudioManager) settings
				.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volumeSeekBar = (SeekBar) volumeDialog
				.findViewById(R.id.vollevel);
		Button okButton = (Button) volumeDialog.findViewById(R.id.btnOk);
		Button cancelButton = (Button) volumeDialog
				.findViewById(R.id.btnCancel);

		// The maximum is set before the progress so the stored volume is clamped to the real
		// range. For example, with a maximum of 15, a stored 20 shows as 15.
		volumeSeekBar.setMax(am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(settings.volume);

		okButton.setOnClickListener(new ConfirmVolumeClickListener(this,
				volumeSeekBar, volumeDialog));
		cancelButton.setOnClickListener(new CancelVolumeClickListener(this,
				volumeDialog));
		return true;
	}

}
