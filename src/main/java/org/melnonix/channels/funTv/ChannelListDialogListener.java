/*
 * Shows a channel picker when its view is long-pressed. It builds a title-less Dialog, inflates
 * the list layout, then inflates one row per name returned by controller.loadChannelNames. Each
 * row shows a number starting at 1 and the name, and gets a GrandmaChannelRowClickListener
 * carrying that 1-based number, the name and the URL from controller.getChannelUrlAt. The dialog
 * is stored in controller.channelDialog and shown only after every row is added.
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

final class ChannelListDialogListener implements View.OnLongClickListener {
	
	final TvGuiController controller;

	ChannelListDialogListener(final TvGuiController guiController) {
		this.controller = guiController;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Pop-up the channel list dialog:
		controller.channelDialog = new Dialog(controller.context);
		controller.channelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater channelListInflater = (LayoutInflater) controller
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater channelRowsInflater = (LayoutInflater) controller
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflations + handles:
		View channelListView = channelListInflater.inflate(
				R.layout.channel_list_layout, null, false);
		LinearLayout channelListLayout = (LinearLayout) channelListView
				.findViewById(R.id.channel_list_ll);
		ArrayList<String> channelNames = controller.loadChannelNames();
		// With no channel names the dialog is still created and stored in controller.channelDialog
		// but never shown, and the long click is still consumed.
		if (channelNames.size() > 0) {
			for (int i = 0; i < channelNames.size(); i++) {
				// more inflations + handles:
				View channelNameRow = channelRowsInflater.inflate(
						R.layout.channel_name_row, null, false);
				TextView channelName = (TextView) channelNameRow
						.findViewById(R.id.channel_name_in_list_tv);
				TextView channelNumber = (TextView) channelNameRow
						.findViewById(R.id.channel_number_tv);
				// The addition runs left to right before the string is appended, so index 0 shows
				// "1" and index 4 shows "5", not "01" or "41".
				channelNumber.setText(i + 1 + "");
				channelName.setText(channelNames.get(i));
				channelListLayout.addView(channelNameRow); // Hooking the
															// channel name row
															// in the list
															// layout.

				// Final event handles for list entries:
				LinearLayout channelNameLayout = (LinearLayout) channelNameRow
						.findViewById(R.id.channel_list_row_ll);
				
				String name = channelNames.get(i);
				// getChannelUrlAt takes the 0-based index, while the row listener gets the 1-based
				// number.
				String url = controller.getChannelUrlAt(i);
				channelNameLayout
						.setOnClickListener(new GrandmaChannelRowClickListener(this, i + 1, name, url));
			}
			// Content is set only after the loop, so the dialog opens with every row already in
			// place.
			controller.channelDialog.setContentView(channelListView);
			controller.channelDialog.setCancelable(true);
			controller.channelDialog.show();
		}
		// Returning true marks the long click as consumed, whether or not a dialog was shown.
		return true;
	}

}
