package org.melnonix.channels.funTv;

import nest.org.funtv.R;

final class TowerAnimationRunnable implements Runnable {
    final FullScreenTVController controller;

    TowerAnimationRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Cycles the tower icon through four frames, 0→1→2→3→0, one every 500 ms. It reposts itself on
     * signalHandler until its callbacks are removed. lastKeyCode serves as the frame index. A
     * value outside 0–3 changes no frame but still reposts.
     */
    public final void run() {
        try{
            if (controller.lastKeyCode == 0){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_zero);
                controller.lastKeyCode = 1;
            } else if (controller.lastKeyCode == 1){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_one);
                controller.lastKeyCode = 2;
            } else if (controller.lastKeyCode == 2){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_two);
                controller.lastKeyCode = 3;
            } else if (controller.lastKeyCode == 3){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_three);
                controller.lastKeyCode = 0;
            }
            controller.signalHandler.postDelayed(this, 500);
        } catch (Exception e){

        }
    }
}
