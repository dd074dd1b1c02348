/*
 * Receives MediaPlayer buffering percentage updates and ignores every one; the stored
 * TvGuiController is kept but never read.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final TvGuiController controller;
	
	BufferingListener(final TvGuiController controller) {
		this.controller = controller;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer player, int bufferPercent) {
	}

}
