/*
 * Both calls run in one pass of run, so no other task queued on the same looper can run between
 * tuning and showing the info.
 */
package org.melnonix.channels.funTv;

/**
 * Tunes to the channel at the stored position first and then shows the channel info.
 */
final class StartPlaybackRunnable implements Runnable {
	final FlatTVController controller;

	StartPlaybackRunnable(FlatTVController controller) {
		this.controller = controller;
	}

    @Override
    public void run() {
        this.controller.tuneToPosition(true);
        this.controller.showChannelInfo();
    }
}
