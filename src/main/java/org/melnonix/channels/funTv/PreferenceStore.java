/*
 * Stores and reads user settings through DbAdapter. Each method opens the database, reads or
 * writes one named user setting, and closes it again. Getters read column 1 of the returned cursor
 * and fall back to a default when no cursor comes back: true for the notification flag, -1 for
 * volume, null for strings. String setters skip the database entirely for null and return false.
 * restoreDefaultSettings rebuilds favourites, presets and every setting in one open/close pass.
 */
package org.melnonix.channels.funTv;

import android.content.Context;
import android.database.Cursor;

public final class PreferenceStore {
	
	private DbAdapter database;
	
	public PreferenceStore(Context context) {
		database = DbAdapter.getInstance(context);
	}
	
	public final boolean isNotificationFor3GOr2G() {
		database.open();
		// A missing setting yields true.
		final Cursor notificationCursor = database.getUserSetting("NotificationFor3GOr2G");
		database.close();
		if (notificationCursor != null) {
			final int intVal = notificationCursor.getInt(1);
			notificationCursor.close();
			// Only a stored 1 reads as true; 0 or any other integer reads as false.
			return intVal == 1 ? true:false;
		} else return true;
	}
	
	public final boolean setNotificationFor3GOr2G(final boolean notification) {
		boolean isNotificationSaved = false;
		database.open();
		isNotificationSaved = database.setUserSettingBool("NotificationFor3GOr2G", notification);
		database.close();
		return isNotificationSaved;
	}

	public final boolean setLastViewedConnectedChannel(final String lastViewedConnectedChannel) {
		boolean isChannelSaved = false;
		// A null name returns false without opening the database; otherwise the result is whatever
		// setUserSettingString reports.
		if (lastViewedConnectedChannel != null) {
			database.open();
			final boolean isUserSetting = database.setUserSettingString("lastViewedConnectedChannel", lastViewedConnectedChannel);
			database.close();
			if (isUserSetting) isChannelSaved = true;
		}
		return isChannelSaved;
	}
	
	public final boolean setLastViewedFlatChannel(final String lastViewedFlatChannel) {
		boolean isChannelSaved = false;
		if (lastViewedFlatChannel != null) {
			database.open();
			final boolean isUserSetting = database.setUserSettingString("lastViewedFlatChannel", lastViewedFlatChannel);
			database.close();
			if (isUserSetting) isChannelSaved = true;
		}
		return isChannelSaved;
	}
	
	public final boolean setLastViewedGrandmaChannel(final String lastViewedGrandmaChannel) {
		boolean isChannelSaved = false;
		if (lastViewedGrandmaChannel != null) {
			database.open();
			final boolean isUserSetting = database.setUserSettingString("lastViewedGrandmaChannel", lastViewedGrandmaChannel);
			database.close();
			if (isUserSetting) isChannelSaved = true;
		}
		return isChannelSaved;
	}
	
	public final String getLastViewedChannel(final String currentTv) {
		String lastViewedChannel = null;
		// A null currentTv returns null without opening the database.
		if (currentTv != null) {
			String setting = null;
			// The grandma, flat and connected TV names each map to their own setting key, matching
			// the three setters above.
			if (currentTv.equals(TvConstants.grandmaTvName)) {
				setting = "lastViewedGrandmaChannel";
			} else if (currentTv.equals(TvConstants.flatTvName)) {
				setting = "lastViewedFlatChannel";
			} else if (currentTv.equals(TvConstants.connectedTvName)) {
				setting = "lastViewedConnectedChannel";
			}
			database.open();
			final Cursor lastViewedChannelCursor = database.getUserSetting(setting);
			database.close();
			if (lastViewedChannelCursor != null) {
				lastViewedChannel = lastViewedChannelCursor.getString(1);
				lastViewedChannelCursor.close();
			}
		}
		return lastViewedChannel;
	}
	
	public final int getDefaultVolume() {
		// -1 is returned when no volume setting row comes back.
		int volume = -1;
		database.open();
		final Cursor volumeCursor = database.getUserSetting("defaultVolume");
		database.close();
		if (volumeCursor != null) {
			volume = volumeCursor.getInt(1);
			volumeCursor.close();
		}
		return volume;
	}
	
	public final boolean setDefaultVolume(final int volume) {
		boolean isVolumeSaved = false;
		database.open();
		isVolumeSaved = database.setUserSettingInt("defaultVolume", volume);
		database.close();
		return isVolumeSaved;
	}
	
	public final boolean setDefaultTheme(final String theme) {
		boolean isThemeSaved = false;
		// A null theme returns false and leaves the stored theme unchanged.
		if (theme != null) {
		database.open();
		isThemeSaved = database.setUserSettingString("defaultTheme", theme);
		database.close(); }
		return isThemeSaved;
	}
	
	public final String getDefaultTheme() {
		String current = null;
		database.open();
		final Cursor themeCursor = database.getUserSetting("defaultTheme");
		database.close();
		if (themeCursor != null) {
			current = themeCursor.getString(1);
			themeCursor.close();
		}
		return current;
	}
	
	/**
	 * Each step runs only if the previous one returned true, and the first failure makes the
	 * method return false. Steps that already ran are not undone here.
	 */
	public final boolean restoreDefaultSettings() {
		boolean isSettingsValid = false;
		database.open();
		if (database.clearFavourites()) {
			if (database.clearPresets()) {
				if (database.insertPresets()) {
					final Cursor defaultCursor = database.getDefaultSettings();
					// Default row columns 1 to 5 supply, in order, the grandma, flat and connected
					// last-viewed channels, the volume and the theme.
					if (database.setUserSettingString("lastViewedGrandmaChannel", defaultCursor.getString(1))) {
						if (database.setUserSettingString("lastViewedFlatChannel", defaultCursor.getString(2))) {
							if (database.setUserSettingString("lastViewedConnectedChannel", defaultCursor.getString(3))) {								
								if (database.setUserSettingInt("defaultVolume", defaultCursor.getInt(4))) {
									if (database.setUserSettingString("defaultTheme", defaultCursor.getString(5))) {										
										isSettingsValid = true;
									}
								}
							}
						}
					}
					// defaultCursor is closed even when one of the setting writes failed.
					defaultCursor.close();
				}		
			}
		}
		// A single close at the end covers every path through the chain, including early failures.
		database.close();
		return isSettingsValid;
	}

}
