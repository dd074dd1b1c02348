/*
 * Volume-up handler for FlatTVController that works on STREAM_MUSIC through the controller's
 * audioManager. It starts from currentVolume and ends by storing the stream's level back into it.
 * The panel, its hide runnable and the level icon are all controller fields.
 */
package org.melnonix.channels.funTv;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;

/**
 * Shows the volume panel, restarts its 10 s hide timer and raises the volume by one step, capped
 * at maxVolume.
 */
final class VolumeUpClickListener implements View.OnClickListener {
	final FlatTVController controller;

	VolumeUpClickListener(FlatTVController controller) {
		this.controller=controller;
	}
	@Override
	public final void onClick(View v) {

		controller.vibrateShort();
		controller.volLayout.setVisibility(View.VISIBLE);
		// Removing before posting keeps a single pending hide, so the panel stays up until 10 s
		// after the last press.
		controller.volumeHideHandler.removeCallbacks(controller.volumeHideRunnable);
		controller.volumeHideHandler.postDelayed(controller.volumeHideRunnable,10000);

		// Example: with maxVolume 15 and currentVolume 7, newVolume is 8 and the icon index is
		// 8*15/15 = 8. With maxVolume 30 and newVolume 11, the index is 165/30 = 5.
		int newVolume = controller.currentVolume+1;
		if (newVolume <= controller.maxVolume)  {
			// Flags 0 asks for no system volume UI, so the panel here is the only visible level.
			controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
			// volumeIcons holds 16 icons, so the level is scaled from 0..maxVolume onto 0..15.
			Drawable vImg = controller.getResources().getDrawable((controller.volumeIcons[newVolume * 15 / controller.maxVolume]));
			controller.volLevelIv.setImageDrawable(vImg);
		}  
		else {
			// Reached when currentVolume is already at or above maxVolume, for example 15 of 15
			// giving 16; the stream is pinned at maxVolume and the top icon is shown.
			controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, controller.maxVolume, 0);
			Drawable vImg = controller.getResources().getDrawable((controller.volumeIcons[15]));
			controller.volLevelIv.setImageDrawable(vImg);

		}
		// Reads back the level the stream actually applied.
		controller.currentVolume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

	}
}
