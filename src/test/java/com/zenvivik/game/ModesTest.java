/*
 * JUnit tests that play each game mode through the headless harness. They open topics from the
 * level list, spell right and wrong words by touch and drag, ask for hints, and check stored
 * progress, hint counts, unlocks and popups through GamePreferenceHandler. Most checks read the
 * top state's private fields by reflection, so they depend on the game screens' field names. Tests
 * that loop over several topics call startGame again, so each pass begins from cleared preferences
 * and a new game.
 */
package com.zenvivik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zenvivik.GameTestBase;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.Word;
import com.zenvivik.popup.ReviewPopup;
import com.zenvivik.state.State;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class ModesTest extends GameTestBase {

	/** A wrong selection turns its tiles red and shakes them, and the word stays. */
	private void wrong(String selection) {
		State screen = screen();
		String answer = get(screen, "correctWord");
		spell(selection);
		// Only the tile of the first letter is checked: indexOf finds the first shown tile with
		// that letter, the same one press picks for the first letter.
		TextButton tile = (TextButton) tiles()[((String) get(screen, "wrongWord")).indexOf(selection.charAt(0))];
		assertSame(get(screen, "btn_wrong_style"), tile.getStyle());
		assertTrue(tile.hasActions());
		// An unchanged answer shows that a wrong word does not move the puzzle on.
		assertEquals(answer, get(screen, "correctWord"));
	}

	private static String reversed(String word) {
		return new StringBuilder(word).reverse().toString();
	}

	/** One right answer moves to the next word; a wrong one does not. */
	private void rightAndWrong(int topic, Class<? extends State> mode, int gamesPlayedSlot) {
		// topic is the row tapped on the level list, mode is the screen class that row must open,
		// and gamesPlayedSlot is the preferences slot that counts solved words.
		State screen = openTopic(topic);
		assertTrue(screen.getClass().getSimpleName(), mode.isInstance(screen));
		String first = get(screen, "correctWord");
		solve();
		assertSame(screen, screen());
		assertNotEquals(first, get(screen, "correctWord"));
		assertEquals(1, GamePreferenceHandler.getGamesPlayed(gamesPlayedSlot));
		// The reversed answer is used as the wrong selection, which holds only while the answer
		// does not read the same backwards.
		wrong(reversed(get(screen, "correctWord")));
		assertEquals(1, GamePreferenceHandler.getGamesPlayed(gamesPlayedSlot));
	}

	@Test
	public void fourLetters() {
		rightAndWrong(0, GameScreenFourWord.class, 0);
	}

	@Test
	public void fiveLetters() {
		rightAndWrong(1, GameScreenFiveWord.class, 1);
	}

	@Test
	public void picture() {
		rightAndWrong(2, GameScreenPicture.class, 2);
	}

	@Test
	public void hollywood() {
		rightAndWrong(3, GameScreenActors.class, 3);
	}

	@Test
	public void otherTopic() {
		// Rows from 5 on start locked, so topic 7 is unlocked before its row is tapped.
		GamePreferenceHandler.putGamesLock(7, false);
		rightAndWrong(7, GameScreenOther.class, 7);
	}

	@Test
	public void nineLettersTakesBothWordsInEitherOrder() {
		// Topic 4 holds two words, correctWord and correctWord2; finding the second first sets
		// isSecondFinished, and the count rises only once both are found.
		State screen = openTopic(4);
		assertTrue(screen instanceof GameScreenTwoWord);
		wrong(reversed(get(screen, "correctWord")));
		String second = get(screen, "correctWord2");
		spell(second);
		assertTrue(get(screen, "isSecondFinished"));
		spell(get(screen, "correctWord"));
		// 130 frames at 1/30 s each cover about 4.3 s, enough for the solved word to be replaced
		// by the next pair.
		frames(130);
		assertEquals(1, GamePreferenceHandler.getGamesPlayed(4));
		assertNotEquals(second, get(screen, "correctWord2"));
	}

	@Test
	public void dailyPackPlaysTodaysRowOnly() throws InterruptedException {
		tap(get(screen(), "btnDaily"));
		assertTrue(screen() instanceof DailyScreen);
		// Calendar counts Sunday as 1, so this gives 0 for Sunday through 6 for Saturday, the
		// index of today's row.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		for (int day = 0; day < 7; day++) {
			// Every row except today's has a fifth child, the lock layer.
			assertEquals(day != today, rows().get(day).getChildren().size == 5);
		}
		tapRow(today, 3);
		assertTrue(screen() instanceof GameScreenDaily);
		wrong(reversed(get(screen(), "correctWord")));
		spell(get(screen(), "correctWord"));
		// The return to the level list runs through timers, so waitFor sleeps and plays frames
		// until that screen is on top.
		waitFor(LevelScreen.class);
		assertTrue(screen() instanceof LevelScreen);
	}

	@Test
	public void hintShowsOneLetterForOneStoredHintAndNothingAtZero() {
		State screen = openTopic(0);
		long hints = GamePreferenceHandler.getHintCount();
		hint();
		String answer = get(screen, "correctWord");
		// With at least one stored hint, a hint reveals the answer's first letter and takes one
		// from the count.
		assertEquals(answer.substring(0, 1), get(screen, "hintText").toString());
		assertEquals(hints - 1, GamePreferenceHandler.getHintCount());
		GamePreferenceHandler.putHintCount(0);
		// With zero hints stored, the shown text keeps its one letter and the count stays at 0
		// instead of going negative.
		hint();
		assertEquals(answer.substring(0, 1), get(screen, "hintText").toString());
		assertEquals(0, GamePreferenceHandler.getHintCount());
	}

	@Test
	public void nineLettersHintAfterAWrongSelectionShowsTheNextLetter() {
		State screen = openTopic(4);
		String first = get(screen, "correctWord");
		// The first hint shows one letter; the wrong selection has the right length and starts
		// with that letter, and the next hint must still add the second letter.
		hint();
		// As long as the first word, and starting with its first letter.
		spell(first.charAt(0) + reversed(first.substring(1)));
		hint();
		assertEquals(first.substring(0, 2), get(screen, "hintText").toString());
	}

	@Test
	public void noHintIsTakenWhileASolvedWordIsShown() {
		// The loop covers the four-letter, five-letter, picture, Hollywood and other modes, each
		// in a fresh game.
		for (int topic : new int[] { 0, 1, 2, 3, 7 }) {
			startGame();
			GamePreferenceHandler.putGamesLock(7, false);
			State screen = openTopic(topic);
			spell(get(screen, "correctWord"));
			long hints = GamePreferenceHandler.getHintCount();
			// The hint is tapped straight after the last letter, while the solved word is still
			// shown; the frames then let the next word arrive before the count is compared.
			hint();
			frames(130);
			assertEquals(screen.getClass().getSimpleName(), hints, GamePreferenceHandler.getHintCount());
		}
	}

	@Test
	public void aSecondFingerOnAFullSelectionIsIgnored() {
		// -1 stands for the daily pack, which is opened through today's row on the daily list
		// instead of the level list.
		for (int topic : new int[] { 1, 2, 3, 7, -1 }) {
			startGame();
			GamePreferenceHandler.putGamesLock(7, false);
			if (topic < 0) {
				tap(get(screen(), "btnDaily"));
				tapRow(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, 3);
			} else {
				openTopic(topic);
			}
			// The whole answer is held down without lifting, so the selection is full when a
			// second finger (pointer 1) touches the first tile.
			press(get(screen(), "correctWord"), false);
			Actor[] tiles = tiles();
			int x = (int) (tiles[0].getX() + tiles[0].getWidth() / 2);
			int y = (int) (1280 - (tiles[0].getY() + tiles[0].getHeight() / 2));
			Gdx.input.getInputProcessor().touchDown(x, y, 1, 0);
			Gdx.input.getInputProcessor().touchUp(x, y, 1, 0);
			// No assertion follows: the test passes if the second touch and the next frame throw
			// nothing.
			frames(1);
		}
	}

	@Test
	public void nineLettersHintsStayWithTheFirstWordWhenTheSecondIsFoundFirst() {
		State screen = openTopic(4);
		String first = get(screen, "correctWord");
		// This hint comes before the second word is found; the next hint, after the second word is
		// found, must go on with the first word and show two of its letters.
		hint();
		String second = get(screen, "correctWord2");
		spell(second);
		hint();
		assertEquals(first.substring(0, 2), get(screen, "hintText").toString());

		// A tile of the found word, shrunk into its answer box, is not picked again.
		frames(60);
		Actor tile = tiles()[((String) get(screen, "wrongWord")).indexOf(second.charAt(0))];
		int x = (int) (tile.getX() + tile.getWidth() / 2);
		int y = (int) (1280 - (tile.getY() + tile.getHeight() / 2));
		Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
		// The first slot of gameTouchedArray staying 0 shows that the touch picked no tile.
		assertEquals(0, ((int[]) get(screen, "gameTouchedArray"))[0]);
	}

	@Test
	public void theEnlargedPictureTakesTheTouchOverTheTilesBeneath() {
		for (int topic : new int[] { 2, 3 }) {
			startGame();
			State screen = openTopic(topic);
			tap(get(screen, "btn_pic"));
			assertTrue(get(screen, "isPicZoom"));
			// Tile 4 is touched while the picture is enlarged; the touch must go to the picture
			// and select no tile.
			Actor tile = tiles()[4];
			Gdx.input.getInputProcessor().touchDown((int) (tile.getX() + tile.getWidth() / 2),
					(int) (1280 - (tile.getY() + tile.getHeight() / 2)), 0, 0);
			assertEquals(0, ((int[]) get(screen, "gameTouchedArray"))[0]);
		}
	}

	@Test
	public void reviewAndOfferOnTheSameGameLeaveTheReviewAnswerable() {
		tap(get(screen(), "btnPlay"));
		// Storing 105 as the current game before the row tap makes the opened mode show its review
		// popup, and tapping Later must still hide it.
		GamePreferenceHandler.putCurrentGame(105);
		tapRow(0, 3);
		ReviewPopup review = get(screen(), "review");
		assertTrue(review.isVisible());
		tap(get(review, "btnLater"));
		assertFalse(review.isVisible());
	}

	@Test
	public void reachingThirtyPercentUnlocksTheNextTopicWithSixHints() {
		for (int topic : new int[] { 0, 1, 2, 3 }) {
			startGame();
			State mode = openTopic(topic);
			// Starting just under 30%, one solved word reaches it: UnlockScreen opens, topic 5
			// unlocks, 6 hints are added and progress returns to 0.
			GamePreferenceHandler.putProgress(29.5f);
			long hints = GamePreferenceHandler.getHintCount();
			solve();
			assertTrue(mode.getClass().getSimpleName(), screen() instanceof UnlockScreen);
			assertFalse(GamePreferenceHandler.getGameslock(5));
			assertEquals(hints + 6, GamePreferenceHandler.getHintCount());
			assertEquals(0f, GamePreferenceHandler.getProgress(), 0f);
			tap(get(screen(), "btnContinue"));
			// Continue leads back to a screen of the same mode class.
			assertSame(mode.getClass(), screen().getClass());
		}
	}

	@Test
	public void unlockingTheLastTopicRecordsThatAllAreUnlocked() {
		// Topics 5 to 10 are unlocked here, so the next unlock is topic 11, the last of the 12
		// rows.
		for (int topic = 5; topic < 11; topic++) {
			GamePreferenceHandler.putGamesLock(topic, false);
		}
		openTopic(0);
		GamePreferenceHandler.putProgress(29.5f);
		solve();
		assertTrue(screen() instanceof UnlockScreen);
		assertFalse(GamePreferenceHandler.getGameslock(11));
		tap(get(screen(), "btnContinue"));
		GamePreferenceHandler.putProgress(29.5f);
		// With every topic unlocked, reaching 30% again opens no UnlockScreen and play stays on
		// the four-letter mode.
		solve();
		assertTrue(screen() instanceof GameScreenFourWord);
	}

	@Test
	public void reviewPopupOpensOnTheFifteenthGame() {
		for (int topic : new int[] { 1, 3 }) {
			startGame();
			tap(get(screen(), "btnPlay"));
			// A current game of 15 must make both the five-letter and the Hollywood mode open with
			// the review popup showing.
			GamePreferenceHandler.putCurrentGame(15);
			tapRow(topic, 3);
			ReviewPopup review = get(screen(), "review");
			// The null check keeps a mode without a review field from failing with a
			// NullPointerException.
			assertTrue(screen().getClass().getSimpleName(), review != null && review.isVisible());
		}
	}

	@Test
	public void hollywoodPastItsLastWordKeepsThePictureProgress() {
		// The picture slot holds 4 and the Hollywood slot sits on its last word, so one solve
		// moves slot 3 to exactly the list size.
		GamePreferenceHandler.putGamesPlayed(2, 4);
		GamePreferenceHandler.putGamesPlayed(3, GlobalVariable.hollywood_actor_data.size() - 1);
		State screen = openTopic(3);
		solve();
		// Past the last word, the same screen stays on top.
		assertSame(screen, screen());
		assertEquals(4, GamePreferenceHandler.getGamesPlayed(2));
		tap(get(screen, "btnBack"));
		// The count stops at the list size and the picture slot stays at 4.
		assertEquals(GlobalVariable.hollywood_actor_data.size(), GamePreferenceHandler.getGamesPlayed(3));
		// Reopening Hollywood with its count at the end still opens the actor mode.
		tapRow(3, 3);
		assertTrue(screen() instanceof GameScreenActors);
		assertEquals(4, GamePreferenceHandler.getGamesPlayed(2));
	}

	@Test
	public void aStoredCountTwoPastTheEndOpensTheLastWord() {
		List<?>[] lists = { GlobalVariable.picture_word_data, GlobalVariable.hollywood_actor_data };
		for (int slot = 2; slot <= 3; slot++) {
			startGame();
			List<?> words = lists[slot - 2];
			// Example: for a list of 50 words the stored count is 51, two past the last index 49,
			// and the screen must show the word at index 49.
			GamePreferenceHandler.putGamesPlayed(slot, words.size() + 1);
			State screen = openTopic(slot);
			assertEquals(((Word) words.get(words.size() - 1)).getCorrectWord(), get(screen, "correctWord"));
		}
	}
}
