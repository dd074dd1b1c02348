/*
 * Handles a previous-channel press like the next button, but steps channelPosition down and wraps
 * from 1 to the last row. It reads the current channel fields from the cursor row, refreshes the
 * info display, stops playback and reschedules PreviousChannelRunnable 3 seconds out, so only the
 * last of several quick presses tunes.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class PreviousChannelClickListener implements View.OnClickListener {
	final FlatTVController controller;

	PreviousChannelClickListener(FlatTVController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		this.controller.stopLedBlink();
		this.controller.startLedBlink();
		this.controller.vibrateShort();
		// The step is taken before the empty-cursor check below, so with no channels the position
		// is still lowered by one.
		this.controller.channelPosition = this.controller.channelPosition - 1;

		if (this.controller.cursor.getCount() <= 0) {
			this.controller.playDefaultVideo();
			return;
		}

		// With 5 channels, position 1 minus one is 0, which wraps to 5.
		if (this.controller.channelPosition <= 0) {
			this.controller.channelPosition = this.controller.cursor.getCount();
		}
		this.controller.favIndicatorTv.setVisibility(View.INVISIBLE);
		// Cursor rows are 0-based, so position 5 reads row 4.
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

		this.controller.videoView.stopPlayback();
		this.controller.lcdView.setVisibility(View.GONE);
		this.controller.channelLoadHandler.removeCallbacksAndMessages(null);
		this.controller.channelLoadHandler.postDelayed(new PreviousChannelRunnable(this), 3 * 1000);
	}
}
