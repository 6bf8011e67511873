/*
 * JUnit tests for the screens around the puzzles, run through the headless harness: the home,
 * level, settings and daily lists, the help popup, and platform calls checked on the Mockito spy
 * of DesktopLauncher and on the mocked Net. Back and Escape handling is checked on each screen.
 * The same test checks that a left screen has released its stage and its textures, by counting the
 * GL texture names still live in the GL mock.
 */
package com.zenvivik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zenvivik.GameTestBase;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.popup.AdsFreePopup;
import com.zenvivik.popup.HelpPopup;

import org.junit.Test;

import java.util.Calendar;

public class ScreensTest extends GameTestBase {

	private void tap(String button) {
		// Reads the current screen's field of that name by reflection and taps the middle of that
		// actor.
		tap((Actor) get(screen(), button));
	}

	@Test
	public void topicListShowsProgressAndLockedRowsToast() {
		// Five played words in slot 1 must show as 25% on row 1's label.
		GamePreferenceHandler.putGamesPlayed(1, 5);
		tap("btnPlay");
		assertTrue(screen() instanceof LevelScreen);
		assertEquals(12, rows().size());
		assertEquals("     Five Letter Word\n\n25%", ((TextButton) rows().get(1).getChildren().get(2)).getText().toString());
		for (int topic = 0; topic < 12; topic++) {
			// Rows from 5 on are locked, each with a fifth child as its lock layer.
			assertEquals(topic >= 5, rows().get(topic).getChildren().size == 5);
		}
		// Child 4 of row 6 is the lock layer; tapping it only raises a toast and stays on the
		// list.
		tapRow(6, 4);
		verify(platform).showToast("Play 30% of unlocked game to unlock next category");
		assertTrue(screen() instanceof LevelScreen);
	}

	@Test
	public void settingsSoundOffSilencesTheEffects() {
		tap("btnSetting");
		assertTrue(screen() instanceof SettingScreen);
		tap("sound");
		assertFalse(GamePreferenceHandler.getSoundStatus());
		assertTrue(((Actor) get(screen(), "soundFalse")).isVisible());
		key(Input.Keys.ESCAPE);
		openTopic(0);
		// The mocked Audio keys each sound by its asset path when the game creates it.
		Sound click = sounds.get("sound/tap_final.mp3");
		// Plays from earlier taps are dropped, so only the one-letter selection can count.
		clearInvocations(click);
		spell(((String) get(screen(), "correctWord")).substring(0, 1));
		verify(click, never()).play();

		// Two Escapes lead back from the mode to the list and then home, where Settings is tapped
		// again.
		key(Input.Keys.ESCAPE);
		key(Input.Keys.ESCAPE);
		tap("btnSetting");
		tap("soundFalse");
		assertTrue(GamePreferenceHandler.getSoundStatus());
		key(Input.Keys.ESCAPE);
		openTopic(0);
		spell(((String) get(screen(), "correctWord")).substring(0, 1));
		verify(click).play();
	}

	@Test
	public void settingsRateUsAndTurnOffAds() {
		tap("btnSetting");
		tap("rateUs");
		// Rate us opens its store page through the mocked Net.
		verify(net).openURI("https://play.google.com/store/apps/details?id=com.zenvivik.wordcrush");
		tap("adsOff");
		AdsFreePopup popup = get(screen(), "adsFreePopup");
		assertTrue(popup.isVisible());
	}

	@Test
	public void leaderboardAsksForSignInWhichRefuses() {
		tap("btnLb");
		// getSignedIn stays false after Login, so the leaderboard is never opened.
		verify(platform).Login();
		verify(platform, never()).openLeaderBoard();
		assertFalse(platform.getSignedIn());
	}

	@Test
	public void privacyPolicyOpensThePolicyPage() {
		tap("privacyPolicyButton");
		verify(platform).showPrivacyPolicy();
		// On desktop the policy page opens through Net, at the same address that WebViewActivity
		// loads.
		verify(net).openURI("https://studio.example/privacy-policy.html");
	}

