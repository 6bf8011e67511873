/*
 * Holds shared game state as static fields: the word list of each category, the names and icons of
 * the twelve categories, and sound helpers. loadProgress gathers the twelve word lists into list
 * in the same order as LEVEL_NAME_ARRY. loadProgress and saveProgress then look up category sizes
 * by that shared index. So every word list must be set before loadProgress runs, and loadProgress
 * must run before saveProgress.
 */
package com.zenvivik.handler;

import java.util.ArrayList;

public class GlobalVariable {
    public static int availableGame = 0;
    public static ArrayList<Word> four_word_data;
    public static ArrayList<Word> picture_word_data;
    public static ArrayList<Word> hollywood_actor_data;
    public static ArrayList<Word> bodypart_data;
    public static ArrayList<Word> country_data;
    public static ArrayList<Word> usa_city_data;
    public static ArrayList<Word> worldcity_data;
    public static ArrayList<Word> animal_data;
    public static ArrayList<Word> bollywood_data;
    public static ArrayList<Word> bird_data;
    public static ArrayList<Word> five_word_data;
    public static ArrayList<Word> two_word_data;
    /**
     * Index i here matches index i of LEVEL_NAME_ARRY, LEVEL_ICON_ARRY and the index-suffixed
     * preference keys.
     */
    public static ArrayList<ArrayList<Word>> list = new ArrayList<ArrayList<Word>>();
    /**
     * Holds one "played/total" string per category.
     */
    public static ArrayList<String> levelProgress = new ArrayList<String>();
    public static int MAX_LEVEL = 12;
    public static String[] LEVEL_ICON_ARRY = new String[]{
            "levelscreen/brainpuzzle_icon.png", "levelscreen/brainpuzzle_icon.png", "levelscreen/picturepuzzle_icon.png", "levelscreen/hollywood_icon.png",
            "levelscreen/brainpuzzle_icon.png",
            "levelscreen/worldcity_icon.png",
            "levelscreen/usacity_icon.png",
            "levelscreen/animals_icon.png",
            "levelscreen/bollywood_icon.png",
            "levelscreen/players_icon.png",
            "levelscreen/players_icon.png",
            "levelscreen/players_icon.png"};
    public static String[] LEVEL_NAME_ARRY = new String[]{"Brain Vocabulary", "Five Letter Word", "Picture Puzzle", "Hollywood", "Nine Letter Word", "World Cities",
            "USA Cities", "Animal", "Bollywood", "Birds", "Body Parts", "Countries"};

    public static void loadProgress() {
        list.add(four_word_data);
        list.add(five_word_data);
        list.add(picture_word_data);
        list.add(hollywood_actor_data);
        list.add(two_word_data);
        list.add(worldcity_data);
        list.add(usa_city_data);
        list.add(animal_data);
        list.add(bollywood_data);
        list.add(bird_data);
        list.add(bodypart_data);
        list.add(country_data);
        levelProgress = new ArrayList<String>();
        for (int i = 0; i < LEVEL_NAME_ARRY.length; i++) {
            // Each word list must be non-null here. With 7 games played in a category of 40 words,
            // the entry becomes "7/40".
            String progress = GamePreferenceHandler.getGamesPlayed(i)+ "/" + list.get(i).size();
            levelProgress.add(progress);
        }
    }

    public static void playBgMusic() {
        Assets.getInstance().backgroundMusic.play();
    }

    public static void stopBgMusic() {
        // Checks isPlaying first, so stop is called only on music that is running.
        if (Assets.getInstance().backgroundMusic.isPlaying()) {
            Assets.getInstance().backgroundMusic.stop();
        }
    }
    public static void playWordFallSound() {
    }

    public static void playClickSound() {
    }

    public static void saveProgress() {
        // Resets the sum so that each call counts the unlocked categories from scratch.
        availableGame = 0;
        for (int i = 0; i < LEVEL_NAME_ARRY.length; i++) {
            if (!GamePreferenceHandler.getGameslock(i))
                availableGame += list.get(i).size();
        }
        // Each call adds one game's share of the 100 percent. With unlocked categories of 30 and
        // 20 words, availableGame is 50 and the stored progress grows by 2.0.
        Float percent = 100f/availableGame;
        GamePreferenceHandler.putProgress(GamePreferenceHandler.getProgress() + percent);
    }

    public static int nextLockedCategory(){
        // Returns the lowest locked index. Only when every category is unlocked does it record
        // that in preferences and return -1.
        for(int i=0;i < LEVEL_NAME_ARRY.length;i++) {
            if (GamePreferenceHandler.getGameslock(i))
                return i;
        }
        GamePreferenceHandler.putAllGameUnlocked(true);
        return-1;
    }
    public static void playTimerMusic() {
            Assets.getInstance().timer_sound.play();
    }

    public static void stopTimerMusic() {
        if (Assets.getInstance().timer_sound.isPlaying()) {
            Assets.getInstance().timer_sound.stop();
        }
    }
}
