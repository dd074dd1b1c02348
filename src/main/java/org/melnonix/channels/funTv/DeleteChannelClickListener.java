package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Listener for delete channel button
 */
final class DeleteChannelClickListener implements View.OnClickListener
{

    final FunTvMenuActivity activity;
    private final Long channelId;
    private final String channelName;
    private final View rowView;
    private final LinearLayout layout;

    DeleteChannelClickListener(FunTvMenuActivity activity1, LinearLayout layout1, Long id, String name, View view)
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
        // Nothing is deleted here; showDeleteConfirmDialog gets the prompt with the id, name, row view and
        // its layout.
        activity.showDeleteConfirmDialog("Selected channel will be permanently deleted. Are you sure to proceed?", layout, channelId, channelName, rowView);
    }

}
