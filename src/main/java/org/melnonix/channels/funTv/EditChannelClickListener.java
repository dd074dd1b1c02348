package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for edit channel button
 */
final class EditChannelClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    private final View anchorView;
    private final Boolean grandma,flat,connected,locked;
    private final Long channelId;
    private final String channelName,channelUrl,channelLogo;

    EditChannelClickListener(FunTvMenuActivity activity1, View view, Long id, String name, String url, String logo,
                             Boolean grandma, Boolean flat, Boolean connected, Boolean locked)
    {
        activity=activity1;
        anchorView=view;

        channelId = id;
        channelName = name;
        channelUrl = url;
        channelLogo = logo;
        this.grandma = grandma;
        this.flat = flat;
        this.connected = connected;
        this.locked = locked;
    }

    @Override
    public final void onClick(View v)
    {
        activity.vibrate();
        // Passes the values captured at construction, in the same order, including the four flags
        // grandma, flat, connected and locked.
        activity.showEditChannelDialog(anchorView, channelId, channelName, channelUrl, channelLogo, grandma, flat, connected, locked);
    }
}
