/*
 * On any media error, stops playback first only when the server died, then always plays the
 * default video. It returns true, which marks the error as handled by this listener.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	
	final TvGuiController controller;
	
	PlaybackErrorListener(final TvGuiController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {			
			controller.videoView.stopPlayback();
		} controller.playDefaultVideo();
		return true;
	}

}
