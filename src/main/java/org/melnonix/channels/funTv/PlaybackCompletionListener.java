/*
 * When a stream finishes playing, the controller falls back to its default video instead of
 * leaving the screen stopped.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final FlatTVController controller;

	PlaybackCompletionListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onCompletion(MediaPlayer mp) {
		this.controller.playDefaultVideo();
	}
}
