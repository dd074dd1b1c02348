/*
 * The four TV type names are the values other classes compare with currentTv; the flags beside
 * them are mutable statics shared by every activity.
 */
package org.melnonix.channels.funTv;

/**
 * Shared TV type names and app-wide state.
 */
final class TvConstants {
	public static String grandmaTvName = "Grandma TV";
	public static String flatTvName = "Flat TV";
	public static String connectedTvName = "Connected TV";
	public static String fullscreenTvName = "Fullscreen TV";

	/**
	 * Starts null; code that calls currentTv.equals needs it assigned first.
	 */
	public static String currentTv;
	/**
	 * Starts null until assigned; used as the intent extra key for the channel name.
	 */
	public static String channelExtraKey;

	public static boolean connectivityWatched;
	public static boolean warnOnMobileData;
	public static int networkErrorWhat = 6;
	public static boolean networkWarningPending= false;
	public static boolean reserved = false;

}
