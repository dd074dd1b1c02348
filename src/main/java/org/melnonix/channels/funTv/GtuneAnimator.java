/*
 * Advances a tuning-bar animation by one frame per run and reposts itself to
 * controller.tuningHandler. The only state it keeps is controller.tuningFrame, shared with the
 * controller. Once posted it keeps running until its callback is removed from tuningHandler or an
 * exception interrupts it.
 */
package org.melnonix.channels.funTv;

import nest.org.funtv.R;

/**
 * Cycles tuningBarImage through gtune0 to gtune15 every 500 ms, using controller.tuningFrame as the
 * frame index.
 */
final class GtuneAnimator implements Runnable {
	
	final TvGuiController controller;
	
	GtuneAnimator(final TvGuiController guiController) {
		this.controller = guiController;
	}

	@Override
	public final void run() {

		// postDelayed sits inside this try, so an exception while setting a frame, e.g. a null
		// tuningBarImage, is swallowed and the loop stops.
		try {

			// tuningFrame steps 0 to 15 and wraps to 0, so one full cycle takes 16 × 500 ms = 8 s.
			// Any other value leaves the frame unchanged but still reschedules.
			if (controller.tuningFrame == 0) {
				// Each branch shows the image for the current index and stores the next one, so
				// tuningFrame always names the frame to show on the following run.
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune0);
				controller.tuningFrame = 1;
			} else if (controller.tuningFrame == 1) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune1);
				controller.tuningFrame = 2;
			} else if (controller.tuningFrame == 2) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune2);
				controller.tuningFrame = 3;
			} else if (controller.tuningFrame == 3) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune3);
				controller.tuningFrame = 4;
			} else if (controller.tuningFrame == 4) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune4);
				controller.tuningFrame = 5;
			} else if (controller.tuningFrame == 5) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune5);
				controller.tuningFrame = 6;
			} else if (controller.tuningFrame == 6) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune6);
				controller.tuningFrame = 7;
			} else if (controller.tuningFrame == 7) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune7);
				controller.tuningFrame = 8;
			} else if (controller.tuningFrame == 8) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune8);
				controller.tuningFrame = 9;
			} else if (controller.tuningFrame == 9) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune9);
				controller.tuningFrame = 10;
			} else if (controller.tuningFrame == 10) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune10);
				controller.tuningFrame = 11;
			} else if (controller.tuningFrame == 11) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune11);
				controller.tuningFrame = 12;
			} else if (controller.tuningFrame == 12) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune12);
				controller.tuningFrame = 13;
			} else if (controller.tuningFrame == 13) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune13);
				controller.tuningFrame = 14;
			} else if (controller.tuningFrame == 14) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune14);
				controller.tuningFrame = 15;
			} else if (controller.tuningFrame == 15) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune15);
				// Frame 15 is the only branch that sets tuningFrame back to 0, which closes the
				// cycle.
				controller.tuningFrame = 0;
			}

			// The repost happens on every successful run, including runs where tuningFrame was
			// outside 0 to 15.
			controller.tuningHandler.postDelayed(this, 500);
		} catch (Exception e) {
		}
	}

}
