package org.melnonix.channels.funTv;

final class RefreshRunnable2 implements Runnable {
    final FullScreenTVController controller;

    RefreshRunnable2(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Hides the signal indicator when run and holds no state of its own.
     */
    public final void run(){
        controller.hideSignal();
    }
}
