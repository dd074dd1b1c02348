/*
 * Builds and shows the channel picker dialog when its view is clicked. Each click creates a new
 * Dialog and stores it in controller.favDialog. One column is filled with every channel from
 * loadChannelNames and loadChannelIds, the other with the controller's favourite lists, and each
 * row is numbered by its index plus one. Each row gets its own listener carrying that row's
 * number, name, id and url, and those listeners close the dialog through controller.favDialog.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nest.org.funtv.R;

final class ChannelListClickListener implements View.OnClickListener {
    final FullScreenTVController controller;

    ChannelListClickListener(FullScreenTVController controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        this.controller.vibrateKey();
        // A new dialog replaces any earlier one on every click, and the row listeners reach it
        // through this field to dismiss it.
        this.controller.favDialog = new Dialog(this.controller.context);
        this.controller.favDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.controller.getSystemService("layout_inflater");
        LayoutInflater inflater1 = (LayoutInflater) this.controller.getSystemService("layout_inflater");
        View Layout1 = inflater.inflate(R.layout.channel_list_layout, null, false);
        LinearLayout channelListLayout = (LinearLayout) Layout1.findViewById(R.id.channel_list_ll);
        LinearLayout favLayout = (LinearLayout) Layout1.findViewById(R.id.fav_list_ll);
        ArrayList<String> names = controller.loadChannelNames();
        ArrayList<Long> ids = controller.loadChannelIds();
        // The favourite lists are loaded only while channelNames is still null; later clicks reuse
        // the lists the controller already holds.
        if (controller.channelNames == null) {
            controller.loadFavorites();
        }

        // With no channel names nothing is added or shown, although favDialog has already been
        // replaced by the new dialog.
        if (names.size() > 0) {
            for (int i = 0; i < names.size(); i++) {
                View Row = inflater1.inflate(R.layout.channel_name_row, null, false);
                TextView nameTv = (TextView) Row.findViewById(R.id.channel_name_in_list_tv);
                TextView numberTv = (TextView) Row.findViewById(R.id.channel_number_tv);
                numberTv.setText("" + (i + 1));
                nameTv.setText(names.get(i));
                // Favourite rows are built inside the channel loop, so at most names.size()
                // favourites appear; 3 channels and 5 favourites show favourites 1 to 3.
                if (i < controller.channelNames.size()) {
                    // channelNames, channelUrlKeys and channelIds are read at the same index, so
                    // the three lists must keep the same length and order.
                    final String name = (String) controller.channelNames.get(i);
                    String url = (String) controller.channelUrlKeys.get(i);
                    final long _id = (Long) controller.channelIds.get(i);
                    View FavRow = inflater1.inflate(R.layout.channel_name_row, null, false);
                    TextView name2 = (TextView) FavRow.findViewById(R.id.channel_name_in_list_tv);
                    TextView number2 = (TextView) FavRow.findViewById(R.id.channel_number_tv);
                    number2.setText("" + (i + 1));
                    name2.setText((String) controller.channelNames.get(i));
                    favLayout.addView(FavRow);
                    LinearLayout FavRowLL = (LinearLayout) FavRow.findViewById(R.id.channel_list_row_ll);
                    FavRowLL.setOnClickListener(new FavouriteChannelClickListener(this, _id, name, url));

                }
                channelListLayout.addView(Row);
                LinearLayout rowLinearLayout = (LinearLayout) Row.findViewById(R.id.channel_list_row_ll);
                final String name = names.get(i);
                // names, ids and getChannelUrlAt are also indexed by i, and the number passed on
                // is i + 1.
                String url = controller.getChannelUrlAt(i);
                final long _id = ids.get(i);
                rowLinearLayout.setOnClickListener(new ChannelRowClickListener(this, i + 1, name, _id, url));
            }
            controller.favDialog.setContentView(Layout1);
            controller.favDialog.setCancelable(true);
            controller.favDialog.show();

        }
    }
}
