/*
 * OK button of the "No updates found." alert. Because that alert is built non-cancelable,
 * cancelling it here is the only way it closes.
 */
package org.melnonix.channels.funTv;

import android.content.DialogInterface;

final class DismissUpdateDialogListener implements android.content.DialogInterface.OnClickListener{

	final CheckUpdatesPreferenceListener owner;

    DismissUpdateDialogListener(CheckUpdatesPreferenceListener checkupdatespreferencelistener) {
        owner = checkupdatespreferencelistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }

}
