/*
 * Starts AndroidLauncher under Robolectric, with ShadowAndroidGraphics answering libGDX's OpenGL
 * check, and checks how it hands the game its platform objects and answers platform calls. Billing
 * answers come from PlayServices' static paid flag, which setPaid changes by reflection. The After
 * hook resets that flag and the shared adsShown list, so no test leaks state into the next. Hints
 * are credited, and ads turned off, only while paid is true.
 */
package com.zenvivik.wordcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvivik.game.WordBrain;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.platform.PlayServices;
import com.zenvivik.wordcrush.handler.SharedPreferenceHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

	private AndroidLauncher start() {
		// setup drives the activity through create, start and resume, so the game listener exists
		// by the time this returns.
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/** Test-only: what the billing stand-in answers. */
	static void setPaid(boolean paid) throws Exception {
		// paid is package-private in another package, hence reflection; it is static, so set takes
		// null as the target.
		Field field = PlayServices.class.getDeclaredField("paid");
		field.setAccessible(true);
		field.set(null, paid);
	}

	@After
	public void unpaid() throws Exception {
		setPaid(false);
		PlayServices.adsShown.clear();
	}

	@Test
	public void runsWordBrainWithTheStoredFirstInstallStatus() {
		// The first-install flag is stored before launch, and the launcher must pass it on to
		// WordBrain.
		new SharedPreferenceHandler(org.robolectric.RuntimeEnvironment.getApplication()).setFirstInstall();
		AndroidLauncher launcher = start();
		WordBrain game = (WordBrain) launcher.getApplicationListener();
		assertTrue(game.isFirstInstall());
		// Reference equality: the launcher itself must serve as both the platform interface and
		// the social handler.
		assertTrue(game.platformInterface == launcher && game.socialHandler == launcher);
	}

	@Test
	public void platformCalls() {
		AndroidLauncher launcher = start();
		launcher.showToast("Play 30% of unlocked game to unlock next category");
		// Idling the main looper runs pending UI work, so the latest toast is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Play 30% of unlocked game to unlock next category", ShadowToast.getTextOfLatestToast());

		// The argument is added to a running total, and 0 resets it: 1 gives 1, then 2 gives 3,
		// then 0 gives 0.
		assertEquals(1, launcher.getAndSetSession(1));
		assertEquals(3, launcher.getAndSetSession(2));
		assertEquals(0, launcher.getAndSetSession(0));

		launcher.showPrivacyPolicy();
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		launcher.showReviewPopup();
		Intent review = shadowOf(launcher).getNextStartedActivity();
		assertEquals("market://details?id=com.example.wordcrush", review.getDataString());

		// Login leaves the player signed out, and submitted scores are appended to PlayServices'
		// list in order, so the last entry must be 600.
		launcher.Login();
		assertFalse(launcher.getSignedIn());
		launcher.submitScore(600);
		assertEquals(Long.valueOf(600), PlayServices.submittedScores.get(PlayServices.submittedScores.size() - 1));

		launcher.finishGame();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void purchasesAreCreditedOnlyWhenPaid() throws Exception {
		AndroidLauncher launcher = start();
		long hints = GamePreferenceHandler.getHintCount();
		// While unpaid, each product index from 0 to 5 must leave hints and the purchased state
		// unchanged, and ads still show.
		for (int i = 0; i <= 5; i++) {
			launcher.inAppPurchase(i);
		}
		assertEquals(hints, GamePreferenceHandler.getHintCount());
		assertFalse(launcher.resolver.isPurchased());
		launcher.showAppLovin();
		assertEquals(1, PlayServices.adsShown.size());

		setPaid(true);
		// Paid credits, traced: product 0 adds 10 hints, product 1 adds 30 (running total 40), and
		// product 3 adds 100 (total 140). Of these three, only product 3 sets the purchased state.
		launcher.inAppPurchase(0);
		assertEquals(hints + 10, GamePreferenceHandler.getHintCount());
		launcher.inAppPurchase(1);
		assertEquals(hints + 40, GamePreferenceHandler.getHintCount());
		assertFalse(launcher.resolver.isPurchased());
		launcher.inAppPurchase(3);
		assertEquals(hints + 140, GamePreferenceHandler.getHintCount());
		assertTrue(launcher.resolver.isPurchased());
		// Once purchased, neither AppLovin nor Amazon ads are shown, so the list stays at one
		// entry.
		launcher.showAppLovin();
		launcher.showAmazoneAds();
		assertEquals(1, PlayServices.adsShown.size());
	}

	@Test
	public void theOfferAndAdsFreeProductsTurnOffAdsWithoutHints() throws Exception {
		setPaid(true);
		AndroidLauncher launcher = start();
		long hints = GamePreferenceHandler.getHintCount();
		// Product 5, when paid, sets the purchased state without adding any hints.
		launcher.inAppPurchase(5);
		assertTrue(launcher.resolver.isPurchased());
		assertEquals(hints, GamePreferenceHandler.getHintCount());
	}
}
