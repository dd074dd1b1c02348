/*
 * Stores and reads the channel list, two rows of settings (user and default), preset slots and
 * favourites in an SQLite database obtained from DbOpenHelper; receiving a broadcast does nothing.
 * All methods share the database field. open() must set it before any method that uses it without
 * fetching it again: the inserts, the settings readers and writers, the preset and clear methods,
 * getFavourites and the lookups by name or flag. The by-id channel methods, getFavouriteChannels
 * and getAllChannels fetch the writable database themselves. Four of them close it when done:
 * deleteChannel, markFavourite, updateChannel and insertChannelRow. Returned cursors belong to the
 * caller.
 */
package org.melnonix.channels.funTv;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbAdapter extends BroadcastReceiver {
    /**
     * One shared adapter per process, created by the first getInstance call.
     */
    private static DbAdapter instance;
    private static final String logTag = null;
    private SQLiteDatabase database;
    /**
     * Number of placeholder rows that insertPresets writes, so five slots by default.
     */
    private int presetCount = 5;
    private String channelTable = "channelList";
    private DbOpenHelper dbHelper;
    private boolean initialized = true;
    private Context context;

    public DbAdapter(Context context) {
        this.context = context;
        // The helper is given this adapter as well as the context; the helper's code is not shown
        // here.
        dbHelper = new DbOpenHelper(this, this.context);
    }
    
    /**
     * Only the first call's context is kept, and later calls return the same adapter whatever
     * context they pass.
     */
    public static DbAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DbAdapter(context);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
    
    /**
     * Needs open() first because it writes through the shared handle. Every row it adds is marked
     * preloaded and not a favourite. It returns true only when insert returns a positive row id,
     * since insert reports failure as -1.
     */
    public final boolean insertChannel(String channelName, String channelUrlKey, String channelLogo, boolean hasGrandmaChannel, boolean hasFlatChannel, boolean hasConnectChannel)
    {
        boolean code = false;
        ContentValues ins = new ContentValues();
        ins.put("channelName", channelName);
        ins.put("channelUrlKey", channelUrlKey);
        ins.put("channelLogo", channelLogo);
        // Android binds a Boolean as 1 or 0, which is why getFavouriteChannels and
        // getChannelsByFlag can select with "=1".
        ins.put("grandmaTvChannels", Boolean.valueOf(hasGrandmaChannel));
        ins.put("flatTvChannels", Boolean.valueOf(hasFlatChannel));
        ins.put("connectTvChannels", Boolean.valueOf(hasConnectChannel));
        ins.put("preloadedChannel", Boolean.valueOf(true));
        ins.put("isFavChannel", Boolean.valueOf(false));
        if (database.insert("channelList", null, ins) > 0L) {
              code = true;
        }
        return code;
    }
    
    /**
     * Adds one settings row whose category value is later matched by the setters and getters, such
     * as 'userSettings' or 'defaultSettings'. If two rows share a category, later updates change
     * both of them.
     */
    public final boolean insertSettings(String category, String lastViewedGrandmaChannel, String lastViewedFlatChannel,
            String lastViewedConnectedChannel, String defaultTheme, int defaultVolume, String initStatus,
            boolean NotificationFor3GOr2G) {
        boolean code = false;
        ContentValues ins = new ContentValues();
        ins.put("category", category);
        ins.put("lastViewedGrandmaChannel", lastViewedGrandmaChannel);
        ins.put("lastViewedFlatChannel", lastViewedFlatChannel);
        ins.put("lastViewedConnectedChannel", lastViewedConnectedChannel);
        ins.put("defaultTheme", defaultTheme);
        ins.put("defaultVolume", Integer.valueOf(defaultVolume));
        ins.put("initStatus", initStatus);
        ins.put("NotificationFor3GOr2G", Boolean.valueOf(NotificationFor3GOr2G));
        if (database.insert("settings", null, ins) > 0L) {
              code = true;
        }
        return code;
    }
    
    /**
     * settingCategory is used as a column name, not as a category value. The update always targets
     * the row or rows whose category is 'userSettings'. It returns false for a null column, or
     * when no such row exists to update.
     */
    public final boolean setUserSettingInt(String settingCategory, int setValue) { 
        boolean code = false;
        if(settingCategory != null) {
            ContentValues ins = new ContentValues();
            ins.put(settingCategory, setValue);
            if(database.update("settings", ins, "category='userSettings'", null) > 0)
                code = true;
        }
        return code;
    }
    
    /**
     * Same as setUserSettingInt, except that a null value is refused up front instead of being
     * written as NULL.
     */
    public final boolean setUserSettingString(String settingCategory, String setValue) { 
        boolean code = false;
        if(settingCategory != null && setValue != null) {
            ContentValues ins = new ContentValues();
            ins.put(settingCategory, setValue);
            if(database.update("settings", ins, "category='userSettings'", null) > 0)
                code = true;
        }
        return code;
    }
    
    public final boolean setUserSettingBool(String settingCategory, boolean setValue) { 
        boolean code = false;
        if(settingCategory != null) {
            ContentValues ins = new ContentValues();
            ins.put(settingCategory, setValue);
            if(database.update("settings", ins, "category='userSettings'", null) > 0)
                code = true;
        }
        return code;
    }
    
    /**
     * Same pattern as the user setters, but it updates the 'defaultSettings' row.
     */
    public final boolean setDefaultSettingInt(String settingCategory, int setValue) { 
        boolean code = false;
        if(settingCategory != null) {
            ContentValues ins = new ContentValues();
            ins.put(settingCategory, setValue);
            if(database.update("settings", ins, "category='defaultSettings'", null) > 0)
                code = true;
        }
        return code;
    }
    
    public final boolean setDefaultSettingString(String settingCategory, String setValue) { 
        boolean code = false;
        if(settingCategory != null && setValue != null) {
            ContentValues ins = new ContentValues();
            ins.put(settingCategory, setValue);
            if(database.update("settings", ins, "category='defaultSettings'", null) > 0)
                code = true;
        }
        return code;
    }
    
    /**
     * Returns a cursor over _id and the named column of the user settings row. It is moved to the
     * first row when one exists, and it is null when settingCategory is null. The caller must
     * close it.
     */
    public final Cursor getUserSetting(String settingCategory)
    {
        Cursor _rs = null;
        if(settingCategory != null) {
            try {      
                 _rs = database.query("settings", new String[] {"_id", settingCategory}, "category='userSettings'", null, null, null, null);
            } catch (Exception e) {
               e.printStackTrace();
               }
            if(_rs.getCount() > 0)
                _rs.moveToFirst();
            }
        return _rs;
    }

    public final boolean setInitStatus(String val)
    {
        boolean code = false;
        if(val != null) {
            ContentValues ins = new ContentValues();
            ins.put("initStatus", val);
            if(database.update("settings", ins, "category='userSettings'", null) > 0)
                code = true;
        }
        return code;
    }
    
    /**
     * Reads column 1 of the first user settings row, which is initStatus because the projection
     * lists _id first. It returns null when there is no such row, and it closes its own cursor.
     */
    public final String getInitStatus()
    {  
        String val = null;
        Cursor _rs = database.query("settings", new String[] {"_id", "initStatus"}, "category='userSettings'", null, null, null, null);
        if(_rs.getCount() > 0) {
            _rs.moveToFirst();
            val = _rs.getString(1).toString();
        }
        _rs.close();
        return val;
    }

    /**
     * True when the settings table holds more than one row of any category: two rows (user plus
     * default) give true, one gives false. It also gives false if the query threw.
     */
    public final boolean hasMultipleSettings()
    {
        boolean code = false;    
        Cursor _rs = null;
           try {      
               _rs = database.query("settings", new String[] {"_id", "category"}, null, null, null, null, null);
            } catch (Exception e) {
               e.printStackTrace();
               }        
        if(_rs != null) {
            code = _rs.getCount() > 1 ? true : false;
            _rs.close();
            }
        return code;
    }
    
    /**
     * Only checks whether presetChannels has any row; it does not look at the preset values.
     */
    public final boolean hasPresets()
    {
        Cursor _rs = null;
        _rs = database.query("presetChannels", new String[] {"_id", "preset"}, null, null, null, null, null);
        boolean hasRows = _rs.getCount() > 0;
        _rs.close();
        if(hasRows) { 
            if(hasRows)
                return true;
            }
        return false;
    }
    
    /**
     * Fetches the writable database itself, so it works without open(). It returns every channel
     * whose isFavChannel is 1, positioned on the first row if there is one.
     */
    final Cursor getFavouriteChannels()
    {
        database = dbHelper.getWritableDatabase();
        Cursor _rs = null;
               try {      
            _rs = database.query(channelTable, new String[] { "_id", "channelName", "channelUrlKey", "channelLogo", 
                                                                "grandmaTvChannels", "flatTvChannels", "connectTvChannels", 
                                                                "preloadedChannel", "isFavChannel"
                                                                 }, "isFavChannel=1",
               null, null, null, null, null);
               } catch (Exception e) {
               e.printStackTrace();
               }
        if(_rs.getCount() > 0) {
            _rs.moveToFirst();
        }
        return _rs;
    }
    
    /**
     * Reads the separate favouriteChannels table, not the isFavChannel flag in channelList.
     */
    public final Cursor getFavourites()
    {  
        Cursor _rs = database.query("favouriteChannels", new String[] { "_id", "favorites", "channelUrl"
                                                                }, null, null, null, null, null);
        if(_rs.getCount() > 0) {
            _rs.moveToFirst();
            }
        return _rs;
    }
    
    /**
     * Returns the default settings row's last-viewed channels, volume and theme, positioned on the
     * first row if one exists.
     */
    public final Cursor getDefaultSettings()
    {  
        Cursor _rs = database.query("settings", new String[] { "_id", "lastViewedGrandmaChannel", "lastViewedFlatChannel", 
                                                                "lastViewedConnectedChannel", "defaultVolume",
                                                                "defaultTheme"
                                                                 }, "category='defaultSettings'", null, null, null, null);
    
        if(_rs.getCount() > 0) {
            _rs.moveToFirst();
            }
        return _rs;
    }
    
    /**
     * Unlike the other cursor getters, this leaves the cursor before the first row, so callers
     * must move it themselves.
     */
    public final Cursor getAllChannels() {
      String selectQuery = "SELECT  * FROM " + channelTable;
      database = dbHelper.getWritableDatabase();
      Cursor _rs = database.rawQuery(selectQuery, null);
      return _rs;
    }
    
    /**
     * fieldName becomes a projected column, while channelName is bound as an argument. Both must
     * be non-null, or the result is null.
     */
    public final Cursor getChannelValueByName(String channelName, String fieldName) {
        Cursor _rs                = null;
        if(channelName != null && fieldName != null) {
        _rs = database.query(channelTable, new String[] { "_id", fieldName},
               "channelName=?",
               new String[] { channelName }, null, null, null);
        if(_rs.getCount() > 0) {
            _rs.moveToFirst();
            }
        }
        return _rs;
    }

    // channelFlag is the name of a flag column, e.g. "grandmaTvChannels"
    public final Cursor getChannelsByFlag(String channelFlag) {  
        Cursor _rs                = null;
          if(channelFlag != null) {
              // The flag is put straight into the selection, so it must be a column name. For
              // example, "flatTvChannels" gives the selection "flatTvChannels=1".
              _rs = database.query(channelTable, new String[] { "_id", "channelName", "channelUrlKey" }, 
                                         channelFlag + "=1",
                                         null, null, null, null);
             if(_rs.getCount() > 0) {
                 _rs.moveToFirst();
                 }
          }
        return _rs;
    }

    /**
     * The id is joined into the selection text. A null id gives "_id=null", which matches no row,
     * so the method returns false. Unlike markFavourite, it leaves the database open.
     */
    final boolean unmarkFavourite(Long channelId) {
        database = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();
        updateValues.put("isFavChannel", 0);
        long updateCount = database.update(channelTable, updateValues, "_id=" + channelId, null);
        if ( updateCount >= 1 )   
            return true;
        return false;
    }

    final boolean deleteChannel(Long channelId) {
        database = dbHelper.getWritableDatabase();
         // The id is bound as a string argument. Closing right after means the shared field holds
         // a closed handle until open() or another method fetches it again.
         long deleteCount = database.delete(channelTable, "_id = ?", new String[]{String.valueOf(channelId)});
         database.close();
              if (deleteCount >= 1)
                  return true;
         return false;
    }

    final boolean markFavourite(Long channelId) {
        database = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();
        updateValues.put("isFavChannel", 1);
        long updateCount = database.update(channelTable, updateValues, "_id=" + channelId, null);
        database.close();
        if ( updateCount >= 1 )   
            return true;
        return false;
    }

    /**
     * Returns false when no row has this id, because isFavourite keeps its initial 0.
     */
    final boolean isFavourite(Long channelId) {
        long isFavourite = 0;
        database = dbHelper.getWritableDatabase();
        Cursor _rs = null;
           try {      
            _rs = database.query(channelTable, new String[] { "_id","isFavChannel"}, "_id=?",
                         new String[]{String.valueOf(channelId)}, null, null, null, null);
            }
           catch (Exception e) {
               e.printStackTrace();
               }         
        if(_rs.getCount() > 0) {
            _rs.moveToFirst();
            // The column is looked up by name, so adding or reordering columns in the projection
            // does not affect this read.
            isFavourite = _rs.getLong(_rs.getColumnIndex("isFavChannel"));
            }
        _rs.close();
        if( isFavourite >= 1 )
              return true;
        else   
            return false;
     }

    /**
     * Writes presetCount identical rows whose preset and channelUrl are both "empty", reusing one
     * ContentValues. If one insert fails, it returns false at once, and the rows already written
     * stay in the table.
     */
    public final boolean insertPresets()
    {  
        ContentValues ins = new ContentValues();
        ins.put("preset", "empty");
        ins.put("channelUrl", "empty");
        for(int i=1; i<=presetCount; i++) {
            if(database.insert("presetChannels", null, ins) < 0)
                return false;
        }
        return true;
    }
    
    /**
     * Counting first lets an empty table count as success: true with no delete. On a non-empty
     * table the result is whether delete removed at least one row.
     */
    public final boolean clearChannels()
    {  
        Cursor _rs = database.query("channelList", new String[] { "_id", "channelName"}, null, null, null, null, null);
        
        boolean hasRows = _rs.getCount() > 0 ? true : false;
        _rs.close();
        if(hasRows) {  
            if(hasRows)
              return database.delete("channelList", null, null) > 0 ? true : false;
            else
              return true;
        }
        return true;
    }

    /**
     * Same count-then-delete rule as clearChannels, applied to the favouriteChannels table.
     */
    public final boolean clearFavourites()
    {  
        Cursor _rs = database.query("favouriteChannels", new String[] { "_id", "favorites"}, null, null, null, null, null);
        
        boolean hasRows = _rs.getCount() > 0 ? true : false;
        _rs.close();
        if(hasRows) {  
            if(hasRows)
              return database.delete("favouriteChannels", null, null) > 0 ? true : false;
            else
              return true;
        }
        return true;
    }

    /**
     * Same rule again for presetChannels. After this, hasPresets is false until insertPresets
     * runs.
     */
    public final boolean clearPresets()
    {  
        Cursor _rs = null;
        _rs = database.query("presetChannels", new String[] { "_id", "preset"}, null, null, null, null, null);
        boolean hasRows = _rs.getCount() > 0;
        _rs.close();
        if(hasRows) {   
              return database.delete("presetChannels", null, null) > 0 ? true : false;
        }
        return true;
    }
    
    /**
     * Must run before any method that uses the database field without fetching it. Returning this
     * lets calls be chained.
     */
    public final DbAdapter open() {
            database = dbHelper.getWritableDatabase();
            return this;
    }
    
    /**
     * Closes the helper. Methods that fetch the writable database again will reopen it, but others
     * keep using the stale field until open() is called.
     */
    public final void close()
    {
            dbHelper.close();
    }
    
    /**
     * Changes only name, URL key, logo and the three flags; the preloaded and favourite columns
     * are left as they were. The flags are written as 1 or 0 integers, to match the "=1"
     * selections.
     */
    final boolean updateChannel(Long channelId, String channelName, String channelUrlKey, String channelLogo, boolean hasGrandmaChannel, boolean hasFlatChannel, boolean hasConnectChannel) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("channelName", channelName);
        values.put("channelUrlKey", channelUrlKey);
        values.put("channelLogo", channelLogo);
        
        int a = hasGrandmaChannel ? 1 : 0;
        values.put("grandmaTvChannels",  a);
        
        a = hasFlatChannel ? 1 : 0;
        values.put("flatTvChannels",  a);
        
        a = hasConnectChannel ? 1 : 0;
        values.put("connectTvChannels",  a);
        long updateCount = database.update(channelTable, values, "_id = ?", new String[]{String.valueOf(channelId)});
        database.close();
    
        if(updateCount >= 1) 
            return true;
        else
            return false;
    }

    /**
     * Unlike insertChannel, it fetches its own database and leaves preloadedChannel and
     * isFavChannel unset, so they take whatever the schema gives them. It closes the database
     * afterwards.
     */
    final boolean insertChannelRow(String channelName, String channelUrlKey, String channelLogo, boolean hasGrandmaChannel, boolean hasFlatChannel, boolean hasConnectChannel) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("channelName", channelName);
        values.put("channelUrlKey", channelUrlKey);
        values.put("channelLogo", channelLogo);
        
        int a = hasGrandmaChannel ? 1 : 0;
        values.put("grandmaTvChannels",  a);
        
        a = hasFlatChannel ? 1 : 0;
        values.put("flatTvChannels",  a);
        
        a = hasConnectChannel ? 1 : 0;
        values.put("connectTvChannels",  a);
        long insertCount = database.insert(channelTable, null, values);
        database.close();
        // insert returns the new row id, or -1 on failure, so any id of 1 or more counts as
        // success.
        if(insertCount >= 1) 
            return true;
        else
            return false;
    }
}
