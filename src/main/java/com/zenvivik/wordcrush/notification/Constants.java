/*
 * Holds the shared preference file name and the key for the notifications-enabled flag.
 */
package com.zenvivik.wordcrush.notification;

public class Constants {
	public static String PREFERENCE_NAME = "prefs";
	public static String IS_NOTIFICATIONS_ENABLED = "IS_NOTIFICATIONS_ENABLED";
}
