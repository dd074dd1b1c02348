/*
 * Reacts to the end of a full-screen stream. It picks the next favourite on favoritesCursor and
 * schedules a PlaybackAdvanceRunnable to play it. With no favourites it plays the no-signal clip
 * instead.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;
import android.os.Handler;

final class FullScreenCompletionListener implements MediaPlayer.OnCompletionListener {
    final FullScreenTVController controller;

    FullScreenCompletionListener(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * When a stream ends, playback moves through the favourites. With no favourites cursor, or an
     * empty one, the no-signal clip plays instead.
     */
    public void onCompletion(final MediaPlayer mp){
        if (controller.favoritesCursor == null){
            controller.playNoSignal();
        } else if (controller.favoritesCursor.getCount() <= 0){
            controller.playNoSignal();
        } else {
            // zapCount is used as the next position. A position past the end wraps to the first
            // favourite.
            controller.favoritesCursor.moveToPosition(controller.zapCount);
            if (controller.favoritesCursor.isAfterLast()){
                controller.favoritesCursor.moveToFirst();
                FullScreenTVController.resetZapCount(controller);
            }
            // The next favourite starts 100 ms later, on a Handler bound to the calling thread's
            // looper.
            new Handler().postDelayed(new PlaybackAdvanceRunnable(this), 100);
        }

    }
}
