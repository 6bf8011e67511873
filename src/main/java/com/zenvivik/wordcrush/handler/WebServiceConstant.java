/*
 * Static app id, app name and the base URL that WebServiceManager extends with request paths.
 */
package com.zenvivik.wordcrush.handler;

public class WebServiceConstant {
	public static String APP_ID = "99000001";
	public static String APP_NAME = "Word Crush";
	public static String SERVICE_URL = "https://games.example/quick_games_service/index.php";
}
