/*
 * Lowers the music stream volume by one step, shows the volume panel, restarts its 10-second hide
 * timer and updates the level icon. The controller's stored level is read back from AudioManager
 * after the change, so it matches what the system applied.
 */
package org.melnonix.channels.funTv;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;

final class VolumeDownClickListener implements View.OnClickListener {
	final FlatTVController controller;

	VolumeDownClickListener(FlatTVController controller) {
		this.controller = controller;
	}

    @Override
    public void onClick(View v) {
        this.controller.vibrateShort();
        this.controller.volLayout.setVisibility(View.VISIBLE);
        this.controller.volumeHideHandler.removeCallbacks(this.controller.volumeHideRunnable);
        this.controller.volumeHideHandler.postDelayed(this.controller.volumeHideRunnable, 10 * 1000);
        int currentVolume = this.controller.currentVolume;
        currentVolume--;
        Drawable img;
        // Below zero the volume is clamped to 0 and the first icon is shown.
        if (currentVolume >= 0) {
            // With maxVolume 15, level 7 picks icon 7; with maxVolume 30, level 7 picks 7*15/30 =
            // 3 after integer division.
            this.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            // volumeIcons holds 16 icons, so the level is scaled from 0..maxVolume onto 0..15.
            img = this.controller.getResources().getDrawable(this.controller.volumeIcons[currentVolume * 15 / this.controller.maxVolume]);
            this.controller.volLevelIv.setImageDrawable(img);

        } else {
            this.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            img = this.controller.getResources().getDrawable(this.controller.volumeIcons[0]);
            this.controller.volLevelIv.setImageDrawable(img);

        }
        this.controller.currentVolume = this.controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
