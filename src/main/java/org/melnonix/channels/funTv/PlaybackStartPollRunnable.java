/*
 * One polling step that the controller of PlayerPreparedListener reposts on its pollHandler until
 * playback has really begun. Each run reads the video view. When the view plays with a non-zero
 * position, it ends the tower animation, enables the video and both channel buttons, hides the
 * logo, and settles the signal display from the channelPlaying and noSignalShown flags. Otherwise
 * it reposts controller.pollRunnable, so the loop continues only while that field holds this
 * runnable.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class PlaybackStartPollRunnable implements Runnable {
    final PlayerPreparedListener owner;

    PlaybackStartPollRunnable(PlayerPreparedListener owner){
        this.owner = owner;
    }

    /**
     * Waits until the video is playing and its position has moved past 0. Only then are the
     * controls enabled and the logo hidden.
     */
    public final void run(){
        // An IllegalArgumentException skips the repost as well, so it ends the polling without a
        // trace.
        try{
            if (owner.controller.videoView.isPlaying() && owner.controller.videoView.getCurrentPosition() != 0){
                owner.controller.stopTowerAnimation();
                owner.controller.videoView.setEnabled(true);
                owner.controller.logoLayout.setVisibility(View.GONE);
                owner.controller.nextButton.setEnabled(true);
                owner.controller.prevButton.setEnabled(true);
                // Only one branch acts per start. After a channel switch or a no-signal clip, only
                // the flag is cleared. Otherwise "signal found" is shown and its hide is
                // scheduled.
                if (owner.controller.channelPlaying){
                    owner.controller.channelPlaying = false;

                } else if (owner.controller.noSignalShown){
                    owner.controller.noSignalShown = false;
                } else {
                    owner.controller.showSignalFound();
                    owner.controller.scheduleSignalHide();
                }
            } else {
                // Polls again in 100 ms, with no limit on retries.
                owner.controller.pollHandler.postDelayed(owner.controller.pollRunnable, 100);

            }
        } catch (IllegalArgumentException e){

        }
    }
}
