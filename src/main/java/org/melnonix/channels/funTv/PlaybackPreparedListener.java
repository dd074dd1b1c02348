/*
 * When the player is prepared, it re-enables the channel and favourite-add buttons, cancels any
 * pending poll and starts a fresh PlaybackPollRunnable right away.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;
import android.os.Handler;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	final FlatTVController controller;

	PlaybackPreparedListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onPrepared(MediaPlayer mp) {
		this.controller.nextBtn.setEnabled(true);
		this.controller.prevBtn.setEnabled(true);
		this.controller.favAddBtn.setLongClickable(true);
		this.controller.favAddBtn.setEnabled(true);

		try {
			// The old callback is removed before the handler and runnable are replaced, so the
			// earlier poll loop cannot repost itself and only one loop keeps running.
			this.controller.retryHandler.removeCallbacks(this.controller.retryRunnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.controller.retryHandler = new Handler();
		this.controller.retryRunnable = new PlaybackPollRunnable(this);
		this.controller.retryHandler.postDelayed(this.controller.retryRunnable, 0);
	}
}
