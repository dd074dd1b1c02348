/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever button id
 * arrives.
 */
package org.melnonix.channels.funTv;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final OptionsMenuItemClickListener owner;

    DialogCancelListener(OptionsMenuItemClickListener owner){
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }
}
