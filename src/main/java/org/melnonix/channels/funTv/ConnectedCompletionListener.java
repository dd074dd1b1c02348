/*
 * On completion of connected-TV playback, shows no signal when favCursor is null or has no rows.
 * Otherwise it moves favCursor to selectedIndex. If that index is past the end, e.g. index 3 with
 * 3 rows, it wraps to the first row and resets the index. It then posts NextCursorTask 100 ms
 * later to select that channel.
 */
package org.melnonix.channels.funTv;

import android.media.MediaPlayer;
import android.os.Handler;

final class ConnectedCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ConnectedTVController controller;
	
	ConnectedCompletionListener(final ConnectedTVController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		if (controller.favCursor == null) {
			controller.showNoSignal();
		} else if (controller.favCursor.getCount() <= 0) {
			controller.showNoSignal();
		} else {
			controller.favCursor.moveToPosition(controller.selectedIndex);
			if (controller.favCursor.isAfterLast()) {
				controller.favCursor.moveToFirst();
				ConnectedTVController.resetSelectedIndex(controller);
			}
			new Handler().postDelayed(new NextCursorTask(this), 100);
		}
	}
	
}
