/*
 * Feeds every touch on the manual to a GestureHandler and turns the swipes it reports into page
 * changes by calling the previous and next click listeners directly.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the touches on the manual to a GestureHandler: a swipe of direction 3 shows the previous
 * page and 4 the next one, as FunTvMenuActivity.onSwipe pages, through the manual's own buttons'
 * listeners, since the TV screens answer swipes on themselves with channels.
 */
final class CatalogTouchListener implements View.OnTouchListener, SwipeListener {

	private final GestureHandler gestureHandler;
	private final View.OnClickListener previous;
	private final View.OnClickListener next;

	CatalogTouchListener(FunTvMenuActivity activity) {
		gestureHandler = new GestureHandler(activity, this);
		previous = new SelectPreviousClickListener(activity);
		next = new SelectNextClickListener(activity);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		gestureHandler.handleTouch(event);
		// Consumes every touch, so the view beneath gets none.
		return true;
	}

	@Override
	public final void onSwipe(int direction) {
		if (direction == 3) {
			// The listeners are called with a null view; every direction other than 3 and 4 is
			// ignored.
			previous.onClick(null);
		} else if (direction == 4) {
			next.onClick(null);
		}
	}
}
