package org.melnonix.channels.funTv;

import android.os.Handler;
import android.os.Message;

/**
 * Message handler for paging
 */
final class MenuMessageHandler extends Handler
{
    final FunTvMenuActivity activity;

    MenuMessageHandler(FunTvMenuActivity activity1)
    {
        activity=activity1;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // what 8 prompts for a mobile network and 7 for roaming; the checks are not
        // exclusive, so a value matching several runs each branch.
        if (msg.what == 8)
        {
            // The prompt opens only when no dialog exists or it is hidden; stopVideo runs
            // either way.
            if (activity.alertDialog == null)
                activity.showMessageDialog(activity.mobileDataTitle, activity.mobileDataMessage, activity.noButtonText, activity.yesButtonText);
            else
            {
                if (!activity.alertDialog.isShowing())
                    activity.showMessageDialog(activity.mobileDataTitle, activity.mobileDataMessage, activity.noButtonText, activity.yesButtonText);
            }
            activity.stopVideo();
        }

        if (msg.what == 7)
        {
            if (activity.alertDialog == null)
                activity.showMessageDialog(activity.roamingTitle, activity.roamingMessage, activity.noButtonText, activity.yesButtonText);
            else
            {
                if (!activity.alertDialog.isShowing())
                    activity.showMessageDialog(activity.roamingTitle, activity.roamingMessage, activity.noButtonText, activity.yesButtonText);
            }
            activity.stopVideo();
        }

        // The outdated and no-connection messages prompt but do not call stopVideo.
        if (msg.what == activity.maxChannels)
        {
            if (activity.alertDialog == null)
                activity.showMessageDialog(activity.appOutdatedTitle, activity.appOutdatedMessage, activity.quitButtonText, activity.cancelButtonText);
            else
            {
                if (!activity.alertDialog.isShowing())
                    activity.showMessageDialog(activity.appOutdatedTitle, activity.appOutdatedMessage, activity.quitButtonText, activity.cancelButtonText);
            }
        }

        if (msg.what == TvConstants.networkErrorWhat)
        {
            if (activity.alertDialog == null)
                activity.showMessageDialog(activity.networkErrorTitle, activity.networkErrorMessage, activity.quitButtonText, activity.cancelButtonText);
            else
            {
                if (!activity.alertDialog.isShowing())
                    activity.showMessageDialog(activity.networkErrorTitle, activity.networkErrorMessage, activity.quitButtonText, activity.cancelButtonText);
            }
        }
    }
}
