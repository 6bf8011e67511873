package com.zenvivik.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zenvivik.game.WordBrain;
import com.zenvivik.handler.AndroidActionResolver;
import com.zenvivik.handler.ReviewHandler;
import com.zenvivik.handler.SocialIntegrationHandler;
import com.zenvivik.leaderboard.GoogleInterface;
import com.zenvivik.platform.PlayServices;
import com.zenvivik.wordcrush.WebViewActivity;

/**
 * Stand-in for the phone: runs the game in a desktop window (LWJGL3) and answers its platform
 * calls through the PlayServices stand-in. The session count is kept in memory.
 */
public class DesktopLauncher implements GoogleInterface, AndroidActionResolver, SocialIntegrationHandler {

	private int session;

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Word Crush");
		config.setWindowedMode(360, 640);
		DesktopLauncher platform = new DesktopLauncher();
		new Lwjgl3Application(new WordBrain(platform, platform, platform, true), config);
		// The window is closed; the offer popups' Timer threads would keep the JVM alive.
		System.exit(0);
	}

	// GoogleInterface
	public void Login() {
		PlayServices.signIn();
	}

	public void LogOut() {
	}

	public boolean getSignedIn() {
		return PlayServices.isSignedIn();
	}

	public void submitScore(long highScore) {
		PlayServices.submitScore(highScore);
	}

	public void getScores() {
	}

	public void getScoresData() {
	}

	public void openLeaderBoard() {
		PlayServices.openLeaderBoard();
	}

	// GoogleInterface and SocialIntegrationHandler
	public void inAppPurchase(int index) {
		PlayServices.purchase(index);
	}

	// AndroidActionResolver
	public void showAds() {
		PlayServices.showAd("interstitial");
	}

	public void showChartBoost() {
	}

	public void initializeAds() {
	}

	public void trackGameClickEvent() {
	}

	public boolean isPurchased() {
		return false;
	}

	public void trackAnalytics(Long i) {
	}

	public void trackAnalytics(String category, String action, long label) {
		PlayServices.track(category + " " + action + " " + label);
	}

	public void shareWhatsApp() {
	}

	public void showHintPopup() {
		System.out.println("You don't have enough hints");
	}

	// SocialIntegrationHandler
	public void facebookShareAction() {
	}

	public void showPrivacyPolicy() {
		// A compile-time constant: no Android class is loaded for it.
		Gdx.net.openURI(WebViewActivity.PRIVACY_POLICY_URL);
	}

	public int getAndSetSession(int moveAvaibale) {
		session = moveAvaibale == 0 ? 0 : session + moveAvaibale;
		return session;
	}

	public void showReviewPopup() {
		ReviewHandler.startReview();
	}

	public void showToast(String msg) {
		System.out.println("toast: " + msg);
	}

	public void showAmazoneAds() {
		PlayServices.showAd("amazon");
	}

	public void takeScreenshot() {
	}

	public void showAppLovin() {
		PlayServices.showAd("applovin");
	}

	public void showPocketVideoAds() {
	}

	public void finishGame() {
		Gdx.app.exit();
	}
}
