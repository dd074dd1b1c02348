/*
 * Builds and shows the Connected TV channel-list dialog on each click. It reads channel names and
 * ids from the controller and loads the favourites on first use. It then inflates one numbered row
 * per channel and, at the same index, one favourite row, and attaches listeners that play the
 * chosen channel or favourite. Rows are built into a detached layout, which becomes the dialog's
 * content only when at least one channel exists.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nest.org.funtv.R;

/**
 * Listener for the channel list button in Connected TV; lists the channels and the favourites
 */
final class ConnectedChannelListClickListener implements View.OnClickListener
{
    final ConnectedTVController controller;


    ConnectedChannelListClickListener(ConnectedTVController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v)
    {
        controller.vibrateKey();
        // A new dialog is created on every click and stored on the controller, replacing the
        // previous reference.
        controller.channelListDialog=new Dialog(controller.appContext);
        controller.channelListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both inflaters come from the same service: ll inflates the rows and inflater the
        // dialog's layout.
        LayoutInflater ll=(LayoutInflater) controller.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater=(LayoutInflater) controller.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached only by setContentView below.
        View view=inflater.inflate(R.layout.channel_list_layout, null, false);
        LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.channel_list_ll);
        LinearLayout rc_ll = (LinearLayout) view.findViewById((R.id.fav_list_ll));

        // The lists are fetched on every click, before any row is built.
        ArrayList<String> channelNames = controller.loadChannelNames();
        ArrayList<Long> channelId=controller.loadChannelIds();

        // Favourites are loaded on first use; favNames, favUrls and favIds are then read at the
        // same index, so they must stay the same length.
        if (controller.favNames == null)
            controller.loadFavorites();

        // With no channels nothing is shown, though the key still vibrates.
        if (channelNames.size() > 0)
        {
            for (int i = 0; i < channelNames.size(); i++)
            {
                View childView = ll.inflate(R.layout.channel_name_row, null, false);
                TextView channelNameTv = (TextView) childView.findViewById(R.id.channel_name_in_list_tv);
                TextView channelNumberTv = (TextView) childView.findViewById(R.id.channel_number_tv);
                // Row numbers are 1-based: index 0 shows "1".
                channelNumberTv.setText("" + (i + 1));
                channelNameTv.setText(channelNames.get(i));

                // Favourite rows are added inside the channel loop, so at most as many favourites
                // as channels are listed.
                if (i < controller.favNames.size())
                {
                    String ch_name = controller.favNames.get(i);
                    String ch_url = controller.favUrls.get(i);
                    long ch_id = controller.favIds.get(i);
                    View r_childView = ll.inflate(R.layout.channel_name_row, null, false);
                    TextView r_channelNameTv = (TextView) r_childView.findViewById(R.id.channel_name_in_list_tv);
                    TextView r_channelNumberTv = (TextView) r_childView.findViewById(R.id.channel_number_tv);
                    // Favourite rows reuse the channel index for their number, so favourite i
                    // shows i + 1.
                    r_channelNumberTv.setText("" + (i + 1));
                    r_channelNameTv.setText(controller.favNames.get(i));
                    rc_ll.addView(r_childView);
                    // the below listener is for the favourites list
                    LinearLayout r_rowView = (LinearLayout) r_childView.findViewById(R.id.channel_list_row_ll);
                    // Favourite rows get a PlayChannelClickListener with the favourite's id, name
                    // and URL, while channel rows get a ChannelClickListener with a row number.
                    r_rowView.setOnClickListener(new PlayChannelClickListener(this,ch_id,ch_name,ch_url));
                }

                // Each channel row goes into its own layout, separate from the favourite rows, so
                // each list keeps its own order.
                linearLayout.addView(childView);
                LinearLayout rowView = (LinearLayout) childView.findViewById(R.id.channel_list_row_ll);
                final String c_name = channelNames.get(i);
                // Names, URLs and ids are fetched by the same index i, so the controller's lists
                // must stay parallel.
                final String ch_url = controller.getChannelUrlAt(i);
                final long ch_id = channelId.get(i);
                // The listener receives the 1-based number shown in the row, not the index.
                rowView.setOnClickListener(new ChannelClickListener(this,i + 1, c_name, ch_id, ch_url));
            }

            // Example: 3 channels and 5 favourites give 3 channel rows and favourite rows 1 to 3;
            // with 0 channels the dialog created above is never shown.
            controller.channelListDialog.setContentView(view);
            // Cancelable, so the back key closes the list.
            controller.channelListDialog.setCancelable(true);
            controller.channelListDialog.show();
        }
    }

}
