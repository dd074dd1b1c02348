/*
 * Dismisses the activity's warningDialog when clicked, with no vibration and no other state
 * change.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class CloseDeleteDialogClickListener implements android.view.View.OnClickListener {

	final FunTvMenuActivity activity;

	CloseDeleteDialogClickListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;

	}

	@Override
	public final void onClick(View view) {
		activity.warningDialog.dismiss();
	}
}
