/*
 * Plays the channel at controller.channelNumber, a one-based position in channelCursor, reading
 * its name from column 1 and its url from column 2.
 */
package org.melnonix.channels.funTv;

final class LoadChannelRunnable implements Runnable {
    final FullScreenTVController controller;

    LoadChannelRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    public final void run() {
        // Zero or below wraps to the last row: with 5 rows, channelNumber becomes 5, which is
        // position 4.
        if (controller.channelNumber <= 0) {
            controller.channelNumber = FullScreenTVController.channelCursor.getCount();
        }

        try{
            controller.channelCursor.moveToPosition(controller.channelNumber - 1);
        }catch (Exception e){

        }

        controller.currentChannelName = FullScreenTVController.channelCursor.getString(1);
        controller.currentChannelUrl = FullScreenTVController.channelCursor.getString(2);
        controller.playUrl(controller.currentChannelUrl);

    }
}
