package com.zenvivik.wordcrush.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedules the daily notification alarm when notifications are enabled.
 */
public class BootReceiver extends BroadcastReceiver {
 
	
	AlarmManager mAlarmManager;
	PendingIntent pendingIntent;
	private Context mContext;
	private SharedPreferences prefs;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		prefs = context.getSharedPreferences(Constants.PREFERENCE_NAME,0);
		// A missing key counts as enabled. When disabled, nothing is scheduled and any alarm set
		// earlier is left as it is.
		if(prefs.getBoolean(Constants.IS_NOTIFICATIONS_ENABLED, true)){
		mAlarmManager =(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		cancelIfAnyAlarmStarted();
		startAlarmService();
		}
		
	}
	
	/**
	 * Cancels an already scheduled alarm service
	 */  
	private void cancelIfAnyAlarmStarted(){
		// This uses the same explicit intent and request code 0 as setAlarmManager, so it matches
		// the alarm's PendingIntent and cancels it before a new one is registered.
		Intent mIntent = new Intent(mContext, MyAlarmService.class);
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0,mIntent, 0);
		pendingIntent.cancel();
	}
	
	/**
	 * Starts the alarm service
	 */
	private void startAlarmService(){
		long interval = prefs.getLong("NOTIFICATION_INTERVAL1", 1000*60*60*24);
		 Date dat = new Date(); // Current date
		 Calendar cal_alarm = Calendar.getInstance();
		 Calendar cal_now = Calendar.getInstance();
		 cal_now.setTime(dat);
		 cal_alarm.setTime(dat);
		 cal_now.setTime(dat);
		 cal_alarm.setTime(dat);
		  // The target is 18:45:00 today in the device time zone. At 20:00 it moves to tomorrow
		  // 18:45; at 10:00 it stays today.
		  cal_alarm.set(Calendar.HOUR_OF_DAY, 18);// 18 hours
		  cal_alarm.set(Calendar.MINUTE, 45);// 45 min
		  cal_alarm.set(Calendar.SECOND, 0);// 0 sec

		 // if that time has already passed today, set up for the next day
		  if (cal_alarm.before(cal_now)) {
		   cal_alarm.add(Calendar.DAY_OF_MONTH, 1); 
		 }
		 
		  setAlarmManager(cal_alarm,interval);
		
	}
	/**
	 * Sets the recurring daily alarm
	 */
	private void setAlarmManager(Calendar c, long interval){
		Intent mIntent = new Intent(mContext, MyAlarmService.class);
		pendingIntent = PendingIntent.getService(mContext, 0,mIntent, 0);
		// RTC_WAKEUP fires at wall-clock time even while the device sleeps, then repeats every
		// INTERVAL_DAY.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
		AlarmManager.INTERVAL_DAY, pendingIntent);
		}
 
}
