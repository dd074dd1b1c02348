/*
 * Holds the menu activity, so a click reaches whatever dialog its catalogDialog field holds at
 * that moment.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Dismisses the activity's catalog dialog and has no other effect.
 */
final class CloseCatalogDialogClickListener implements android.view.View.OnClickListener {

	final FunTvMenuActivity activity;

	CloseCatalogDialogClickListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.catalogDialog.dismiss();
	}
}
