/*
 * One object serves two runs: the first stores the download path and reposts itself, and the
 * second plays that path only if its URL is still the requested one.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;

/**
 * Run on a thread of its own, downloads a network stream into a temp file and posts itself to the
 * main thread, where it plays the file (null, so the default clip, if the download failed) unless
 * another channel was asked for meanwhile.
 */
final class FeedDownloadTask implements Runnable {

	final TvGuiController controller;

	private final String url;

	// Made on the main thread, which runs what is posted to it.
	private final Handler handler = new Handler();

	private String path;

	private boolean downloaded = false;

	FeedDownloadTask(final TvGuiController controller, final String url) {
		this.controller = controller;
		this.url = url;
	}

	@Override
	public final void run() {
		// downloaded is set before the post, so the reposted run takes the play branch.
		if (!downloaded) {
			try {
				path = TvGuiController.downloadToTempFile(url);
			} catch (Exception e) {
			}
			downloaded = true;
			handler.post(this);
		} else if (url.equals(controller.requestedUrl)) {
			controller.playChannel(path);
		}
	}

}
