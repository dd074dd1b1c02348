/*
 * Theme-dialog button that switches to the flat TV screen. If that screen is already current, only
 * the dialog closes. Otherwise currentTv is set and FlatTVController starts with the animation
 * off, the menu's previous volume and the channel name. The choice is saved as the default theme
 * and the menu finishes.
 */
package org.melnonix.channels.funTv;

import android.content.Intent;
import android.view.View;

final class SwitchToFlatTvListener implements android.view.View.OnClickListener {

	private final String channelName;
	final FunTvMenuActivity activity;

	SwitchToFlatTvListener(FunTvMenuActivity funTvmenuactivity,
			String channelName) {
		activity = funTvmenuactivity;
		this.channelName = channelName;

	}

	@Override
	public final void onClick(View v) {
		// currentTv must be non-null here.
		if (TvConstants.currentTv
				.equals(TvConstants.flatTvName)) {
			activity.themesDialog.dismiss();
		} else {
			// currentTv changes first, because setDefaultTheme below reads it.
			TvConstants.currentTv = TvConstants.flatTvName;
			Intent i = new Intent(activity.getApplicationContext(),
					FlatTVController.class);
			// If a FlatTVController instance is already in the task, the activities above it close
			// and it receives this intent.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("org.melnonix.cbu.funTv.Animation", false);
			i.putExtra("org.melnonix.cbu.funTv.Volume", activity.previousVolume);
			i.putExtra(TvConstants.channelExtraKey, channelName);
			// Request code 11; the menu finishes right after, so the launch itself is what
			// matters.
			activity.startActivityForResult(i, 11);

			FunTVmainActivity.preferenceStore
					.setDefaultTheme(TvConstants.currentTv);
			activity.finish();
			activity.themesDialog.dismiss();

		}
	}

}
