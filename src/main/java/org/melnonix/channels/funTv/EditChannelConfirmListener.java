/*
 * Holds one channel's id, name, URL, logo and four flags from construction, and on each click
 * vibrates and opens the activity's edit dialog anchored at the stored view with those values.
 */
package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for edit channel button
 */
final class EditChannelConfirmListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    private final Boolean grandma,flat,connected,locked;
    private final Long channelId;
    private final String channelName,channelUrl,channelLogo;
    private final View anchorView;

    /**
     * Values are stored as given, with no null checks; the four Boolean flags are passed on as
     * objects, not unboxed.
     */
    EditChannelConfirmListener(FunTvMenuActivity activity1, View view, Long id, String name, String url, String logo, Boolean grandma, Boolean flat, Boolean connected, Boolean locked)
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
        activity.showEditChannelDialog(anchorView, channelId, channelName, channelUrl, channelLogo, grandma, flat, connected, locked);
    }
}
