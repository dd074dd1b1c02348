package org.melnonix.channels.funTv;

import android.os.Handler;

/*
 	Holds a shared Handler so other components can post to it.
*/

public final class SharedHandlerHolder{
	
	private String tag="FunTV";
	private static SharedHandlerHolder instance = null;
	
	public  Handler handler=null;
	   
	/**
	 * Created on the first call and reused after that; handler stays null until setHandler is
	 * called.
	 */
	public static SharedHandlerHolder getInstance()
	{
		if( instance ==null )
		{
		instance = new SharedHandlerHolder();
		}
		return instance;
	}
	
	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
}
