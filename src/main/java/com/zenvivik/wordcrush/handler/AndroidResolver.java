/*
 * Implements the game's AndroidActionResolver callbacks. It records and reads a purchased flag,
 * shows interstitial ads through PlayServices only while that flag is false, forwards analytics
 * strings to PlayServices.track and shows a hint dialog. Work that touches the UI is posted with
 * runOnUiThread to the Activity held in a static field, which each new instance overwrites.
 */
package com.zenvivik.wordcrush.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenvivik.handler.AndroidActionResolver;
import com.zenvivik.handler.StoreType;
import com.zenvivik.platform.PlayServices;

/**
 * Purchase state lives in the "com.zenvivik.wordcrush" preferences file, which
 * SharedPreferenceHandler also uses.
 */
public class AndroidResolver implements AndroidActionResolver {

	private final static String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; 
	private static Activity activity;
	SharedPreferences sharedpreferences;

	public AndroidResolver(Activity act) {

		activity = act;
		sharedpreferences = activity.getSharedPreferences("com.zenvivik.wordcrush", Context.MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously, so an isPurchased call right after it returns true and onShowAd
	 * stops showing ads.
	 */
	public void setPurchased() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("is_purchased", true);

		System.out.println("sharedpreferencessharedpreferencessharedpreferences");
		editor.commit();
	}

	@Override
	public boolean isPurchased() {
		System.out.println("sharedpreferencessharedpreferencessharedpreferences>>>>>>>>>>>>>"+sharedpreferences.getBoolean("is_purchased", false));
		// A missing key reads as false, so a fresh install counts as unpurchased.
		return sharedpreferences.getBoolean("is_purchased", false);
	}

	@Override
	public void shareWhatsApp() {

	}

	@Override
	public void showAds() {
		// onShowAd runs on the UI thread, whatever thread calls showAds.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				onShowAd();
			}
		});

	}

	@Override
	public void showChartBoost() {

	}

	@Override
	public void trackAnalytics(Long score) {
		// A score of 42 is tracked as "score 42".
		PlayServices.track("score " + score);
	}

	@Override
	public void trackGameClickEvent() {

	}
	
	@Override
	public void initializeAds(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public void onShowAd() {

		if (!isPurchased()) {
			PlayServices.showAd("interstitial");
		}
	}

	@Override
	public void showHintPopup() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

				// set title
				alertDialogBuilder.setTitle("Your Hint");
				// set dialog message
				alertDialogBuilder
				.setMessage("You don't have enough hints, Click 'Get Hint' Button to Earn more hints")
				.setPositiveButton("ok",new DialogInterface.OnClickListener() {
					// The handler is empty; the dialog's own button handling dismisses it.
					public void onClick(DialogInterface dialog,int id) {
					}
				});


				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
	}

	@Override
	public void trackAnalytics(String event, String level, long gameIndex) {
		// Tracking happens only when StoreType.GOOGLESTORE is true. Event "win", level "3" and
		// index 7 are tracked as "win 3 7".
		if (StoreType.GOOGLESTORE) {
			PlayServices.track(event + " " + level + " " + gameIndex);
		}
	}
}
