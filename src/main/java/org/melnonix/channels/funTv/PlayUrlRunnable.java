/*
 * Runnable that captures one url at construction and passes it to controller.playUrl each time it
 * runs.
 */
package org.melnonix.channels.funTv;

final class PlayUrlRunnable implements Runnable {
    final FullScreenTVController controller;
    private final String channelUrl;

    PlayUrlRunnable(FullScreenTVController controller,String url){
        this.controller = controller;
        channelUrl = url;
    }

    public final void run(){
        controller.playUrl(channelUrl);

    }
}
