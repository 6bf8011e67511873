/*
 * Checks that the game, as GameTestBase starts it, opens on HomeScreenNew with its word lists
 * filled: four lists hold exactly 20 entries, the two-word list's first entry has FLOWER as its
 * second word, and seven topic lists hold at least five entries each.
 */
package com.zenvivik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvivik.GameTestBase;
import com.zenvivik.handler.GlobalVariable;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class WordBrainTest extends GameTestBase {

	@Test
	public void startsOnTheHomeScreenWithTheWordListsLoaded() {
		assertTrue(screen() instanceof HomeScreenNew);
		assertEquals(20, GlobalVariable.four_word_data.size());
		assertEquals(20, GlobalVariable.five_word_data.size());
		assertEquals(20, GlobalVariable.picture_word_data.size());
		assertEquals(20, GlobalVariable.hollywood_actor_data.size());
		assertEquals("FLOWER", GlobalVariable.two_word_data.get(0).getCorrectWord2());
		for (List<?> topic : Arrays.asList(GlobalVariable.animal_data, GlobalVariable.bird_data,
				GlobalVariable.bodypart_data, GlobalVariable.bollywood_data, GlobalVariable.country_data,
				GlobalVariable.usa_city_data, GlobalVariable.worldcity_data)) {
			assertTrue(topic.size() >= 5);
		}
	}
}
