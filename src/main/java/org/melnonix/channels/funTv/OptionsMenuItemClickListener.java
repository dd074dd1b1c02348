/*
 * Handles a tap on a row of FullScreenTVController's options dialog. The dialog is always
 * dismissed first, even for a position that matches no branch. Position 0 fills the controller's
 * favoritesList with every channel of the connected group, ticks the favourites and sets
 * listVisible. Position 1 builds a non-cancelable alert and posts it, unshown, on a Handler.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class OptionsMenuItemClickListener implements AdapterView.OnItemClickListener {
    final FullScreenTVController controller;

    OptionsMenuItemClickListener(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Positions follow the menu array in ControlsTouchListener: 0 manages favourites and 1 updates
     * the channel list.
     */
    public final void onItemClick(AdapterView parent,View view,int pos,long id){
        controller.optionsDialog.dismiss();
        if (0 == pos){
            // list the connected TV channels with their favourite state
            Cursor cursor = FullScreenTVController.channelDb.getChannelsInGroup(TvConstants.connectedTvName);
            // The favourite button stays on the channel that plays, whatever row the cursor is on.
            controller.channelId = controller.channelDb.getChannelId(controller.currentChannelName, TvConstants.connectedTvName);
            // On an empty group the count is 0, so both arrays are empty and neither loop runs;
            // the list is still made visible, with no rows.
            cursor.moveToFirst();
            int count = cursor.getCount();
            // Names and ids share one index, so row i of the list and channelIds[i] always refer
            // to the same channel.
            String[] channelNameArray = new String[count];
            long[] channelIds = new long[count];
            for (int i = 0; i < count; i++){
                channelNameArray[i] = cursor.getString(1);
                // Column 1 is the channel name and column 0 is the id used for favourites.
                channelIds[i] = cursor.getLong(0);
                cursor.moveToNext();
            }
            cursor.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<>(controller.getApplicationContext(),
                    android.R.layout.simple_list_item_multiple_choice, channelNameArray);
            controller.favoritesList.setAdapter(adapter);
            // Multiple choice, so each channel can be checked on its own.
            controller.favoritesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            for (int j = 0; j < count; j++){
                // isFavorite is called for every channel, and its result decides the tick. For
                // example, a true result for index 3 checks row 3.
                if (controller.channelDb.isFavorite(channelIds[j])){
                    controller.favoritesList.setItemChecked(j, true);
                }
            }
            controller.favoritesList.setVisibility(View.VISIBLE);
            // The flag is set only after the view is visible, so the flag and the view agree.
            controller.listVisible = true;
        } else if (1 == pos){
            // show the update result after a delay
            AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
            // Because the dialog is not cancelable, Back does not close it; only the OK button and
            // its DialogCancelListener do.
            builder.setMessage("No Updates Found")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogCancelListener(this));
            // The alert is only built here; the posted ShowDialogRunnable gets it, on a Handler
            // tied to the current thread's looper.
            AlertDialog alert = builder.create();
            alert.setTitle("Updating Channel");
            // The "No Updates Found" dialog appears 5000 ms after the tap.
            new Handler().postDelayed(
                new ShowDialogRunnable(this, alert),5000);

        }
    }
}
