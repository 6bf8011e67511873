/*
 * Exercises the daily reminder and push notification paths under Robolectric. A boot broadcast,
 * and the RetriggerAlarm receiver, schedule a daily repeating alarm that starts MyAlarmService at
 * 18:45. The service posts a notification naming today's pack, then broadcasts to RetriggerAlarm,
 * which closes the daily loop. Setting the notifications flag to false in the shared preferences
 * stops both the boot alarm and the service's notification. A GCM receive broadcast turns its
 * title and message extras into a notification, unless its type is send-error or deleted-messages.
 */
package com.zenvivik.wordcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenvivik.wordcrush.notification.Constants;
import com.zenvivik.wordcrush.notification.MyAlarmService;
import com.zenvivik.wordcrush.notification.RetriggerAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * JUnit builds a new instance for each test, so these are fetched fresh from that test's
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	private void disableNotifications() {
		// Mode 0 is MODE_PRIVATE. commit writes synchronously, so the receiver and service read
		// the flag at once.
		app.getSharedPreferences(Constants.PREFERENCE_NAME, 0).edit()
				.putBoolean(Constants.IS_NOTIFICATIONS_ENABLED, false).commit();
	}

	/** The next alarm starts MyAlarmService daily at 18:45, the given number of days ahead at most. */
	private void assertDailyAlarm(int withinDays) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(MyAlarmService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Hour and minute are read in the default time zone, so 18:45 means local time.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, at.get(Calendar.MINUTE));
		// Worked bounds: a boot at 10:00 gives an alarm 8h45m ahead, and a boot at 20:00 gives one
		// 22h45m ahead; both fall within one day. The retrigger case allows up to two days.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= withinDays * AlarmManager.INTERVAL_DAY);
	}

	@Test
	public void bootSetsTheDailyAlarm() {
		// The broadcast reaches manifest receivers only once the main looper is idled.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertDailyAlarm(1);
	}

	@Test
	public void bootSetsNoAlarmWhenDisabled() {
		disableNotifications();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void alarmPostsTheDailyPackAndRetriggersForTomorrow() {
		// startCommand, with flags 0 and start id 1, runs onStartCommand directly.
		Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		// The text uses today's English weekday in capitals, for example "MONDAY pack is unlocked
		// now".
		String day = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH)
				.toUpperCase(Locale.ENGLISH);
		assertEquals(day + " pack is unlocked now", shadowOf(posted.get(0)).getContentText().toString());
		assertEquals("Play Daily Pack", shadowOf(posted.get(0)).getContentTitle().toString());

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The service's last broadcast must target RetriggerAlarm. The test then calls onReceive
		// itself instead of relying on delivery.
		Intent retrigger = sent.get(sent.size() - 1);
		assertEquals(RetriggerAlarm.class.getName(), retrigger.getComponent().getClassName());
		new RetriggerAlarm().onReceive(app, retrigger);
		// The re-set alarm can lie up to two days ahead.
		assertDailyAlarm(2);
	}

	@Test
	public void alarmPostsNothingWhenDisabled() {
		disableNotifications();
		Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void pushMessageBecomesANotification() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("title", "New words");
		push.putExtra("message", "Ten new puzzles today");
		// It is sent ordered, and the receiver must copy the title and message extras into the
		// notification.
		app.sendOrderedBroadcast(push, null);
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("New words", shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals("Ten new puzzles today", shadowOf(posted.get(0)).getContentText().toString());
	}

	@Test
	public void sendErrorsAndDeletedNoticesMakeNoNotification() {
		for (String type : new String[] { "send_error", "deleted_messages" }) {
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
			// With message_type set, GoogleCloudMessaging reports that type instead of a plain
			// message, and neither type may produce a notification.
			push.putExtra("message_type", type);
			push.putExtra("title", "x");
			app.sendOrderedBroadcast(push, null);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
