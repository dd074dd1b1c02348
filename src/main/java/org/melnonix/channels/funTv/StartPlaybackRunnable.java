package org.melnonix.channels.funTv;

/**
 * Shows the overlay first and then the channel info on top of it.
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
