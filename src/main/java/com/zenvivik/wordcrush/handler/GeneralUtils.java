package com.zenvivik.wordcrush.handler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Device and app facts sent to the web service.
 */
public class GeneralUtils {

	public static String getUniqueDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Device name, model and Android version, in that order.
	 */
	public static ArrayList<String> getDeviceInfo() {
		ArrayList<String> info = new ArrayList<String>();
		info.add(Build.DEVICE);
		info.add(Build.MODEL);
		info.add(Build.VERSION.RELEASE);
		return info;
	}
}
