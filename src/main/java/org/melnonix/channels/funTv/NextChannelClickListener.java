/*
 * Handles a next-channel press: restarts the LED blink, advances channelPosition with wrap-around,
 * updates the current channel fields and the info display, then stops playback and schedules
 * NextChannelRunnable 3 seconds later. Each press clears the pending callbacks on
 * channelLoadHandler, so quick repeated presses tune only the last channel reached.
 */
package org.melnonix.channels.funTv;

import android.view.View;

import java.util.Calendar;

final class NextChannelClickListener implements View.OnClickListener {
	final FlatTVController controller;
	/**
	 * Local time of day of the last press, in milliseconds since midnight; it is only written
	 * here.
	 */
	private long lastTickMillis = 0;

	NextChannelClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.stopLedBlink();
		this.controller.startLedBlink();
		this.controller.vibrateShort();

		if (this.controller.cursor.getCount() <= 0) {
			this.controller.playDefaultVideo();
			return;
		}
		this.controller.channelPosition = this.controller.channelPosition + 1;

		// Positions are 1-based: with 5 channels, position 5 plus one is 6, which wraps to 1.
		if (this.controller.channelPosition > this.controller.cursor.getCount()) {
			this.controller.channelPosition = 1;
		}
		this.controller.favIndicatorTv.setVisibility(View.INVISIBLE);
		this.controller.cursor.moveToPosition(this.controller.channelPosition - 1);

		this.controller.currentChannelName = this.controller.cursor.getString(1);
		this.controller.currentChannelId = this.controller.cursor.getLong(0);

		if (this.controller.channelDb.isFavorite(this.controller.currentChannelId)) {
			this.controller.showFavLabel();
		}

		this.controller.showInfoWithDelay();


		this.controller.saveChannelState();
		if (this.controller.channelNumberTv.getVisibility() == View.VISIBLE) {
			if (this.controller.channelNumber == 0) {
				this.controller.channelNumberTv.setText("");
			} else {
				this.controller.channelNumberTv.setText(this.controller.channelNumber + "");
			}
			this.controller.channelNameTv.setText(this.controller.channelNameText + "");
		}

		Calendar cal = Calendar.getInstance();
		long llTimeZoneOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		long llMillis = cal.getTimeInMillis();
		long llnow = llMillis + llTimeZoneOffset;
		// Adding the zone and DST offsets and taking the remainder of one day gives milliseconds
		// since local midnight; 90 minutes past local midnight gives 5,400,000.
		llnow = llnow % (24 * 60 * 60 * 1000);

		this.controller.videoView.stopPlayback();
		this.controller.lcdView.setVisibility(View.GONE);
		this.controller.channelLoadHandler.removeCallbacksAndMessages(null);
		this.controller.channelLoadHandler.postDelayed(new NextChannelRunnable(this), 3 * 1000);
		this.lastTickMillis = llnow;
	}
}
