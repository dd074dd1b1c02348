package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Listener for edit channel button
 */
final class EditChannelClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;

    private final View anchorView;
    private final Boolean bln1,bln2,bln3,bln4;
    private final Long channelId;
    private final String channelName,channelUrl,channelGroup;

    EditChannelClickListener(FunTvMenuActivity activity1, View view, Long id, String name, String url, String group,
                             Boolean b1, Boolean b2, Boolean b3, Boolean b4)
    {
        activity=activity1;
        anchorView=view;

        channelId = id;
        channelName = name;
        channelUrl = url;
        channelGroup = group;
        bln1 = b1;
        bln2 = b2;
        bln3 = b3;
        bln4 = b4;
    }

    @Override
    public final void onClick(View v)
    {
        activity.vibrate();
        // Passes the values captured at construction, in the same order, including the four flags
        // b1 to b4.
        activity.showEditChannelDialog(anchorView, channelId, channelName, channelUrl, channelGroup, bln1, bln2, bln3, bln4);
    }
}
