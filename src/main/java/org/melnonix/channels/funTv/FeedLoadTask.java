/*
 * Runnable that plays one feed URL through controller.playChannel. Any exception from that call is
 * caught and shown as a short "not available" toast instead of propagating.
 */
package org.melnonix.channels.funTv;

import android.widget.Toast;

final class FeedLoadTask implements Runnable {
	
	final TvGuiController controller;
	
	private final String url;
	
	FeedLoadTask(final TvGuiController controller, final String url) {
		this.controller = controller;
		this.url = url;
	}
	
	@Override
	public final void run() {
		try {
			controller.playChannel(url);
		} catch (Exception e) {
			Toast.makeText(controller.getApplicationContext(), "Currently the requested feed is not available...",
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
