/*
 * One polling step for the controller of ConnectedPreparedListener, reposted through pollHandler
 * and the controller's pollTask field until the video really plays, then run no more.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class PreparedPollTask implements Runnable {
	
	final ConnectedPreparedListener owner;
	
	PreparedPollTask(final ConnectedPreparedListener owner) {
		this.owner = owner;
	}

	/**
	 * Polls every 100 ms until the video plays with a position past 0, then ends the tower
	 * animation and enables the controls. The signal is shown only for a real channel, not for
	 * the tuning or no-signal clip.
	 */
	@Override
	public final void run() {
		// If an IllegalArgumentException escapes, the repost is skipped and the polling stops.
		try {
			if (owner.controller.videoView.isPlaying()
					&& owner.controller.videoView.getCurrentPosition() != 0) {
				// Any pending signal hide is cancelled before the new start is handled.
				owner.controller.cancelSignalHide();
				owner.controller.videoView.setEnabled(true);
				owner.controller.logoLayout.setVisibility(View.GONE);
				owner.controller.nextButton.setEnabled(true);
				owner.controller.prevButton.setEnabled(true);
				// The flags are tested in order and each is cleared once used, so the next start
				// that follows no switch and no clip shows the signal.
				if (owner.controller.channelPlaying) {
					owner.controller.channelPlaying = false;
				} else if (owner.controller.noSignalShown) {
					owner.controller.noSignalShown = false;
				} else {
					owner.controller.showSignalOk();
					owner.controller.scheduleOsdHide();
				}
			} else {
				// There is no retry limit: if playback never starts, the task keeps reposting
				// until something removes it from pollHandler.
				owner.controller.pollHandler.postDelayed(
						owner.controller.pollTask, 100);
			}
		} catch (IllegalArgumentException e) {
		}
	}

}
