/*
 * Once the player is prepared, it cancels any pending poll, replaces pollHandler and pollRunnable
 * with new instances and posts the poll to run at once.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;
import android.os.Handler;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final FullScreenTVController controller;

    PlayerPreparedListener(FullScreenTVController controller){
        this.controller = controller;
    }

    public final void onPrepared(MediaPlayer mp){
        try{
            // Any exception while removing the old poll is printed, and the new poll is still set
            // up.
            controller.pollHandler.removeCallbacks(controller.pollRunnable);
        } catch (Exception e){
            e.printStackTrace();
        }
        controller.pollHandler = new Handler();
        controller.pollRunnable = new PlaybackStartPollRunnable(this);
        controller.pollHandler.postDelayed(controller.pollRunnable, 0);
    }
}
