/*
 * Runnable that plays from the controller's favoritesCursor, not channelCursor, through
 * playCursorChannel with true, and reaches the controller through its owner.
 */
package org.melnonix.channels.funTv;

final class PlaybackAdvanceRunnable implements Runnable {
    final FullScreenCompletionListener owner;

    PlaybackAdvanceRunnable(FullScreenCompletionListener owner){
        this.owner = owner;
    }

    public final void run(){
        FullScreenTVController.playCursorChannel(owner.controller,
                owner.controller.favoritesCursor, true);
    }
}
