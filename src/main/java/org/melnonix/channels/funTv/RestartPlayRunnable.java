/*
 * Runnable that hands the shared static channelCursor to playCursorChannel with the flag true each
 * time it runs.
 */
package org.melnonix.channels.funTv;

final class RestartPlayRunnable implements Runnable {
    final FullScreenTVController controller;

    RestartPlayRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    public final void run(){
        FullScreenTVController.playCursorChannel(controller, FullScreenTVController.channelCursor,true);
    }
}
