/*
 * Runnable form of the full-screen controller's hideSignal, so the call can be scheduled on a
 * Handler.
 */
package org.melnonix.channels.funTv;

final class HideSignalRunnable implements Runnable {
    final FullScreenTVController controller;

    HideSignalRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Hides the signal indicator when run and holds no state of its own.
     */
    public final void run(){
        controller.hideSignal();
    }
}
