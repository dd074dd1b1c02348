package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Moves the selection back, then shows the preview for the new position.
 */
final class SelectPreviousClickListener implements android.view.View.OnClickListener {

	final FunTvMenuActivity activity;

	SelectPreviousClickListener(FunTvMenuActivity menuActivity) {
		activity = menuActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectPrevious();
		// Only positions 1 to 4 have a preview. Any other value leaves the preview view unchanged.
		switch (activity.getSelectedPosition()) {
		case 1:
			FunTvMenuActivity.showFirstPreview(activity.previewView);
			break;
		case 2:
			FunTvMenuActivity.showSecondPreview(activity.previewView);
			break;
		case 3:
			FunTvMenuActivity.showThirdPreview(activity.previewView);
			break;
		case 4:
			FunTvMenuActivity.showFourthPreview(activity.previewView);
			break;
		default:
			break;
		}
	}
}
