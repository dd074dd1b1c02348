/*
 * Runnable that shows the AlertDialog passed in at construction each time it runs; the owner
 * reference is only stored.
 */
package org.melnonix.channels.funTv;

import android.app.AlertDialog;

final class ShowDialogRunnable implements Runnable {
    final OptionsMenuItemClickListener owner;
    private final AlertDialog dialog;

    ShowDialogRunnable(OptionsMenuItemClickListener owner, AlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void run(){
        dialog.show();
    }
}
