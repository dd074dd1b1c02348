/*
 * Touch handler for the ConnectedTVController video surface. It tells a tap from a long hold by
 * the gap between the down and up event times, stored on the controller. A short release shows or
 * hides the info panel, unless the favourites list is showing. A long one builds the options
 * dialog, wired to the controller's optionsClickListener.
 */
package org.melnonix.channels.funTv;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nest.org.funtv.R;

/**
 * A tap on the video toggles the clock and the info panel. A press held 4000 ms or longer opens
 * the options dialog once tuning is ready.
 */
final class VideoTouchListener implements View.OnTouchListener {
	final ConnectedTVController controller;
	VideoTouchListener(ConnectedTVController controller) {
		this.controller=controller;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {

		// pressTime keeps the press time and releaseTime the release time.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			controller.pressTime = event.getEventTime();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The clock toggles on every release, long or short, even when the long hold is
			// refused just below.
			controller.toggleClock();
			controller.releaseTime = event.getEventTime();
			if (controller.releaseTime - controller.pressTime >= 4000) {
				// While the controller is not ready, a long hold returns false and leaves the up
				// event unconsumed; the clock has still toggled.
				if (!controller.ready) {
					return false;
				}
				controller.infoPanel.setVisibility(View.GONE);
				// An open favourites list is hidden and favoritesOpen cleared together, so the
				// list and its flag stay in step.
				if (controller.favListView.isShown()) {
					controller.favListView.setVisibility(View.GONE);
					controller.favoritesOpen = false;
				}
				// show the options
				String[] items = {"Manage Favourites", "Update Channel List"};
				// A new Dialog is built on every long hold and stored in optionsDialog, replacing
				// the reference to any earlier one.
				controller.optionsDialog = new Dialog(ConnectedTVController.appContext);
				controller.optionsDialog.setTitle("Select");
				LayoutInflater inflater = (LayoutInflater) ConnectedTVController.appContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.list, null, false);
				controller.optionsDialog.setContentView(view);
				controller.optionsDialog.setCancelable(true);
				ListView listView = (ListView) controller.optionsDialog.findViewById(R.id.listview);
				listView.setOnItemClickListener(controller.optionsClickListener);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ConnectedTVController.appContext,
						R.layout.list_item, items);
				listView.setAdapter(adapter);
				controller.optionsDialog.show();
				// The dialog takes 40% of the width and 52% of the height.
				Display display = controller.getWindowManager().getDefaultDisplay();
				int height = display.getHeight();
				int width = display.getWidth();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.copyFrom(controller.optionsDialog.getWindow().getAttributes());
				// For a 1280x720 display the width is 1280 - 768 = 512, and the height is 720 -
				// 345 = 375, since 720*48/100 truncates to 345.
				params.width = width - (width * 60 / 100);
				params.height = height - (height * 48 / 100);
				params.x = 0;
				params.y = 0;
				controller.optionsDialog.getWindow().setAttributes(params);
				return true;
			} else if (!controller.favListView.isShown()) {
				if (controller.infoPanelShown) {
					controller.infoPanelShown = false;
					controller.infoPanel.setVisibility(View.GONE);
				} else {
					// The panel hides 10 s after it is shown.
					controller.infoPanelShown = true;
					controller.infoPanel.setVisibility(View.VISIBLE);
					// Removing the pending hide first restarts the timer, so a panel shown again
					// still gets the full delay.
					controller.hideHandler.removeCallbacks(controller.hideTask);
					controller.hideHandler.postDelayed(controller.hideTask, 10000);
					controller.updateFavIcon();
				}
			}
		}
		// Down events, moves and short releases are always consumed.
		return true;

	}
}
