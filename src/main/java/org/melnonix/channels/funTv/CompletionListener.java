/*
 * When playback completes, tells the TvGuiController to play its default video.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final TvGuiController controller;
	
	CompletionListener(final TvGuiController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		controller.playDefaultVideo();
	}
	
}
