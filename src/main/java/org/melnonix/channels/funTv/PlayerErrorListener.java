/*
 * MediaPlayer error handler that leaves loadingChannel true and shows the no-signal screen;
 * returning true reports the error as handled, so no completion callback follows.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final ConnectedTVController controller;

    PlayerErrorListener(ConnectedTVController controller){
        this.controller = controller;
    }

    public final boolean onError(MediaPlayer mp, int arg1, int arg2){
        if (!controller.loadingChannel){
            controller.loadingChannel = true;
        }
        controller.showNoSignal();

        return true;
    }
}
