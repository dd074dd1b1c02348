/*
 * Previous button of the catalog pager. It steps the activity's page back, then shows the matching
 * page in catalogView: 1 grandma, 2 flat, 3 connected, 4 channel list.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class SelectPreviousClickListener implements android.view.View.OnClickListener {

	final FunTvMenuActivity activity;

	SelectPreviousClickListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;
	}

	@Override
	public final void onClick(View view) {
		// The page changes first so the switch reads the new value.
		activity.previousCatalogPage();
		switch (activity.getCatalogPage()) {
		case 1:
			FunTvMenuActivity.showGrandmaCatalogPage(activity.catalogView);
			break;
		case 2:
			FunTvMenuActivity.showFlatCatalogPage(activity.catalogView);
			break;
		case 3:
			FunTvMenuActivity.showConnectedCatalogPage(activity.catalogView);
			break;
		case 4:
			FunTvMenuActivity.showChannelListCatalogPage(activity.catalogView);
			break;
		// Page numbers outside 1 to 4 leave catalogView untouched.
		default:
			break;
		}
	}
}
