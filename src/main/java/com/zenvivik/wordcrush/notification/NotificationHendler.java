/*
 * Keeps parallel tables of promoted apps and serves the entry at the index stored as the
 * notification status in SharedPreferenceHandler. Each of the four getters reads that stored
 * index, so the caller sets it first. allAppInstalled uses PackageManager lookups to find an app
 * the user lacks.
 */
package com.zenvivik.wordcrush.notification;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvivik.wordcrush.R;
import com.zenvivik.wordcrush.handler.SharedPreferenceHandler;

public class NotificationHendler {
	
	/**
	 * The five arrays are parallel: index i in each refers to the same app, so they must keep the
	 * same length and order.
	 */
	private String[] urls = new String[]{"https://play.google.com/store/apps/details?id=com.zenvivik.wordsearch","https://play.google.com/store/apps/details?id=com.zenvivik.unblock","https://play.google.com/store/apps/details?id=com.milestonestudioz.cubeclash"};
	
	private String[] message = new String[]{"Word Search Classic","New & Addictive Challenging Puzzle Game","Pattern World"};
	
	private String[] title = new String[]{"Word Search","Unlock My Car","Cube Clash"};
	
	private String[] appInstalled = new String[]{"com.zenvivik.wordsearch","com.zenvivik.unblock","com.milestonestudioz.cubeclash"};
	
	private int[] notification_icon = new int[]{R.drawable.notify_wordsearch,R.drawable.notify_unlockmycar,R.drawable.notify_cubeclash};
	
	private String notificationURL ;
	private String notificationText;
	private String notificationTitle;
	
	Context _ctx;
	SharedPreferenceHandler sharedPref;
	
	public NotificationHendler(Context  activity){
		this._ctx =activity;
		sharedPref =  new SharedPreferenceHandler(_ctx);
	}
	/**
	 * The stored status must lie in 0–2, the bounds of these arrays.
	 */
	public String getNotificationUrl(){
		return urls[sharedPref.getNotificationStatus()];
	}
	public String getNotificationMessage(){
		return message[sharedPref.getNotificationStatus()];
	}
	
	public String getNotificationtitle(){
		return title[sharedPref.getNotificationStatus()];
	}
	public int getNotificationIcon(){
		return notification_icon[sharedPref.getNotificationStatus()];
	}
	
	public boolean appInstalledOrNot(int index){
        PackageManager pm = _ctx.getPackageManager();
        boolean app_installed = false;
        try {
               // getPackageInfo throws NameNotFoundException when the package is absent, and that
               // exception is the not-installed signal.
               pm.getPackageInfo(appInstalled[index], PackageManager.GET_ACTIVITIES);
               app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
               app_installed = false;
        }
        return app_installed;
 }
	// Returns the first app index, starting at index and wrapping around, that is not installed; -1 if all are
	public int allAppInstalled(int index){
		int max_length = appInstalled.length;
		// The scan runs from the start index toward the end of the array. On an installed last
		// entry it restarts at 0 and stops before the start index.
		for(int i = index;i<max_length;i++){
			if(!appInstalledOrNot(i)){
				return i;
			}else if(i==appInstalled.length-1){
				// Setting i to -1 makes it 0 after the increment, and the bound becomes the start
				// index, so each index is checked once. For example, with index 1 and apps 1 and 2
				// installed, the checks go 1, 2, 0, and it returns 0 if app 0 is missing or -1 if
				// not.
				i =-1;
				max_length=index;
			}

		}
		// This is reached when every app is installed. It is also reached when index is 3 or more,
		// because the loop body never runs.
		return -1;
	}
}
