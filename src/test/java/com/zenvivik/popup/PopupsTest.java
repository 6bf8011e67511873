/*
 * Drives the game's popups through GameTestBase's screen, get, tap, key and frames helpers, where
 * get looks members up by name. Each test opens a screen, taps popup buttons, and checks the
 * popup's visibility, the stored hint count, and the calls that the mocked platform and net
 * objects received. No purchase here is paid, so every test expects buying to leave the hint count
 * unchanged and isPurchased false.
 */
package com.zenvivik.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvivik.GameTestBase;
import com.zenvivik.handler.GamePreferenceHandler;

import org.junit.Test;

public class PopupsTest extends GameTestBase {

	private void tap(Object popup, String button) {
		tap(get(popup, button));
	}

	/**
	 * The order matters: btnPlay opens the level list, then the stored current game is set, and
	 * only then is row 3 of the topic tapped. The tests use 15 to get the review popup and 21 or
	 * 42 to get the offer popup.
	 */
	private void openFromLevelList(int topic, int currentGame) {
		tap(get(screen(), "btnPlay"));
		GamePreferenceHandler.putCurrentGame(currentGame);
		tapRow(topic, 3);
	}

	@Test
	public void moreHintsButtonsAskBillingWhichStaysUnpaidAndClose() {
		openTopic(0);
		long hints = GamePreferenceHandler.getHintCount();
		// Products 0 to 3 sit on buttons btn1 to btn4, so each tap must reach inAppPurchase with
		// the index one lower than the button number.
		for (int product = 0; product < 4; product++) {
			tap(get(screen(), "btnMore"));
			MoreHintPopup popup = get(screen(), "moreHintPopup");
			assertTrue(popup.isVisible());
			frames(30);
			tap(popup, "btn" + (product + 1));
			verify(platform).inAppPurchase(product);
			assertFalse(popup.isVisible());
		}
		// None of the four requests was paid, so the hint count must be where it started.
		assertEquals(hints, GamePreferenceHandler.getHintCount());
		assertFalse(platform.isPurchased());
		tap(get(screen(), "btnMore"));
		MoreHintPopup popup = get(screen(), "moreHintPopup");
		frames(30);
		tap(popup, "btnClose");
		assertFalse(popup.isVisible());
	}

	@Test
	public void adsFreeBuysAndClosesInEveryMode() {
		// The assertion message below names the screen class, so a failure shows which topic's
		// screen kept the popup open.
		for (int topic : new int[] { 0, 4 }) {
			startGame();
			openTopic(topic);
			tap(get(screen(), "btnAdsFree"));
			AdsFreePopup popup = get(screen(), "adsFreePopup");
			assertTrue(popup.isVisible());
			frames(30);
			tap(popup, "btnClose");
			assertFalse(screen().getClass().getSimpleName(), popup.isVisible());

			tap(get(screen(), "btnAdsFree"));
			popup = get(screen(), "adsFreePopup");
			frames(30);
			tap(popup, "btnDone");
			// The ads-free product is index 4.
			verify(platform).inAppPurchase(4);
			assertFalse(popup.isVisible());
		}
	}

	@Test
	public void reviewNowAddsThreeHintsOnce() {
		// Current game 15 brings up the review popup on the level screen.
		openFromLevelList(0, 15);
		ReviewPopup review = get(screen(), "review");
		assertTrue(review.isVisible());
		long hints = GamePreferenceHandler.getHintCount();
		tap(review, "btnNow");
		assertFalse(review.isVisible());
		assertEquals(hints + 3, GamePreferenceHandler.getHintCount());
		// Review now must open the store page and credit exactly three hints.
		verify(net).openURI("https://play.google.com/store/apps/details?id=com.zenvivik.wordcrush");

		// Two back presses return to a screen with btnPlay, so the level list can be opened again.
		key(Input.Keys.ESCAPE);
		key(Input.Keys.ESCAPE);
		// Once the review has been given, current game 30 shows no review popup, and the
		// three-hint bonus is not paid a second time.
		openFromLevelList(0, 30);
		assertNull(get(screen(), "review"));
		assertEquals(hints + 3, GamePreferenceHandler.getHintCount());
	}

	@Test
	public void reviewLaterCloses() {
		openFromLevelList(2, 15);
		ReviewPopup review = get(screen(), "review");
		long hints = GamePreferenceHandler.getHintCount();
		tap(review, "btnLater");
		assertFalse(review.isVisible());
		assertEquals(hints, GamePreferenceHandler.getHintCount());
	}

	@Test
	public void offerCountsDownBuysAndCloses() throws InterruptedException {
		// Current game 21 shows the offer popup, and its offer button must already be on the
		// popup's stage.
		openFromLevelList(1, 21);
		OfferPopup offer = get(screen(), "offerPopup");
		assertTrue(offer.isVisible());
		assertTrue(((com.badlogic.gdx.scenes.scene2d.Stage) get(offer, "stage")).getActors()
				.contains(get(offer, "btnOffer"), true));
		// No frame runs during the 1.5-second sleep, so the countdown value must fall on its own
		// clock rather than per frame.
		int time = get(offer, "time");
		Thread.sleep(1500);
		assertTrue((Integer) get(offer, "time") < time);
		// One frame draws the countdown, so font2's cache holds a layout that can be inspected.
		frames(1);
		// The countdown, e.g. "04:58", is laid out on one line.
		assertEquals(1, ((BitmapFont) get(offer, "font2")).getCache().getLayouts().first().runs.size);
		tap(offer, "btnDone");
		// The offer is product 5. The request stays unpaid, so purchases remain off.
		verify(platform).inAppPurchase(5);
		assertFalse(offer.isVisible());
		assertFalse(platform.isPurchased());

		key(Input.Keys.ESCAPE);
		key(Input.Keys.ESCAPE);
		// Current game 42 shows the offer again, and this time it is closed without buying.
		openFromLevelList(1, 42);
		offer = get(screen(), "offerPopup");
		tap(offer, "btnClose");
		assertFalse(offer.isVisible());
	}
}
