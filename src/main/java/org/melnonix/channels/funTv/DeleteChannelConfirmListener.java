/*
 * Forwards a click to the activity's delete confirmation dialog with the channel id, name, row
 * view and layout captured at construction; the click itself deletes nothing.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Listener for delete channel button, asks for confirmation
 */
final class DeleteChannelConfirmListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;
    private final Long channelId;
    private final String channelName;
    private final View rowView;
    private final LinearLayout layout;

    DeleteChannelConfirmListener(FunTvMenuActivity activity1, LinearLayout layout1, Long id, String name, View view )
    {
        activity=activity1;
        layout = layout1;
        channelId = id;
        channelName = name;
        rowView = view;
    }

    @Override
    public final void onClick(View v)
    {
        // The clicked view v is ignored; the dialog works on the stored rowView instead.
        activity.showDeleteConfirmDialog("Selected channel will be permanently deleted, Are you sure to proceed?", layout, channelId, channelName,rowView);
    }
}
