/*
 * Answers any playback error by switching the controller to its default video. It returns true so
 * the error counts as handled and no completion callback follows.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class FlatErrorListener implements MediaPlayer.OnErrorListener {

	final FlatTVController controller;

	FlatErrorListener(FlatTVController controller) {
		this.controller=controller;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		controller.playDefaultVideo();
		return true;
	}

}
