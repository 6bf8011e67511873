/*
 * Gets the broadcast sent after each daily notification and, if notifications are enabled,
 * replaces the repeating MyAlarmService alarm with one starting at 18:45 the next day. The cancel
 * step and the new alarm both build the same intent with request code 0, so the old PendingIntent
 * is dropped before a fresh one is registered.
 */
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
 * Reschedules the daily notification alarm for the next day.
 */
public class RetriggerAlarm extends BroadcastReceiver {
 
	
	AlarmManager mAlarmManager;
	PendingIntent pendingIntent;
	private Context mContext;
	private SharedPreferences prefs;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		prefs = context.getSharedPreferences(Constants.PREFERENCE_NAME,0);
		// With no stored flag the default is true, so the alarm is still rescheduled.
		if(prefs.getBoolean(Constants.IS_NOTIFICATIONS_ENABLED, true)){
			
		mAlarmManager =(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// The cancel must come before startAlarmService so that the old repeating alarm is not
		// left alongside the new one.
		cancelIfAnyAlarmStarted();
		startAlarmService();
		}
		
	}
	
	/**
	 * Cancels an already scheduled alarm service
	 */  
	private void cancelIfAnyAlarmStarted(){
		Intent mIntent = new Intent(mContext, MyAlarmService.class);
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0,mIntent, 0);
		// Cancelling the PendingIntent that matches the alarm's intent and request code stops that
		// alarm from firing.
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
		  // These lines set today's 18:45:00, and milliseconds keep whatever value the current
		  // time had.
		  cal_alarm.set(Calendar.HOUR_OF_DAY, 18);// 18 hours
		  cal_alarm.set(Calendar.MINUTE, 45);// 45 min
		  cal_alarm.set(Calendar.SECOND, 0);// 0 sec

		 // always set up for the next day
		   cal_alarm.add(Calendar.DAY_OF_MONTH, 1); 
		 
		  // The shift to the next day is unconditional: a broadcast at 18:45:03 gives 18:45:00 the
		  // following day, as would one at 09:00.
		  setAlarmManager(cal_alarm,interval);
		
	}
	/**
	 * Sets the recurring daily alarm
	 */
	private void setAlarmManager(Calendar c, long interval){
		Intent mIntent = new Intent(mContext, MyAlarmService.class);
		pendingIntent = PendingIntent.getService(mContext, 0,mIntent, 0);
		// The alarm repeats every AlarmManager.INTERVAL_DAY, and RTC_WAKEUP wakes the device at
		// that wall-clock time.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
		AlarmManager.INTERVAL_DAY, pendingIntent);
		}
 
}
