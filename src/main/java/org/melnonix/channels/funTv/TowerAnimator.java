/*
 * Plays a four-step signal animation, one step per run, and reposts itself to
 * controller.signalHandler every 500 ms, so one cycle takes 2 s. The tower image moves through
 * tower_zero to tower_three while the LED alternates between normal and glow. controller.tickCount
 * holds the step to show next and is shared with the controller. An exception before the repost,
 * which the empty catch swallows, stops the loop.
 */
package org.melnonix.channels.funTv;

import nest.org.funtv.R;

final class TowerAnimator implements Runnable {

	final ConnectedTVController controller;
	
	TowerAnimator(final ConnectedTVController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		try {
			// A tickCount outside 0 to 3 changes no image but still reposts, so the animation
			// stays stuck until tickCount is reset.
			if (controller.tickCount == 0) {
				controller.towerView
						.setBackgroundResource(R.drawable.tower_zero);
				controller.ledView
						.setBackgroundResource(R.drawable.connected_led_red_normal);
				controller.tickCount = 1;
			} else if (controller.tickCount == 1) {
				controller.towerView
						.setBackgroundResource(R.drawable.tower_one);
				controller.ledView
						.setBackgroundResource(R.drawable.connected_led_red_glow);
				controller.tickCount = 2;
			} else if (controller.tickCount == 2) {
				controller.towerView
						.setBackgroundResource(R.drawable.tower_two);
				controller.ledView
						.setBackgroundResource(R.drawable.connected_led_red_normal);
				controller.tickCount = 3;
			} else if (controller.tickCount == 3) {
				controller.towerView
						.setBackgroundResource(R.drawable.tower_three);
				controller.ledView
						.setBackgroundResource(R.drawable.connected_led_red_glow);
				controller.tickCount = 0;
			}
			controller.signalHandler.postDelayed(this, 500);
		} catch (Exception e) {

		}
	}

}
