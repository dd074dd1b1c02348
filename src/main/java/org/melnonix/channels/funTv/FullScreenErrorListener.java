/*
 * On any playback error it marks the controller as switching channel and plays the no-signal clip;
 * returning true tells MediaPlayer the error was handled.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class FullScreenErrorListener implements MediaPlayer.OnErrorListener {
	final FullScreenTVController controller;

	FullScreenErrorListener(FullScreenTVController controller) {
		this.controller = controller;
	}

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!controller.switchingChannel) {
            controller.switchingChannel = true;
        }
        controller.playNoSignal();
        return true;
    }
}
