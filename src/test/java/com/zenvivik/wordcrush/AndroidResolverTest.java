/*
 * Builds an AndroidResolver on a plain Robolectric activity. It checks that the hint dialog shows
 * the expected message, and that ads reach PlayServices until setPurchased is called, after which
 * neither showAds nor onShowAd adds to adsShown.
 */
package com.zenvivik.wordcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.zenvivik.platform.PlayServices;
import com.zenvivik.wordcrush.handler.AndroidResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidResolverTest {

	@Test
	public void hintDialogShowsAndAdsStopOnceBought() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidResolver resolver = new AndroidResolver(activity);
		resolver.showHintPopup();
		// Idling runs the queued UI work, so the latest dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("You don't have enough hints, Click 'Get Hint' Button to Earn more hints",
				shadowOf(dialog).getMessage().toString());

		// adsShown is static and shared across tests, so it is cleared before counting.
		PlayServices.adsShown.clear();
		resolver.showAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PlayServices.adsShown.size());
		resolver.setPurchased();
		resolver.showAds();
		resolver.onShowAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PlayServices.adsShown.size());
	}
}
