package org.melnonix.channels.funTv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import nest.org.funtv.R;

/**
 * Shows the end-user license agreement once for every version of the application
 * until the user accepts it.
 */

public final class EulaDialog
{

    /**
     * The {@link Activity} that creates an instance of this class is passed
     * as activity
     */
    final FunTVmainActivity activity;

    /** Represents EULA for the application to the user
     */
    Dialog eulaDialog;

    /**
     * Preference key prefix for storing the status of EULA
     */
    private String preferenceKeyPrefix;

    /**
     * Used for the package manager, the default shared preferences and finish() on reject; the
     * dialog itself is built on activity instead.
     */
    Activity context; // for getting the package, context;

    /**
     * Creates an instance of this class.
     *
     * @param activity
     */
    public EulaDialog(final FunTVmainActivity activity,Activity context)
    {
        this.activity = activity;
        // Keys are this prefix plus the version code, so each version needs its own acceptance.
        this.preferenceKeyPrefix = "eula_";
        this.context=context;
    }

    /**
     * method to get package info
     * @return package info
     */
    private PackageInfo getPackageInfo2()
    {

        // Stays null if the package lookup fails; the stack trace is printed and null is returned
        // to the caller.
        PackageInfo pi = null;
        try {
            // Only versionCode is read from the result, by showEulaIfNeeded.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * Displays the EULA if necessary.
     */
    final void showEulaIfNeeded()
    {
        // Get the package info:
        final PackageInfo packageInfo = getPackageInfo2();

        // get the EULA preference key:
        final String eulaKey = preferenceKeyPrefix + packageInfo.versionCode;

        // get shared preferences for checking if the eula has already been accepted
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);


        // A missing key reads as false, so a fresh install or a new version code shows the dialog.
        // Example: versionCode 12 checks "eula_12"; after an update to 13, "eula_13" is still
        // unset and the EULA appears again.
        if (!preferences.getBoolean(eulaKey,false))
        {
            // Show the Eula
            eulaDialog = new Dialog(activity);
            eulaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            eulaDialog.setCancelable(false);

            // use the activity's context to retrieve the layout inflater
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the dialog becomes its parent in setContentView.
            final View layout = inflater.inflate(R.layout.eula, null, false);

            final TextView tv = (TextView) layout.findViewById(R.id.eula_tv);
            // The agreement text is set here in code rather than taken from the layout.
            tv.setText("" +
                    "PLEASE READ THIS DOCUMENT CAREFULLY BEFORE USING THIS SOFTWARE. " +
                    "THIS LICENSE PROVIDES IMPORTANT INFORMATION CONCERNING THE " +
                    "SOFTWARE PROVIDES YOU WITH A LICENSE TO USE THE SOFTWARE AND " +
                    "CONTAINS WARRANTY AND LIABILITY INFORMATION. " +
                    "\n\nBY USING THE SOFTWARE, YOU ARE ACCEPTING THE SOFTWARE " +
                    "'AS IS' AND AGREEING TO BE BOUND BY ALL THE TERMS AND CONDITIONS MENTIONED BELOW. " +
                    "\n\nIN NO EVENT, THE ACME SOFTWORKS INC WILL BE HELD LIABLE FOR ANY DAMAGES ARISING FROM THE USE OF THIS SOFTWARE." +
                    "\n\nTHIS APPLICATION ONLY PROVIDES THE LINKS FOR THE LIVE STREAMING CHANNELS. " +
                    "WE DON’T STREAM ANY TV CHANNELS. ALL THE LINKS ARE GATHERED FROM VARIOUS FREELY AVAILABLE WEB SITES." +
                    "\n\nALL THE LOGOS, TRADEMARKS AND OTHER SYMBOLS ARE THE PROPERTIES OF THEIR RESPECTIVE OWNERS. WE DO NOT ENDORSE OR SUPPORT ANY CHANNEL OR ANY COMPANY." +
                    "\n\nIF YOU DO NOT WISH TO CONTINUE, PLEASE DISAGREE THE ‘TERMS AND CONDTIONS’ AFTER READING IT COMPLETELY." +
                    " \n\nThis software may not, in whole or in any part, be copied, reproduced, transmitted, translated (into any language, natural or computer), stored in a retrieval system, reduced to any electronic medium or machine readable format, or by any other form or means without prior consent, in writing, from Acme Softworks Inc." +
                    "\n\nYou are granted a limited license to use this software. The software may be used or copied only in accordance with the terms of that license, which is described in the following paragraphs." +
                    "\n\n1. Terms of License " +
                    "\n\nThis is a freeware and this free license allows you to: " +
                    "\n(a) Use the Software on a single device and" +
                    "If you wish to use the Software on more than one device, " +
                    "it should be downloaded form Google Play Store via respective device. " +
                    "Extracting APK into any storage media is violation of protocol. " +
                    "\n\n2. Restrictions on Use " +
                    "\n\nUnless Acme Softworks Inc has authorized you to distribute the Software, " +
                    "you shall not make or distribute copies of the Software or transfer the Software from one device to another. " +
                    "You shall not decompile, reverse engineer, disassemble, include in other software, " +
                    "or translate the Software, or use the Software for any commercial purposes. " +
                    "You shall not modify, alter, change or otherwise make any modification to the Software or create derivative works based upon the Software. " +
                    "You shall not rent, lease, resell, sub-license, assign, distribute or otherwise transfer the Software or this license. " +
                    "Any attempt to do so shall be void and of no effect. " +
                    "\n\n3. Ownership " +
                    "\n\nThis license provides you with limited rights to use the Software. " +
                    "The Owner retains all ownership, right, title and interest in, to and of the Software and all copies of it. All rights not specifically granted in this license, including domestic and international copyrights, are reserved by the Owner. " +
                    "\n\n4. Proprietary Markings " +
                    "\n\nThe Owner's logos, product names, manuals, documentation, and other support materials are " +
                    "either patented, copyrighted, trademarked, constitute valuable trade secrets " +
                    "(whether or not any portion of them may be copyrighted or patented) or are otherwise proprietary to the Owner. " +
                    "You shall not remove or obscure the Owner's copyright, trade mark or other proprietary notices from any of the materials contained in this package or downloaded together with the Software. " +
                    "\n\n5. Disclaimer of Warranties and Technical Support " +
                    "\n\nThe Software is provided to you with a free licence and on an 'AS IS' basis, without any technical support or warranty of any " +
                    "kind including, without limitation, any warranty or condition of merchantability, fitness for a particular purpose and non-infringement." +
                    "");

            // Set up the listeners for the buttons:
            final Button acceptButton = (Button) layout.findViewById(R.id.accept_eula_button);
            final Button rejectButton = (Button) layout.findViewById(R.id.reject_eula_button);
            // The accept listener gets the same preferences and key that were checked above, so it
            // marks exactly this version as accepted and then calls launchTvController.
            acceptButton.setOnClickListener(new EulaAcceptListener(this, preferences, eulaKey));
            // Reject finishes the context activity; launchTvController is never reached on that path.
            rejectButton.setOnClickListener(new EulaRejectListener(this));

            // set the resulting layout on the dialog
            eulaDialog.setContentView(layout);

            //Make it cancelable and show the dialog
            eulaDialog.setCancelable(true);
            // launchTvController is not called here; the main UI waits for the accept button.
            eulaDialog.show();
        }
        else
        {
            // User has already accepted the EULA for this version, just show the main UI
            FunTVmainActivity.launchTvController(activity);
        }
    }


}
