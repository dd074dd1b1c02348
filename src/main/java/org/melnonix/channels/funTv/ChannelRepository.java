/*
 * Answers channel questions for one of three TV groups through the shared DbAdapter. Each lookup
 * maps the TV name to a flag column name, opens the adapter, queries by that flag and closes the
 * adapter again. Position and ID lookups walk the cursor row by row, compare column 1 (the name)
 * with the requested name, and return 0 when nothing matches. getAllChannels and
 * getChannelsInGroup hand their cursors to the caller, who is left to close them. isFavorite,
 * markFavorite and getFavorites pass straight through to the adapter.
 */
package org.melnonix.channels.funTv;

import android.content.Context;
import android.database.Cursor;

/**
 * Data-access facade for channel queries.
 */
public final class ChannelRepository {

    /**
     * Singleton from DbAdapter.getInstance, fetched once per repository; every method goes through
     * it.
     */
    private DbAdapter adapter;

    public ChannelRepository(Context context) {
        this.adapter = DbAdapter.getInstance(context);
    }

    /**
     * Returns the 1-based position of a channel within a specific TV's channel list, or 0 if not found.
     */
    public int getChannelPosition(String channelName, String tvName) {
        // Real positions start at 1, so 0 serves as the result for null arguments or no match.
        int pos = 0;
        if (channelName != null && tvName != null) {
            // A TV name that matches none of the three constants is used unchanged as the flag
            // name.
            String flagName = tvName;

            if (tvName.equals(TvConstants.grandmaTvName)) {
                flagName = "grandmaTvChannels";
            } else if (tvName.equals(TvConstants.flatTvName)) {
                flagName = "flatTvChannels";
            } else if (tvName.equals(TvConstants.connectedTvName)) {
                flagName = "connectTvChannels";
            }

            adapter.open();
            // Row order from the adapter defines the channel numbering; column 0 holds the ID and
            // column 1 the name.
            Cursor cr = adapter.getChannelsByFlag(flagName);

            if (cr.getCount() > 0) {
                if (cr.moveToFirst()) {
                    do {
                        String name = cr.getString(1);
                        if (name.equals(channelName)) {
                            // Cursor positions are 0-based, so a match in the third row (position
                            // 2) gives 3.
                            pos = cr.getPosition() + 1;
                            break;
                        }
                    } while (cr.moveToNext());
                }
            }

            // Cursor and adapter are both closed before returning, so nothing from this lookup
            // outlives the call.
            cr.close();
            adapter.close();
        }
        return pos;
    }

    public Cursor getAllChannels() {
        adapter.open();
        Cursor cursor = adapter.getFavourites();
        // The adapter is closed before the cursor is returned; closing the cursor is left to the
        // caller.
        adapter.close();
        return cursor;
    }

    /**
     * Returns channels scoped to a specific TV platform via the grandmaTV/flatTV/connectedTV flags.
     */
    public Cursor getChannelsInGroup(String tvName) {
        // Stays null when tvName is null, so callers must check the result.
        Cursor cursor = null;
        if (tvName != null) {
            adapter.open();
            // Unlike the lookup methods, an unknown TV name leaves the flag null instead of
            // reusing the name.
            String flagName = null;

            if (tvName.equals(TvConstants.grandmaTvName)) {
                flagName = "grandmaTvChannels";
            } else if (tvName.equals(TvConstants.flatTvName)) {
                flagName = "flatTvChannels";
            } else if (tvName.equals(TvConstants.connectedTvName)) {
                flagName = "connectTvChannels";
            }

            cursor = adapter.getChannelsByFlag(flagName);
            // The cursor is moved to its first row, so callers can read it directly.
            cursor.moveToFirst();
            adapter.close();
        }
        return cursor;
    }

    /**
     * Checks whether the channel with the given ID is a favourite.
     */
    public boolean isFavorite(long channelId) {
        return adapter.isFavourite(channelId);
    }

    /**
     * Marks the channel with the given ID as a favourite.
     */
    public boolean markFavorite(Long channelId) {
        return adapter.markFavourite(channelId);
    }

    /**
     * Returns the channel ID for a given channel name within a specific TV's list, or 0 if not found.
     */
    public long getChannelId(String channelName, String tvName) {
        long id = 0;
        if (channelName != null && tvName != null) {
            String flagName = tvName;

            if (tvName.equals(TvConstants.grandmaTvName)) {
                flagName = "grandmaTvChannels";
            } else if (tvName.equals(TvConstants.flatTvName)) {
                flagName = "flatTvChannels";
            } else if (tvName.equals(TvConstants.connectedTvName)) {
                flagName = "connectTvChannels";
            }

            adapter.open();
            Cursor cr = adapter.getChannelsByFlag(flagName);

            if (cr.getCount() > 0) {
                if (cr.moveToFirst()) {
                    do {
                        String name = cr.getString(1);
                        if (name.equals(channelName)) {
                            // Column 0 holds the ID that the favourite methods take.
                            id = cr.getLong(0);
                            break;
                        }
                    } while (cr.moveToNext());
                }
            }

            cr.close();
            adapter.close();
        }
        return id;
    }

    /**
     * Returns the favourite channels.
     */
    Cursor getFavorites() {
        return adapter.getFavouriteChannels();
    }

    /**
     * Removes a channel from user favourites by ID.
     */
    public boolean removeFavoriteById(long channelId) {
        // 0 is getChannelId's not-found result, so it is turned away without opening the database.
        if (channelId == 0) {
            return false;
        }
        adapter.open();
        boolean is_removed = adapter.unmarkFavourite(channelId);
        adapter.close();
        return is_removed;
    }

    /**
     * Checks whether the channel's value for the given TV's flag is 1.
     */
    public boolean isInTvGroup(String channelName, String tvName) {
        boolean is_exist = false;
        if (channelName != null && tvName != null) {
            String flagName = tvName;

            if (tvName.equals(TvConstants.grandmaTvName)) {
                flagName = "grandmaTvChannels";
            } else if (tvName.equals(TvConstants.flatTvName)) {
                flagName = "flatTvChannels";
            } else if (tvName.equals(TvConstants.connectedTvName)) {
                flagName = "connectTvChannels";
            }

            adapter.open();
            Cursor cr = adapter.getChannelValueByName(channelName, flagName);
            // The adapter is closed before the cursor is read; the cursor is closed on its own
            // below.
            adapter.close();

            int channel_value = 0;
            if (cr.getCount() > 0) {
                channel_value = cr.getInt(1);

                // Only a flag value of exactly 1 counts, so 0 or any other number gives false.
                if (channel_value == 1) {
                    is_exist = true;
                } else {
                    is_exist = false;
                }

            }
            cr.close();
        }
        return is_exist;
    }
}
