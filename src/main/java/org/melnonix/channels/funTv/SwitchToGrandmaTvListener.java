/*
 * Theme-dialog button that switches to the grandma TV screen, run by TvGuiController. If that
 * screen is already current, only the dialog closes. Otherwise currentTv is set and
 * TvGuiController starts with the animation off, the menu's previous volume and the channel name.
 * The choice is saved as the default theme and the menu finishes.
 */
package org.melnonix.channels.funTv;

import android.content.Intent;
import android.view.View;

final class SwitchToGrandmaTvListener implements android.view.View.OnClickListener {

	private final String channelName;
	final FunTvMenuActivity activity;

	SwitchToGrandmaTvListener(FunTvMenuActivity funTvmenuactivity,
			String channelName) {
		activity = funTvmenuactivity;
		this.channelName = channelName;

	}

	@Override
	public final void onClick(View v) {
		// currentTv must be non-null here.
		if (TvConstants.currentTv.equals(TvConstants.grandmaTvName)) {
			activity.themesDialog.dismiss();
		} else {
			// currentTv changes first, because setDefaultTheme below reads it.
			TvConstants.currentTv = TvConstants.grandmaTvName;
			Intent i = new Intent(activity.getApplicationContext(),
					TvGuiController.class);
			// If a TvGuiController instance is already in the task, the activities above it close
			// and it receives this intent.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("org.melnonix.cbu.funTv.Animation", false);
			i.putExtra("org.melnonix.cbu.funTv.Volume", activity.previousVolume);
			i.putExtra(TvConstants.channelExtraKey, channelName);
			activity.startActivityForResult(i, 11);
			FunTVmainActivity.preferenceStore
					.setDefaultTheme(TvConstants.currentTv);
			activity.finish();
			activity.themesDialog.dismiss();
		}

	}

}
