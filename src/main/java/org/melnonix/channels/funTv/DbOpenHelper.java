package org.melnonix.channels.funTv;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {
	final DbAdapter dbAdapter;
	DbOpenHelper(DbAdapter dbAdapter,Context context) {   
		// "FunTvDb", schema version 2. onUpgrade does nothing, so raising the version changes no
		// tables.
		super(context, "FunTvDb", null, 2);
		this.dbAdapter = dbAdapter;
	}

	/**
	 * on create callback
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. A failing statement is thrown on, so
		// the creation is rolled back and tried again at the next open.
		try{
			db.execSQL("create table channelList(_id integer primary key , channelName text not null, channelUrlKey text not null, channelLogo text not null, grandmaTvChannels boolean, flatTvChannels boolean, connectTvChannels boolean, preloadedChannel boolean, isFavChannel boolean);");
			db.execSQL("create table presetChannels(_id integer primary key , preset text not null, channelUrl text not null);");
			db.execSQL("create table settings(_id integer primary key , category text not null,lastViewedGrandmaChannel text not null, lastViewedFlatChannel text not null, lastViewedConnectedChannel text not null,defaultVolume integer,defaultTheme text not null,initStatus text not null,NotificationFor3GOr2G boolean);");
			db.execSQL("create table favouriteChannels(_id integer primary key , favorites text not null, channelUrl text not null);");
		}
		catch(SQLException e) { throw e; }

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}    

}
