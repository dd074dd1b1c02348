/*
 * Saves the edit channel dialog's form: on click it checks that name and URL are filled, writes
 * the channel through the activity's database adapter, and reports the result in a toast. After a
 * successful write it reloads the channel data of whichever TV screen is current, then refreshes
 * the activity's lists and closes the dialog.
 */
package org.melnonix.channels.funTv;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Listener for update button in Edit Channel Dialog
 *
 */
final class UpdateChannelClickListener implements View.OnClickListener
{
    final FunTvMenuActivity activity;

    /**
     * locked decides whether the URL and logo typed in the form are saved or the original
     * channelUrl and channelLogo are kept.
     */
    private final Boolean locked;
    private final CheckBox grandmaBox,flatBox, connectedBox;
    private final EditText logoEt,nameEt,urlEt;
    private final Long channelId;
    private final String channelUrl,channelLogo;
    private final View anchorView;

    UpdateChannelClickListener(FunTvMenuActivity activity1, EditText nameEt, EditText urlEt, Boolean locked, Long channelId, String channelUrl, String channelLogo, CheckBox grandmaBox, CheckBox flatBox, CheckBox connectedBox, EditText logoEt, View view)
    {
        activity=activity1;
        anchorView=view;
        this.nameEt=nameEt;
        this.urlEt=urlEt;

        this.locked =locked;
        this.channelId=channelId;
        this.channelUrl=channelUrl;
        this.channelLogo=channelLogo;
        this.grandmaBox=grandmaBox;
        this.flatBox=flatBox;
        this.connectedBox=connectedBox;
        this.logoEt=logoEt;
    }

    @Override
    public final void onClick(View v)
    {
        activity.vibrate();

        // New store and adapter objects are assigned to the activity on every click, replacing any
        // it held before.
        activity.preferenceStore = new PreferenceStore(activity.getBaseContext());
        activity.dbAdapter = new DbAdapter(activity.getBaseContext());
        // An empty name or URL only shows a toast; the dialog stays open and nothing is written.
        // Text made only of spaces passes this check.
        if (nameEt.getText().toString().equals("") || urlEt.getText().toString().equals(""))
            Toast.makeText(activity,
                    "Please enter some valid values to mandatory fields!", Toast.LENGTH_SHORT).show();
        else
        {
            boolean resultU = false;
            // A locked channel takes only the name and check boxes from the form; URL and logo
            // keep the values passed in.
            if (locked)
                resultU = activity.dbAdapter.updateChannel(channelId, nameEt.getText().toString(), channelUrl, channelLogo, grandmaBox.isChecked(), flatBox.isChecked(), connectedBox.isChecked());
            else
                resultU = activity.dbAdapter.updateChannel(channelId, nameEt.getText().toString(), urlEt.getText().toString(), logoEt.getText().toString(), grandmaBox.isChecked(), flatBox.isChecked(), connectedBox.isChecked());

            if (resultU)
            {

                Toast.makeText(activity, "Successfully updated " + nameEt.getText().toString() + "!", Toast.LENGTH_SHORT).show();
                // Grandma TV gets no reload here; for flat, connected and fullscreen TVs the
                // matching controller reloads its cursor first and then its channel or favorite
                // list.
                if (!TvConstants.currentTv.equals(TvConstants.grandmaTvName))
                {
                    if (TvConstants.currentTv.equals(TvConstants.flatTvName))
                    {
                        FlatTVController.loadCursor();
                        FlatTVController.loadChannels();
                    }
                    else if (TvConstants.currentTv.equals(TvConstants.connectedTvName))
                    {
                        ConnectedTVController.loadChannelCursor();
                        ConnectedTVController.loadFavorites();
                    }
                    else if (TvConstants.currentTv.equals(TvConstants.fullscreenTvName))
                    {
                        FullScreenTVController.refreshChannelCursor();
                        FullScreenTVController.loadFavorites();
                    }
                }
            }
            else
                Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
            // These run after both success and failure, so the lists are rebuilt and the dialog
            // closes even when the update fails.
            activity.loadChannelLists();
            activity.refreshChannelList(anchorView);
            activity.editChannelDialog.dismiss();
        }
    }
}
