/*
 * Android activity that builds the preference and resolver helpers and starts the game with itself
 * as both the leaderboard and social handler. It then answers the game's platform calls. Sign-in,
 * score and leaderboard calls pass straight to PlayServices. A paid purchase adds hints through
 * GamePreferenceHandler and can mark the resolver purchased, after which the three ad calls show
 * nothing. The session count lives in the shared preferences.
 */
package com.zenvivik.wordcrush;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zenvivik.game.WordBrain;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.ReviewHandler;
import com.zenvivik.handler.SocialIntegrationHandler;
import com.zenvivik.leaderboard.GoogleInterface;
import com.zenvivik.platform.PlayServices;
import com.zenvivik.wordcrush.handler.AndroidResolver;
import com.zenvivik.wordcrush.handler.SharedPreferenceHandler;

/**
 * Runs the game and answers its platform calls. Sign-in, leaderboard, billing and ads go to the
 * PlayServices stand-in.
 */
public class AndroidLauncher extends AndroidApplication implements GoogleInterface, SocialIntegrationHandler {

	/** Hints each product gives, by index: 10, 30, 30, 100; the others give none. */
	private static final int[] PURCHASE_HINTS = { 10, 30, 30, 100, 0, 0 };

	AndroidResolver resolver;
	SharedPreferenceHandler preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers must exist before initialize, since the game is built with the resolver and
		// with the first-install flag read from these preferences.
		preferences = new SharedPreferenceHandler(this);
		resolver = new AndroidResolver(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new WordBrain(this, resolver, this, preferences.getFirstInstall()), config);
	}

	@Override
	public void Login() {
		PlayServices.signIn();
	}

	@Override
	public void LogOut() {
	}

	@Override
	public boolean getSignedIn() {
		return PlayServices.isSignedIn();
	}

	@Override
	public void submitScore(long highScore) {
		PlayServices.submitScore(highScore);
	}

	@Override
	public void getScores() {
	}

	@Override
	public void getScoresData() {
	}

	@Override
	public void openLeaderBoard() {
		PlayServices.openLeaderBoard();
	}

	/**
	 * Credits the product only when billing answers paid: hints, and no ads from index 2 on.
	 */
	@Override
	public void inAppPurchase(int index) {
		if (!PlayServices.purchase(index)) {
			return;
		}
		// Example: a paid index 1 adds 30 hints to the stored count; index 4 adds none, but being
		// at least 2 it still marks the purchase.
		GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() + PURCHASE_HINTS[index]);
		if (index >= 2) {
			resolver.setPurchased();
		}
	}

	@Override
	public void facebookShareAction() {
	}

	@Override
	public void showPrivacyPolicy() {
		startActivity(new Intent(this, WebViewActivity.class));
	}

	/**
	 * Adds the given number to the stored session count, 0 resetting it, and returns the count.
	 */
	@Override
	public int getAndSetSession(int moveAvaibale) {
		// Example: a stored count of 3 and an argument of 2 store and return 5; an argument of 0
		// stores and returns 0 whatever was stored.
		int count = moveAvaibale == 0 ? 0 : preferences.getSessionCount() + moveAvaibale;
		preferences.setSessionCount(count);
		return count;
	}

	@Override
	public void showReviewPopup() {
		ReviewHandler.startReview();
	}

	@Override
	public void showToast(final String msg) {
		// Android toasts must be shown on the UI thread, and this may be called from the game's
		// own thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AndroidLauncher.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showAmazoneAds() {
		showAd("amazon");
	}

	@Override
	public void takeScreenshot() {
	}

	@Override
	public void showAppLovin() {
		showAd("applovin");
	}

	@Override
	public void showPocketVideoAds() {
		showAd("pocket video");
	}

	private void showAd(String kind) {
		// Once a purchase has marked the resolver, every ad kind is skipped here.
		if (!resolver.isPurchased()) {
			PlayServices.showAd(kind);
		}
	}

	@Override
	public void finishGame() {
		finish();
	}
}
