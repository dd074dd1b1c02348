/*
 * Validates and saves a new channel from the add-channel dialog. Name and URL must be non-empty
 * and the URL must fully match Android's web-URL pattern; the row is then inserted through a fresh
 * DbAdapter. After a successful insert, the static controller of the TV type in
 * TvConstants.currentTv reloads its data. Once the input is valid, the menu's channel lists reload
 * and the dialog closes whether or not the insert succeeded.
 */
package org.melnonix.channels.funTv;

import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

final class AddChannelClickListener implements android.view.View.OnClickListener {

	/**
	 * The inputs and check boxes are read only when the button is clicked, so whatever they hold
	 * at that moment is stored.
	 */
	private final EditText nameInput;
	private final EditText urlInput;
	private final EditText logoInput;
	private final CheckBox grandmaBox;
	private final CheckBox flatBox;
	private final CheckBox connectedBox;
	/**
	 * Passed to refreshChannelList after the save attempt.
	 */
	private final View anchorView;
	final FunTvMenuActivity activity;

	AddChannelClickListener(FunTvMenuActivity funTvmenuactivity,
			EditText nameInput, EditText urlInput, EditText logoInput,
			CheckBox grandmaBox, CheckBox flatBox, CheckBox connectedBox,
			View anchorView) {
		activity = funTvmenuactivity;
		this.nameInput = nameInput;
		this.urlInput = urlInput;
		this.logoInput = logoInput;
		this.grandmaBox = grandmaBox;
		this.flatBox = flatBox;
		this.connectedBox = connectedBox;
		this.anchorView = anchorView;

	}

	@Override
	public final void onClick(View view) {
		activity.vibrate();
		// Both stores are rebuilt on every click, before any validation runs, so the insert below
		// always uses a new adapter.
		activity.preferenceStore = new PreferenceStore(activity.getBaseContext());
		activity.dbAdapter = new DbAdapter(activity.getBaseContext());

		// Only exact emptiness stops here; a name of " " passes. The logo field is optional and
		// may be stored as "".
		if (nameInput.getText().toString().equals("")
				|| urlInput.getText().toString().equals("")) {

			Toast.makeText(activity,
					"Please enter some values to mandatory fiels!",
					Toast.LENGTH_SHORT).show();

		} else {

			// matches() requires the whole text to be a URL, not just to contain one.
			if (!Patterns.WEB_URL.matcher(urlInput.getText().toString())
					.matches()) {
				Toast.makeText(activity,
						"Please enter a valid URL...", Toast.LENGTH_SHORT)
						.show();
			} else {

				// The check box states are passed in the order grandma, flat, connected. The
				// boolean result picks the toast.
				if (activity.dbAdapter.insertChannelRow(
						nameInput.getText().toString(),
						urlInput.getText().toString(),
						logoInput.getText().toString(),
						grandmaBox.isChecked(),
						flatBox.isChecked(),
						connectedBox.isChecked())) {

					Toast.makeText(
							activity,
							"Channel added! Restart the application to apply changes.",
							Toast.LENGTH_SHORT).show();

					// Grandma TV gets no reload here. currentTv must be non-null, since equals is
					// called on it.
					if (!TvConstants.currentTv.equals(TvConstants.grandmaTvName)) {
						if (TvConstants.currentTv
								.equals(TvConstants.flatTvName)) {
							FlatTVController.loadCursor();
							FlatTVController.loadChannels();
						} else if (TvConstants.currentTv
								.equals(TvConstants.connectedTvName)) {
							ConnectedTVController.loadChannelCursor();
							ConnectedTVController.loadFavorites();
						} else if (TvConstants.currentTv
								.equals(TvConstants.fullscreenTvName)) {
							FullScreenTVController.refreshChannelCursor();
							FullScreenTVController.loadFavorites();
						}

					}

				} else {
					Toast.makeText(activity, "Something went wrong!",
							Toast.LENGTH_SHORT).show();
				}

				// Runs after both the success and failure toasts, but not after a validation
				// toast, so invalid input leaves the dialog open for correction.
				activity.loadChannelLists();
				activity.refreshChannelList(anchorView);
				activity.newChannelDialog.dismiss();
			}
		}

	}

}
