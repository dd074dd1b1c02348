/*
 * Media player callback that starts the controller's poll loop with a fresh PreparedPollTask once
 * a stream is ready.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;
import android.os.Handler;

final class ConnectedPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final ConnectedTVController controller;
	
	ConnectedPreparedListener(final ConnectedTVController controller) {
		this.controller = controller;
	}

	/**
	 * Starts polling once the stream is prepared. Any earlier poll is removed first, so only one
	 * poll loop runs.
	 */
	@Override
	public final void onPrepared(MediaPlayer player) {
		try {
			// A failure here, such as no handler yet, is only logged, and the new loop starts
			// anyway.
			controller.pollHandler.removeCallbacks(controller.pollTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		controller.pollHandler = new Handler();
		controller.pollTask = new PreparedPollTask(this);
		// A delay of 0 runs the first poll on the new handler's looper once the current callback
		// returns.
		controller.pollHandler.postDelayed(controller.pollTask, 0);
	}

}
