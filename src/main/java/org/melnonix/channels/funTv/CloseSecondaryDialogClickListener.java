package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Dismisses the activity's secondary dialog and has no other effect.
 */
final class CloseSecondaryDialogClickListener implements android.view.View.OnClickListener {

	final FunTvMenuActivity activity;

	CloseSecondaryDialogClickListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.catalogDialog.dismiss();
	}
}
