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
        // what 8 plays the page-down animations and 7 the page-up ones; the checks are not
        // exclusive, so a value matching several runs each branch.
        if (msg.what == 8)
        {
            // The menu animates only when no popup exists or it is hidden; onPageChanged runs
            // either way.
            if (activity.menuPopup == null)
                activity.animateMenu(activity.pageDownInAnimation, activity.pageDownOutAnimation, activity.slideRightAnimation, activity.slideLeftAnimation);
            else
            {
                if (!activity.menuPopup.isShowing())
                    activity.animateMenu(activity.pageDownInAnimation, activity.pageDownOutAnimation, activity.slideRightAnimation, activity.slideLeftAnimation);
            }
            activity.onPageChanged();
        }

        if (msg.what == 7)
        {
            if (activity.menuPopup == null)
                activity.animateMenu(activity.pageUpInAnimation, activity.pageUpOutAnimation, activity.slideLeftAnimation, activity.slideRightAnimation);
            else
            {
                if (!activity.menuPopup.isShowing())
                    activity.animateMenu(activity.pageUpInAnimation, activity.pageUpOutAnimation, activity.slideLeftAnimation, activity.slideRightAnimation);
            }
            activity.onPageChanged();
        }

        // The menu and default-limit messages animate but do not call onPageChanged.
        if (msg.what == activity.menuMessageId)
        {
            if (activity.menuPopup == null)
                activity.animateMenu(activity.menuInAnimation, activity.menuOutAnimation, activity.fadeInAnimation, activity.fadeOutAnimation);
            else
            {
                if (!activity.menuPopup.isShowing())
                    activity.animateMenu(activity.menuInAnimation, activity.menuOutAnimation, activity.fadeInAnimation, activity.fadeOutAnimation);
            }
        }

        if (msg.what == TvConstants.defaultLimit)
        {
            if (activity.menuPopup == null)
                activity.animateMenu(activity.openInAnimation, activity.openOutAnimation, activity.fadeInAnimation, activity.fadeOutAnimation);
            else
            {
                if (!activity.menuPopup.isShowing())
                    activity.animateMenu(activity.openInAnimation, activity.openOutAnimation, activity.fadeInAnimation, activity.fadeOutAnimation);
            }
        }
    }
}
