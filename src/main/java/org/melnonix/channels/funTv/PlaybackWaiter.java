/*
 * Polls every 100 ms until videoView is playing with a non-zero position. At that point, unless
 * sAnimationShown is set, it hides the logo, re-enables the channel layout and volume bar, hides
 * the tuning bar, and clears the channel-changing or playing flag. PreparedListener creates it and
 * stores it as controller.playbackWaitTask.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class PlaybackWaiter implements Runnable {
	
	final PreparedListener owner;
	
	
	PlaybackWaiter(final PreparedListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			// A zero position with isPlaying true still counts as not started and keeps the
			// polling going.
			if (owner.controller.videoView.isPlaying() && owner.controller.videoView.getCurrentPosition() != 0) {

				// When sAnimationShown is set at this moment, nothing is changed and no repost
				// happens, so polling ends.
				if (!TvGuiController.sAnimationShown) {
					owner.controller.logoLayout
							.setVisibility(View.GONE);
					owner.controller.channelLayout.setEnabled(true);
					owner.controller.volumeSeekBar.setEnabled(true);
					
					// hide the tuning bar once playback has started
					owner.controller.hideTuningBar();					
					
					if (owner.controller.channelChanging) {
						TvGuiController.resetChannelChanging(owner.controller);
					} else if (owner.controller.isPlaying) {
						owner.controller.isPlaying = false;
					}
				}
			} else {
				// It reposts through the controller fields, which PreparedListener set to this
				// instance, rather than through this reference directly.
				owner.controller.playbackWaitHandler.postDelayed(
						owner.controller.playbackWaitTask, 100);
			}
		} catch (IllegalArgumentException e) {
		}
	}
	
}
