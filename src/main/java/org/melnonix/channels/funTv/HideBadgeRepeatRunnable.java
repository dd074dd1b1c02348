/*
 * Hides the favourite badge, then reposts itself on favHandler one second later, so the badge is
 * hidden again every second until removed.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class HideBadgeRepeatRunnable implements Runnable {
    final FlatTVController controller;

    HideBadgeRepeatRunnable(FlatTVController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.favIndicatorTv.setVisibility(View.INVISIBLE);
        this.controller.favHandler.postDelayed(this, 1 * 1000);
    }
}
