/*
 * Receives connectivity broadcasts and reports roaming, a lost connection and, when
 * warnOnMobileData is set, mobile data to the menu activity's handler as messages 7,
 * networkErrorWhat and 8. The roaming and mobile reports also set
 * TvConstants.networkWarningPending. The WIFI case does nothing.
 */
package org.melnonix.channels.funTv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Turns connectivity broadcasts into messages on the activity's handler, which must already be set
 * by registerHandler.
 */
public class ConnectivityListener extends BroadcastReceiver 
{
	final FunTvMenuActivity activity;
	SharedHandlerHolder holder = new SharedHandlerHolder();

	public ConnectivityListener (FunTvMenuActivity activity)
	{
		this.activity = activity;
	}
	
	public void onReceive(Context context, Intent intent)
	{	
		// getParcelableExtra returns null when the broadcast carries no network info; then no
		// message is sent.
		NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		
		// A single broadcast can post several messages, for example roaming and mobile together.
		if(networkInfo != null)
		{
			if(networkInfo.isRoaming())
			{
				activity.handler.sendEmptyMessage(7);
				TvConstants.networkWarningPending = true;
			}
		
			if(networkInfo.isConnected() == false)
			{
				activity.handler.sendEmptyMessage(TvConstants.networkErrorWhat);
			}
			
			// Android names the network types in upper case, e.g. "MOBILE" and "WIFI".
			if(networkInfo.getTypeName().compareTo("MOBILE") == 0 && TvConstants.warnOnMobileData)
			{
				activity.handler.sendEmptyMessage(8);
				TvConstants.networkWarningPending = true;
			}
			
			if(networkInfo.getTypeName().compareTo("WIFI") == 0)
			{
				
			}
		}
	}
}
