/*
 * Runnable that replays from the shared static channelCursor through playCursorChannel, passing
 * true as its last argument.
 */
package org.melnonix.channels.funTv;

final class ResumePlayRunnable implements Runnable {
    final FullScreenTVController controller;

    ResumePlayRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    public final void run(){
        FullScreenTVController.playCursorChannel(controller, FullScreenTVController.channelCursor, true);

    }
}
