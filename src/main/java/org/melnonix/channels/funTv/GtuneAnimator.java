package org.melnonix.channels.funTv;

import nest.org.funtv.R;

/**
 * Cycles tuningBarImage through gtune0 to gtune15 every 500 ms, using controller.retryCount as the
 * frame index.
 */
final class GtuneAnimator implements Runnable {
	
	final TvGuiController controller;
	
	GtuneAnimator(final TvGuiController guiController) {
		this.controller = guiController;
	}

	@Override
	public final void run() {

		try {

			// retryCount steps 0 to 15 and wraps to 0, so one full cycle takes 16 × 500 ms = 8 s.
			// Any other value leaves the frame unchanged but still reschedules.
			if (controller.retryCount == 0) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune0);
				controller.retryCount = 1;
			} else if (controller.retryCount == 1) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune1);
				controller.retryCount = 2;
			} else if (controller.retryCount == 2) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune2);
				controller.retryCount = 3;
			} else if (controller.retryCount == 3) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune3);
				controller.retryCount = 4;
			} else if (controller.retryCount == 4) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune4);
				controller.retryCount = 5;
			} else if (controller.retryCount == 5) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune5);
				controller.retryCount = 6;
			} else if (controller.retryCount == 6) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune6);
				controller.retryCount = 7;
			} else if (controller.retryCount == 7) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune7);
				controller.retryCount = 8;
			} else if (controller.retryCount == 8) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune8);
				controller.retryCount = 9;
			} else if (controller.retryCount == 9) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune9);
				controller.retryCount = 10;
			} else if (controller.retryCount == 10) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune10);
				controller.retryCount = 11;
			} else if (controller.retryCount == 11) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune11);
				controller.retryCount = 12;
			} else if (controller.retryCount == 12) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune12);
				controller.retryCount = 13;
			} else if (controller.retryCount == 13) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune13);
				controller.retryCount = 14;
			} else if (controller.retryCount == 14) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune14);
				controller.retryCount = 15;
			} else if (controller.retryCount == 15) {
				controller.tuningBarImage
						.setBackgroundResource(R.drawable.gtune15);
				controller.retryCount = 0;
			}

			// Reposts itself until it is removed from tuningHandler. Any exception thrown before
			// this line ends the loop, since the repost is skipped.
			controller.tuningHandler.postDelayed(this, 500);
		} catch (Exception e) {
		}
	}

}
