/*
 * Loads first-run data into the database from two JSON streams, one of settings and one of
 * channels. An init status kept in the database lets an interrupted import be redone. importAll
 * drives it: readStream turns each stream into text, importSettings writes the settings rows, and
 * importChannels inserts each channel. The status is set to "onProgress" before channels are
 * written and to "true" after they all succeed. A later run that finds "true" skips the import,
 * while one that finds "onProgress" clears the channels and loads them again.
 */
package org.melnonix.channels.funTv;

import android.content.Context;
import android.database.SQLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataImporter{

	DbAdapter db;
	
	Context appContext;
	/**
	 * Returns false for a null stream or when the text can't be read or imported. When readStream
	 * fails it returns null, which importChannels turns into false.
	 */
	private boolean importChannelStream(InputStream content)
	{
		boolean result=true;
		if(content!=null)
		{
			String resultString = readStream(content);
			result = importChannels(resultString);
			if(!result) return false;
		}
		else
			return false;
		return result;
		
	}
	
	/**
	 * Expects {"Channel":[{name,url,logo,grandma,flat,connected},...]} and stops at the first
	 * insert that fails. On a JSON error the loop ends, rows already inserted stay, and false is
	 * returned.
	 */
	private boolean importChannels(String resultString)
	{
		boolean result=true;
		if(resultString == null)
		{
			result = false;
		}
		else
		{
			try {

				JSONObject files = new JSONObject(resultString);
				JSONArray entries = files.getJSONArray("Channel");
				for (int i=0; i<entries.length(); i++) { 
					String name = entries.getJSONObject(i).getString("name").toString();
					String url = entries.getJSONObject(i).getString("url").toString();
					String logo = entries.getJSONObject(i).getString("logo").toString();
					boolean grandma = entries.getJSONObject(i).getBoolean("grandma");
					boolean flat = entries.getJSONObject(i).getBoolean("flat");
					boolean connected = entries.getJSONObject(i).getBoolean("connected");
					result = db.insertChannel(name, url, logo, grandma, flat, connected);
					if(!result)
					{
						result = false;
						break;
					}
				}
			} catch (JSONException jsone) {

				jsone.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Appends a newline after each line, so lines "a" and "b" give "a\nb\n". Any exception is
	 * caught and null is returned, which both import methods treat as failure. The stream is
	 * closed only after a complete read.
	 */
	private static String readStream(InputStream contentStream)
	{
		String resultString=null;

		try
		{
			if(contentStream != null)
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(contentStream));
				StringBuilder str = new StringBuilder();
				String line = null;
				while((line = in.readLine()) != null) 
				{
					str.append(line + "\n");
				}
				contentStream.close();
				resultString = str.toString();

			}
		}
		catch(Exception e)
		{
		}

		return resultString;

	}
	
	
	
	/**
	 * Expects {"settings":{...}} with the keys read below and writes the same values twice, first
	 * as the "userSettings" row and then as the "defaultSettings" row, each with the string
	 * "false". A failed first insert skips the second. A missing key or a value of the wrong type
	 * ends in false.
	 */
	private boolean importSettings(String content)
	{
		boolean result=true;
		if(content == null)
		{
			result = false;
		}
		else
		{
			try 
			{

				JSONObject settings = new JSONObject(content);
				JSONObject settingsObj = settings.getJSONObject("settings");

				String lastViewedGrandmaChannel = settingsObj.getString("lastviewedgrandmach").toString();
				String lastViewedFlatChannel = settingsObj.getString("lastviewedflatch").toString();
				String lastViewedConnectedChannel = settingsObj.getString("lastviewedconnectedch").toString();
				int defaultVolume = settingsObj.getInt("defaultVol");
				String defaultTheme = settingsObj.getString("defaultheme").toString();
				boolean _3gOr2Gflag = settingsObj.getBoolean("default3GOr2GNotification");

				result = db.insertSettings("userSettings",lastViewedGrandmaChannel,lastViewedFlatChannel,lastViewedConnectedChannel,defaultTheme,defaultVolume,"false",_3gOr2Gflag);
				if(!result)
				{
					result = false;
					return result;
				}
				result = db.insertSettings("defaultSettings",lastViewedGrandmaChannel,lastViewedFlatChannel,lastViewedConnectedChannel,defaultTheme,defaultVolume,"false",_3gOr2Gflag);
				if(!result)
				{
					result = false;
				}
			} catch (JSONException jsone) 
			{
				jsone.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	public DataImporter(Context appContext){
		db = DbAdapter.getInstance(appContext);
		this.appContext = appContext;
	}
	/**
	 * Returns false at once when either stream is null. It returns true only when the data is in
	 * place at the end, either imported now or found complete from an earlier run.
	 */
	public final boolean importAll(InputStream channelsContent, InputStream settingsContent) throws IOException {

		boolean result=false ;
		if(channelsContent != null && settingsContent != null){

			db.open();
			
			// When hasMultipleSettings is false, settings are imported first and then channels;
			// otherwise only the channel import may be redone.
			if(!db.hasMultipleSettings()){
				
				if(settingsContent!= null){
					
					boolean settingsResult = importSettings(readStream(settingsContent));
					if(!settingsResult)
						return result;
					else{
						// Set before the channels go in, so a failure during the channel import
						// leaves "onProgress" for the next run to clear and repeat.
						db.setInitStatus("onProgress");
					}
				}
				try {
					db.open();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if(!importChannelStream(channelsContent)){
					return result;	
				}
				else{
					db.setInitStatus("true");
					channelsContent.close();
					settingsContent.close();
				}
			}else{
				settingsContent.close();
				String initStatus = db.getInitStatus();
				// A status of "true" means an earlier run finished, so nothing is imported again.
				if(initStatus.compareTo("true") == 0)
				{
					channelsContent.close();
					db.close();
					return true;
				}
				else if(initStatus.compareTo("onProgress") == 0)
				{
					// Channels left by an interrupted run are removed so the reimport doesn't
					// insert them twice.
					db.clearChannels();
				}
					db.setInitStatus("onProgress");
					// presets are only inserted when none exist yet
					if(!importChannelStream(channelsContent) || (!db.hasPresets() && !db.insertPresets())){
						return result;
					}
					db.setInitStatus("true");
				}
			db.close();
			result = true;
		}
		return result;
	}
}
