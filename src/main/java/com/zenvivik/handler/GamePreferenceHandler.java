/*
 * Reads and writes the game's saved settings and counters in one libGDX Preferences store, each
 * under a fixed string key. Each put method writes one value and calls flush right away, so the
 * value is saved immediately. Each get method returns the stored value, or a default when the key
 * is absent. Some keys take a category index as a suffix, so one method pair covers every
 * category.
 */
package com.zenvivik.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * This class is used for store all values in android phone memory
 */

public class GamePreferenceHandler {
    /**
     * Created when the class first loads, so Gdx.app must already be set up before any method here
     * is called.
     */
    static Preferences prefer = Gdx.app
            .getPreferences("com.zenvivik.wordcrush");

    public static void putEmail(String email) {
        prefer.putString("email", email);
        prefer.flush();
    }

    public static String getEmail() {
        // Returns null until an email has been stored.
        return prefer.getString("email", null);
    }

    /**
     * Fetches the store by the same name into a local variable instead of using the shared field.
     */
    public static void putIsFirstInstall(boolean isFirstInstall) {
        Preferences prefer = Gdx.app
                .getPreferences("com.zenvivik.wordcrush");
        prefer.putBoolean("isFirstInstall", isFirstInstall);
        prefer.flush();
    }

    public static boolean getIsFirstInstall() {
        // Defaults to true, so a fresh install reads as a first install until false is written.
        return prefer.getBoolean("isFirstInstall", true);
    }

    public static void putBestScore(long bestScore) {
        prefer.putLong("best_score", bestScore);
        prefer.flush();
    }

    public static long getBestScore() {
        return prefer.getLong("best_score", 0);
    }

    /* used for count the hint available for user */

    public static void putHintCount(long hint_count) {
        prefer.putLong("hint_count", hint_count);
        prefer.flush();
    }

    public static long getHintCount() {
        // A new player starts with 5 hints when nothing has been saved.
        return prefer.getLong("hint_count", 5);
    }

    public static void putGameSessionCount(int gameSessionCount) {
        prefer.putInteger("session_count", gameSessionCount);
        prefer.flush();
    }

    public static int getGameSessionCount() {
        return prefer.getInteger("session_count", 0);
    }

    public static void putCurrentGame(int l) {
        prefer.putInteger("c_game", l);
        prefer.flush();
    }

    public static int getCurrentGame() {
        return prefer.getInteger("c_game", 0);
    }

    public static void putProgress(Float l) {
        prefer.putFloat("progress", l);
        prefer.flush();
    }

    public static Float getProgress() {
        // The float default 0 is boxed into a Float for the return.
        return prefer.getFloat("progress", 0);
    }

    public static void putAllGameUnlocked(boolean isUnlocked) {
        prefer.putBoolean("allGame", isUnlocked);
        prefer.flush();
    }

    public static boolean getAllGameUnlocked() {
        return prefer.getBoolean("allGame", false);
    }

    public static int getGameSessionReviewCount() {
        // With no default given, libGDX returns 0 when the key is missing.
        return prefer.getInteger("session_review_count");
    }

    public static void putGameSessionReviewCount(int gameSessionReviewCount) {
        prefer.putInteger("session_review_count", gameSessionReviewCount);
        prefer.flush();
    }

    /* This field use for count session for special offer */
    public static int getGameSessionOfferCount() {
        return prefer.getInteger("session_offer_count");
    }

    public static void putGameSessionOfferCount(int gameSessionReviewCount) {
        prefer.putInteger("session_offer_count", gameSessionReviewCount);
        prefer.flush();
    }

    public static int getGameSessionOfferGameCount() {
        return prefer.getInteger("session_offer_game_count", 0);
    }

    public static void putGameSessionOfferGameCount(int gameCount) {
        prefer.putInteger("session_offer_game_count", gameCount);
        prefer.flush();
    }

    public static void putHomeSessionCount(int gameSessionCount) {
        prefer.putInteger("home_session_count", gameSessionCount);
        prefer.flush();
    }

    public static int getHomeSessionCount() {
        return prefer.getInteger("home_session_count");
    }

    public static void putDowloadGamesCount(int gameSessionCount) {
        prefer.putInteger("download_games", gameSessionCount);
        prefer.flush();
    }

    public static int getDownloadGamesCount() {
        return prefer.getInteger("download_games");
    }

    /**
     * Can only set the flag to true; nothing in this class clears it.
     */
    public static void putReviewClickedStatus() {
        prefer.putBoolean("review_status", true);
        prefer.flush();
    }

    public static boolean getReviewClickedStatus() {
        return prefer.getBoolean("review_status", false);
    }

    public static void putReviewClickedPopupStatus() {
        prefer.putBoolean("review_popup_status", true);
        prefer.flush();
    }

    public static boolean getReviewClickedPopupStatus() {
        return prefer.getBoolean("review_popup_status", false);
    }

    /**
     * Builds the key by appending the index, so levelIndex 3 is stored under
     * "four_word_game_played3". GlobalVariable.loadProgress reads this value as the played count,
     * which it shows over the category's size.
     */
    public static void putGamesPlayed(final int levelIndex, int index) {
        Preferences prefer = Gdx.app
                .getPreferences("com.zenvivik.wordcrush");
        String temp = "four_word_game_played" + levelIndex;
        prefer.putInteger(temp, index);
        prefer.flush();
    }

    public static int getGamesPlayed(final int levelIndex) {
        Preferences prefer = Gdx.app
                .getPreferences("com.zenvivik.wordcrush");
        String temp = "four_word_game_played" + levelIndex;
        // Returns 0 for a category that has never been saved.
        return prefer.getInteger(temp);

    }

    public static void putGamesLock(final int levelIndex, boolean status) {
        prefer.putBoolean("game_lock" + levelIndex, status);
        prefer.flush();
    }

    public static boolean getGameslock(final int levelIndex) {
        // Defaults to true, so every category counts as locked until putGamesLock stores false for
        // its index.
        return prefer.getBoolean("game_lock" + levelIndex, true);
    }

    public static void putSoundStatus(Boolean status) {
        prefer.putBoolean("sound_status", status);
        prefer.flush();
    }

    public static boolean getSoundStatus() {
        // Sound is on by default, and SoundUtils checks this before each play.
        return prefer.getBoolean("sound_status", true);
    }


}
