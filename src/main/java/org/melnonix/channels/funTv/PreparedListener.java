/*
 * Runs when the video is prepared and restarts the wait for real playback. It cancels any pending
 * switchTask and clears hideHandler, waking one thread waiting on it. It stops the view if it is
 * already playing and re-enables the channel layout and volume bar. It then replaces
 * playbackWaitHandler with a fresh Handler and posts a new PlaybackWaiter that polls until
 * playback has begun.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;
import android.os.Handler;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	
	final TvGuiController controller;

	PreparedListener(final TvGuiController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		// Failure here, e.g. a switchHandler not yet created, is ignored so the rest of the
		// preparation still runs.
		try {
			controller.switchHandler.removeCallbacks(controller.switchTask);
		} catch (Exception e) {
		}

		try {			
			controller.hideHandler.removeCallbacksAndMessages(null);
			// notify needs the hideHandler monitor to be held, otherwise it throws
			// IllegalMonitorStateException.
			synchronized (controller.hideHandler) {
				controller.hideHandler.notify();
			}

			if (controller.videoView.isPlaying()) {
				controller.videoView.stopPlayback();
			}

			controller.channelLayout.setEnabled(true);
			controller.volumeSeekBar.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The previous poll is removed from the old handler before it is replaced; left posted, it
		// would keep running on the discarded handler.
		try {
			controller.playbackWaitHandler
					.removeCallbacks(controller.playbackWaitTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

		controller.playbackWaitHandler = new Handler();
		controller.playbackWaitTask = new PlaybackWaiter(this);
		// A delay of 0 runs the first check on the next pass of the message loop.
		controller.playbackWaitHandler.postDelayed(controller.playbackWaitTask,
				0); 
	}

}
