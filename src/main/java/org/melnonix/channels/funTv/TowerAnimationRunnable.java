package org.melnonix.channels.funTv;

import nest.org.funtv.R;

final class TowerAnimationRunnable implements Runnable {
    final FullScreenTVController controller;

    TowerAnimationRunnable(FullScreenTVController controller){
        this.controller = controller;
    }

    /**
     * Cycles the tower icon through four frames, 0→1→2→3→0, one every 500 ms. It reposts itself on
     * signalHandler until its callbacks are removed. towerFrame is the frame index. A
     * value outside 0–3 changes no frame but still reposts.
     */
    public final void run() {
        try{
            if (controller.towerFrame == 0){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_zero);
                controller.towerFrame = 1;
            } else if (controller.towerFrame == 1){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_one);
                controller.towerFrame = 2;
            } else if (controller.towerFrame == 2){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_two);
                controller.towerFrame = 3;
            } else if (controller.towerFrame == 3){
                controller.towerIcon.setBackgroundResource(R.drawable.tower_three);
                controller.towerFrame = 0;
            }
            controller.signalHandler.postDelayed(this, 500);
        } catch (Exception e){

        }
    }
}
