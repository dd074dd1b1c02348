package org.melnonix.channels.funTv;

import android.view.View;

/**
 * Click listener for the dialog button (Reject button). It finishes the Activity.
 */
final class EulaRejectListener implements View.OnClickListener
{

    /**
     * The refrence to EulaDialog which has the reference to instance of Activity and Dialog (context. activity)
     */
    final EulaDialog eulaDialogHolder;

    /**
     * Click listener for the dialog button. It finishes the Activity.
     */
    EulaRejectListener(EulaDialog eulaDialogHolder)
    {
        this.eulaDialogHolder = eulaDialogHolder;
    }

    /**
     * Finishes the activity passed as context to EulaDialog, not its activity field; no preference
     * is written, so the EULA shows again next time.
     */
    @Override
    public final void onClick(View view)
    {
        // close the Activity:
        this.eulaDialogHolder.context.finish();
    }

}
