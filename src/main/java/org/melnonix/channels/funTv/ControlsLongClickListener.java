/*
 * Long-click handler that returns false, so every long click is reported as not consumed and the
 * view's other handling still applies.
 */
package org.melnonix.channels.funTv;

import android.view.View;

final class ControlsLongClickListener implements View.OnLongClickListener {
    final FullScreenTVController controller;

    ControlsLongClickListener(FullScreenTVController controller){
        this.controller = controller;
    }

    public boolean onLongClick(View view){
        return false;
    }
}
