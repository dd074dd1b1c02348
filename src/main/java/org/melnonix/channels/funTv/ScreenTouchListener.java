/*
 * Any touch on the view shows the channel info; returning false leaves the event unconsumed, so
 * other handlers still receive it.
 */
package org.melnonix.channels.funTv;

import android.view.MotionEvent;
import android.view.View;

final class ScreenTouchListener implements View.OnTouchListener {
	final FlatTVController controller;

	ScreenTouchListener(FlatTVController controller) {
		this.controller = controller;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.controller.showChannelInfo();
        return false;
    }
}
