/*
 * Receives GCM broadcasts and turns each one that is neither a send error nor a deleted-messages
 * notice into a system notification. onReceive classifies the intent with
 * GoogleCloudMessaging.getMessageType and stores the context in ctx, which sendNotification then
 * reads. It reports RESULT_OK after every branch. The notification text comes from the intent's
 * ticker, title and message extras, and tapping the notification opens AndroidLauncher.
 */
package com.zenvivik.wordcrush.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.zenvivik.wordcrush.AndroidLauncher;
import com.zenvivik.wordcrush.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {    
	static final String TAG = "GCM receiver";

	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	Context ctx;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The Intent contains a message type constant, obtained with getMessageType()
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// sendNotification reads ctx for the system service, the launch Intent and the
		// PendingIntent, so ctx must be set first.
		ctx = context;
		String messageType = gcm.getMessageType(intent);

		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			// Send errors are ignored
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			// Deleted messages are ignored
		} else {
			// Any other message is shown as a notification
			sendNotification(intent, context);
		}
		setResultCode(Activity.RESULT_OK); //Report the message as received to GCM
		
	}

	private void sendNotification(Intent intent, Context context) {

		mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);


		Resources res = context.getResources();

		Intent mIntent =  new Intent(ctx,AndroidLauncher.class); 

		String tickerText = intent.getStringExtra("ticker");
		String title = intent.getStringExtra("title");
		String messageToShow = intent.getStringExtra("message");

		// FLAG_CANCEL_CURRENT cancels any PendingIntent left by an earlier notification for the
		// same Intent and request code 0 before it creates this one.
		PendingIntent contentIntent    = 
				PendingIntent.getActivity(ctx, 0,
						mIntent,PendingIntent.FLAG_CANCEL_CURRENT
						);
		
		
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(ctx)
		.setSmallIcon(R.drawable.notify_cubeclash)                        
		.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.notify_cubeclash))                               
		.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)

		.setTicker(tickerText)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(true)
		.setContentTitle(title)
		.setContentText(messageToShow);

		mBuilder.setContentIntent(contentIntent);
		Notification n = mBuilder.build();

		// DEFAULT_SOUND is not among the defaults. The tone is the raw resource notification_tone,
		// addressed by an android.resource URI built from the package name and the resource id.
		String path = "android.resource://" + context.getPackageName() + "/" + R.raw.notification_tone;
		n.sound = Uri.parse(path);
		// A null tag and the fixed id 1234 make each new message replace the previous notification
		// instead of adding another.
		mNotificationManager.notify(null, 1234, n);
	}
}
