/*
 * Runs when the alarm starts it as a service. It rereads the enable flag, posts the daily-pack
 * notification and sends an explicit broadcast to RetriggerAlarm to schedule the next alarm. In
 * both branches it stops itself 1.5 seconds later. startNotification is a second path that posts a
 * promotion for another app. It takes the entry from NotificationHendler by an index stored in
 * SharedPreferenceHandler, then advances that index.
 */
package com.zenvivik.wordcrush.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zenvivik.wordcrush.AndroidLauncher;
import com.zenvivik.wordcrush.R;
import com.zenvivik.wordcrush.handler.SharedPreferenceHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class MyAlarmService extends Service {
	private static final String TAG = MyAlarmService.class.getSimpleName();

	AlarmManager mAlarmManager;
	PendingIntent pendingIntent;
	private Context mContext;
	private SharedPreferences prefs;
	
	/**
	 * getDay indexes this with DAY_OF_WEEK minus one, so the order must start with Sunday to line
	 * up with Calendar.SUNDAY = 1.
	 */
	public String[] LEVEL_NAME_ARRY = { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" };
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The application context outlives the service and is used to build the alarm intent in
		// setAlarmManager.
		mContext = getApplicationContext();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The flag is read on every start, so a flag turned off after the alarm was set still
		// stops the notification. With the default of true, notifications stay on until the key is
		// stored as false.
		prefs = getSharedPreferences(Constants.PREFERENCE_NAME,0);
		// Only notify when notifications are enabled
		if(!prefs.getBoolean(Constants.IS_NOTIFICATIONS_ENABLED, true)){
			
			 // Stop the service shortly after
		    new Handler().postDelayed(killService, 1500);
			
			// When disabled, no notification is posted and no broadcast goes to RetriggerAlarm, so
			// the next alarm is not moved forward from here.
			return super.onStartCommand(intent, flags, startId);
		}else{
		   // This runs synchronously, posting the notification and broadcasting to RetriggerAlarm
		   // before the delayed stop is queued.
		   startNotificationDailyWord();
		    // Stop the service shortly after
		    new Handler().postDelayed(killService, 1500);
			return super.onStartCommand(intent, flags, startId);
		}
	
	}

	/**
	 * Both branches of onStartCommand post this with a 1500 ms delay on a Handler tied to the main
	 * thread, so stopSelf ends the service after the notification work.
	 */
	Runnable killService = new Runnable() {
	    public void run() {
	        //close service
	    	stopSelf();
	    }
	};
	/**
	 * Starts the alarm service
	 */
	private void startAlarmService() {

		Date dat = new Date(); // Current date
		Calendar cal_alarm = Calendar.getInstance();
		Calendar cal_now = Calendar.getInstance();
		cal_now.setTime(dat);
		cal_alarm.setTime(dat);
		cal_now.setTime(dat);
		cal_alarm.setTime(dat);

		// The first firing is two minutes after now. setAlarmManager then repeats every
		// 1000*60*60*24 = 86,400,000 ms, which is 24 hours.
		cal_now.add(Calendar.MINUTE, 2);

		setAlarmManager(cal_now, 1000 * 60 * 60 * 24);

	}
	
	/**
	 * Sets the recurring periodic alarm
	 */
	private void setAlarmManager(Calendar c, long interval) {
		// This uses the same component and request code 0 as the receivers, so the PendingIntent
		// matches theirs and a new repeating alarm replaces the earlier one.
		Intent mIntent = new Intent(mContext, MyAlarmService.class);
		pendingIntent = PendingIntent.getService(mContext, 0, mIntent, 0);
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				c.getTimeInMillis(), interval, pendingIntent);
	}
	
	
	private void startNotification(){
		// Prepare intent which is triggered if
		// the
		// notification is selected

		new Random();
		SharedPreferenceHandler prefHndler =  new SharedPreferenceHandler(getApplicationContext());
		NotificationHendler handler =  new NotificationHendler(getApplicationContext());
		// Starting from the stored status, this gets the index of the first promoted app that is
		// not installed, wrapping past the end. It returns -1 when all of them are installed.
		int ind = handler.allAppInstalled(prefHndler.getNotificationStatus());
		
		Intent notificationIntent ;
		String msg = "";
		String title = "";
		int icon = 0;
		// A result of -1 means every promoted app is present, so tapping opens this game with
		// fixed text instead.
		if(ind ==-1 ){
			notificationIntent = new Intent(getApplicationContext(), AndroidLauncher.class);
			 msg = "Most Quirky Word Puzzle Game";
			 title = "Word Crush - Brain Puzzle";
			 icon = R.drawable.notify_cubeclash;
		}else{
			// The NotificationHendler getters index by the stored status, so it must be set to ind
			// before they are called.
			prefHndler.setNotificationStatus(ind);
			 notificationIntent = new Intent(Intent.ACTION_VIEW);
			 notificationIntent.setData(Uri.parse(handler.getNotificationUrl() )); 
			 msg = handler.getNotificationMessage();
			 title = handler.getNotificationtitle();
			 icon = handler.getNotificationIcon();
		}

		// Request code 4 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with that
		// code, so a tap opens the latest target.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 4,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// Prepare notification
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = null;
		
		getResources();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		builder.setContentIntent(contentIntent).setSmallIcon(icon)
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(title).setContentText(msg);
		
		notification = builder.build();
		
		// The sound is assigned after build, so it overrides the builder defaults, which set only
		// lights and vibration.
		notification.sound = Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.notification_tone);
		// The status cycles 0 → 1 → 2 → 0. For example, after showing entry 2 it resets to 0, so
		// the next search starts at the first app.
		if(prefHndler.getNotificationStatus()>=2){
			prefHndler.setNotificationStatus(0);
		}else{
		prefHndler.setNotificationStatus(prefHndler.getNotificationStatus()+1);
		}
		
		// The fixed id 1234 makes a new promotion replace the previous one instead of stacking.
		nm.notify(null, 1234, notification);
	}
	
	private void startNotificationDailyWord(){
		// Prepare intent which is triggered if
		// the notification is selected
		String msg = "";
		
		Intent notificationIntent ;
			// If getDay returns "wednesday", the text reads "WEDNESDAY pack is unlocked now".
			msg = getDay().toUpperCase()+" pack is unlocked now";
			String title = "Play Daily Pack";
			int icon = R.drawable.notify_cubeclash;
			
			notificationIntent = new Intent(getApplicationContext(), AndroidLauncher.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 4,
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			// Prepare notification
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notification = null;
			
			getResources();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

			builder.setContentIntent(contentIntent).setSmallIcon(icon)
					.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true)
					.setContentTitle(title).setContentText(msg);
			
			notification = builder.build();
			
			notification.sound = Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.notification_tone);
			// Id 1122 differs from the promotion's 1234, so the two never replace each other. A
			// later daily notification replaces the earlier one.
			nm.notify(null, 1122 ,notification);
			
			// RetriggerAlarm receives this explicit broadcast, cancels the current alarm and sets
			// the next one for 18:45 the following day.
			sendBroadcast(new Intent(getApplicationContext(), RetriggerAlarm.class));
	}
	
	
	// Method to determine which word pack to start for daily
	private String getDay() {
		GregorianCalendar calendar = new GregorianCalendar();
		Date date = new Date();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and subtracting one gives 0–6. For
		// example, Thursday is 5, which gives index 4, "thursday".
		int day = calendar.get(Calendar.DAY_OF_WEEK) -1 ;
		return LEVEL_NAME_ARRY[day];
	}
 
}
