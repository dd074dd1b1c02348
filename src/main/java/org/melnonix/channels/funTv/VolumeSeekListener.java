/*
 * Keeps the music stream volume in step with the controller's volume seek bar. Each callback reads
 * the progress from controller.volumeSeekBar and uses it directly as the stream volume index, with
 * flags 0 so no system volume UI is shown. Only the end of a drag saves the value into
 * controller.currentVolume.
 */
package org.melnonix.channels.funTv;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final TvGuiController controller;
	
	VolumeSeekListener(final TvGuiController controller) {
		this.controller = controller;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The progress argument is not used; the value comes from controller.volumeSeekBar, so
		// this assumes the listener is attached to that bar.
		controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				                   		  	    controller.volumeSeekBar.getProgress(), 0);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				controller.volumeSeekBar.getProgress(), 0);

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				controller.volumeSeekBar.getProgress(), 0);

		// currentVolume changes only when a touch drag ends, so progress changes that don't come
		// from a touch drag update the stream but not this field.
		controller.currentVolume = controller.volumeSeekBar.getProgress();
	}

}