	@Test
	public void howToPlayPopupStepsAndCloses() {
		tap("btnTutotrail");
		HelpPopup help = get(screen(), "help");
		assertTrue(help.isVisible());
		tap((Actor) get(help, "btnRightArrow"));
		// selectedSlide counts from 0 and moves one slide per arrow tap.
		assertEquals(1, (int) (Integer) get(help, "selectedSlide"));
		tap((Actor) get(help, "btnLeftArrow"));
		assertEquals(0, (int) (Integer) get(help, "selectedSlide"));
		// Close shows again once the slides have moved.
		frames(15);
		// Two quick steps land two slides on, on the slides' own places.
		tap((Actor) get(help, "btnRightArrow"));
		tap((Actor) get(help, "btnRightArrow"));
		frames(15);
		// After two quick steps, slide 2 settles at x 34, within half a unit, its own resting
		// place.
		assertEquals(34f, ((Actor[]) get(help, "slide"))[2].getX(), 0.5f);
		tap((Actor) get(help, "btnClose"));
		assertFalse(help.isVisible());
		tap("btnSetting");
		assertTrue(screen() instanceof SettingScreen);
	}

	@Test
	public void backAndEscapeOnEveryScreen() throws InterruptedException {
		// Escape on the home screen ends the game through the platform.
		key(Input.Keys.ESCAPE);
		verify(platform).finishGame();

		for (String button : new String[] { "btnPlay", "btnDaily", "btnSetting" }) {
			// A screen that is left releases its stage, which clears it, and its textures.
			Stage home = stage();
			// The live texture count before entering must equal the count after coming back, so
			// the screen that was left released every texture it made.
			int live = liveTextures.size();
			tap(button);
			// Entering a screen has already released home's stage, whose actors are then cleared.
			assertEquals(0, home.getActors().size);
			Stage left = stage();
			tap("btnBack");
			assertEquals(button, 0, left.getActors().size);
			assertEquals(button, live, liveTextures.size());
			assertTrue(button, screen() instanceof HomeScreenNew);
			tap(button);
			// Escape on each of these screens also returns home.
			key(Input.Keys.ESCAPE);
			assertTrue(button, screen() instanceof HomeScreenNew);
		}

		// Topic 8 is unlocked so that one of the later rows is covered too.
		GamePreferenceHandler.putGamesLock(8, false);
		for (int topic : new int[] { 0, 1, 2, 3, 4, 8 }) {
			int live = liveTextures.size();
			openTopic(topic);
			Stage left = stage();
			tap("btnBack");
			assertEquals(0, left.getActors().size);
			assertTrue(screen() instanceof LevelScreen);
			tapRow(topic, 3);
			// The Android Back key from a mode returns to the list, as the back button does.
			key(Input.Keys.BACK);
			assertTrue(screen() instanceof LevelScreen);
			key(Input.Keys.ESCAPE);
			// After the mode and the list are both left, the live count is back to what it was on
			// the home screen.
			assertEquals("topic " + topic, live, liveTextures.size());
		}

		tap("btnDaily");
		// Today's row is the only daily row without a lock layer.
		tapRow(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, 3);
		assertTrue(screen() instanceof GameScreenDaily);
		Stage left = stage();
		tap("btnBack");
		assertEquals(0, left.getActors().size);
		assertTrue(screen() instanceof DailyScreen);
	}

	@Test
	public void escapeOnTheUnlockScreenGoesOnToTheGame() {
		openTopic(0);
		int live = liveTextures.size();
		GamePreferenceHandler.putProgress(29.5f);
		solve();
		assertTrue(screen() instanceof UnlockScreen);
		// Escape on the unlock screen goes on to a new four-letter screen instead of back to the
		// list.
		key(Input.Keys.ESCAPE);
		assertTrue(screen() instanceof GameScreenFourWord);
		// Both screens released their textures: the four-letter screen that was left and the
		// unlock screen.
		assertEquals(live, liveTextures.size());
	}
}
