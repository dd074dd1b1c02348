/*
 * Handler that acts only on messages whose what is 1 and treats such a message as the end of
 * channel loading. It enables the video view, clears the logo layout, enables navigation and marks
 * channels ready through markChannelsReady. Messages with other codes are ignored.
 */
package org.melnonix.channels.funTv;

import android.os.Handler;
import android.os.Message;

final class UpdateUiHandler extends Handler {
    final FullScreenTVController controller;

    UpdateUiHandler(FullScreenTVController controller){
        this.controller = controller;
    }

    public final void handleMessage(Message msg){
        if (msg.what == 1) {
            if (TvConstants.networkWarningPending){

            }
            controller.videoView.setEnabled(true);
            controller.logoLayout.invalidate();
            controller.logoLayout.removeAllViews();
            controller.enableNavigation();
            FullScreenTVController.markChannelsReady(controller);
        }
    }
}
