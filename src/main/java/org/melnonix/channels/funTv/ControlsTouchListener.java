/*
 * Touch handler for the controls area that tells a long press from a tap by timing. On press it
 * records the down time; on release it toggles the clock and measures the hold. A hold of 4000 ms
 * or more, once channels are ready, hides the control panel and the favourites list and opens a
 * sized options dialog whose items go to controller.optionsItemClickListener. A shorter release
 * while the favourites list is hidden flips the control panel; showing the panel restarts the
 * 10-second auto-hide and sets the favourite icon.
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

final class ControlsTouchListener implements View.OnTouchListener {
    final FullScreenTVController controller;

    ControlsTouchListener(FullScreenTVController controller){
        this.controller = controller;
    }

    public final boolean onTouch(View view,MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // getEventTime is in milliseconds, so the difference taken on release is the hold
            // length.
            controller.touchDownTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            // The clock toggles on every release, long or short, before the hold is measured.
            controller.toggleClock();
            controller.touchUpTime = event.getEventTime();
            if (controller.touchUpTime - controller.touchDownTime >= 4000) {
                // Before channels are ready, a long hold returns false and opens nothing.
                if (!controller.channelsReady) {
                    return false;
                }
                controller.controlPanel.setVisibility(View.GONE);
                // listVisible is kept in step with the list being hidden.
                if (controller.favoritesList.isShown()) {
                    controller.favoritesList.setVisibility(View.GONE);
                    controller.listVisible = false;
                }
                // show dialog
                String[] dialogItems = {"Manage Favourites", "Update Channel List"};
                controller.optionsDialog = new Dialog(controller.context);
                controller.optionsDialog.setTitle("Select");
                LayoutInflater inflater = (LayoutInflater) controller.context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View menuLayout = inflater.inflate(R.layout.list, null,
                        false);
                controller.optionsDialog.setContentView(menuLayout);
                controller.optionsDialog.setCancelable(true);
                ListView menuItems = (ListView) controller.optionsDialog.findViewById(R.id
                        .listview);
                menuItems.setOnItemClickListener(controller.optionsItemClickListener);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(controller.context, R.layout.list_item,
                            dialogItems);
                menuItems.setAdapter(adapter);
                controller.optionsDialog.show();
                Display display = controller.getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                int width = display.getWidth();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(controller.optionsDialog.getWindow().getAttributes());
                int marginFromLeft = 60;
                int marginFromTop = 48;
                // Each side shrinks by its percentage using integer division: a 1280 by 720
                // display gives 1280 - 768 = 512 wide and 720 - 345 = 375 high.
                layoutParams.width = width - (width * marginFromLeft / 100);
                layoutParams.height = height - (height * marginFromTop / 100);
                layoutParams.x = 0;
                layoutParams.y = 0;
                controller.optionsDialog.getWindow().setAttributes(layoutParams);
                return true;
            } else if (!controller.favoritesList.isShown()){
                if (controller.controlsShown){
                    controller.controlsShown = false;
                    controller.controlPanel.setVisibility(View.GONE);
                } else {
                    controller.controlsShown = true;
                    controller.controlPanel.setVisibility(View.VISIBLE);
                    // Any pending hide is removed first, so only one 10-second countdown is
                    // active.
                    controller.hideHandler.removeCallbacks(controller.hideRunnable);
                    controller.hideHandler.postDelayed(controller.hideRunnable,10000);
                    // isFavorite's result picks the icon: true shows the remove icon and false
                    // shows the add icon.
                    if (controller.channelDb.isFavorite(controller.channelId)){
                        controller.favIcon.setImageDrawable(controller.getResources()
                                .getDrawable(R.drawable.favrem));

                    } else {
                        controller.favIcon.setImageDrawable(controller.getResources()
                                .getDrawable(R.drawable.favadd));

                    }
                }
            }
        }
        return true ;
    }

}
