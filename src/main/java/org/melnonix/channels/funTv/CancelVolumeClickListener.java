/*
 * Cancel button of the start-up volume dialog. It only dismisses the dialog, leaving
 * Settings.volume and the store untouched, so the slider position is discarded.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.view.View;

final class CancelVolumeClickListener implements android.view.View.OnClickListener {

	final VolumeSettingPreferenceListener owner;
	private final Dialog dialog;

	CancelVolumeClickListener(
			VolumeSettingPreferenceListener volumesettingpreferencelistener,
			Dialog volumeDialog) {
		owner = volumesettingpreferencelistener;
		dialog = volumeDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
