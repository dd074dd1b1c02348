package org.melnonix.channels.funTv;

/**
 * Shows the overlay first and then the channel info on top of it.
 */
final class ResumeRunnable implements Runnable {
	final FlatTVController controller;

	ResumeRunnable(FlatTVController controller) {
		this.controller = controller;
	}

    @Override
    public void run() {
        this.controller.tuneToPosition(true);
        this.controller.showChannelInfo();
    }
}
