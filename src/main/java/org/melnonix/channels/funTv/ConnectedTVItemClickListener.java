/*
 * Handles a tap in the connected-TV options list, and closes the options dialog first. Row 0 fills
 * the controller's favListView with the channels of the connected group and checks those marked
 * favourite. Row 1 shows a "No Updates Found" alert after five seconds. It writes the controller's
 * channelId, favListView and favoritesOpen, so optionsDialog and favListView must already exist on
 * the controller when a row is tapped.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class ConnectedTVItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ConnectedTVController controller;
	ConnectedTVItemClickListener(ConnectedTVController controller) {
		this.controller=controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		controller.optionsDialog.dismiss();
		if(position == 0){

			//Display the favorite channels
			Cursor cr = ConnectedTVController.channelDao.getChannelsInGroup(TvConstants.connectedTvName);
			// The favourite button stays on the channel that plays, whatever row the cursor is on.
			controller.channelId = ConnectedTVController.channelDao.getChannelId(controller.channelName, TvConstants.connectedTvName);
			// Moving to the first row before the loop lets each pass read the current row and then
			// step. An empty cursor gives zero-length arrays and an empty list.
			cr.moveToFirst();
			int crLim = cr.getCount();
			String[] str = new String[crLim];
			long chId[] = new long[crLim];

			// Column 1 is the name and column 0 is the id; crLim rows are read in order.
			for(int i = 0; i < crLim; i++){
				str[i] = cr.getString(1);
				chId[i] = cr.getLong(0);
				cr.moveToNext();
			}
			cr.close();
			ArrayAdapter<String> stArr = new ArrayAdapter<String>(controller.getApplicationContext(),
					android.R.layout.simple_list_item_multiple_choice, str);

			controller.favListView.setAdapter(stArr);
			controller.favListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Checks are set only after setAdapter and setChoiceMode, because setItemChecked has
			// no effect outside a choice mode. Index i matches both the adapter row and chId[i],
			// so the third channel id decides the third row's check.
			for(int i = 0; i < crLim; i++){

				boolean flag =  ConnectedTVController.channelDao.isFavorite(chId[i]);
				if(flag){
					controller.favListView.setItemChecked(i, true);
				}

			}
			controller.favListView.setVisibility(View.VISIBLE);

			controller.favoritesOpen = true;
		}
		else{
			if(1 == position){
				AlertDialog.Builder builder = new AlertDialog.Builder(ConnectedTVController.appContext);
				builder.setMessage("No Updates Found")      
				.setCancelable(false) 
				.setPositiveButton("OK", new UpdateDialogCancelListener(this));
				AlertDialog alert = builder.create();
				alert.setTitle("Updating Channel");

				Handler h=new Handler();
				// The Handler is created on the calling thread, which is the UI thread for a
				// click, so the alert is shown there after 5000 ms. Any other position does
				// nothing beyond closing the options dialog.
				h.postDelayed(new DialogShowRunnable(this,alert), 5000);

			}

		}
	}
}
