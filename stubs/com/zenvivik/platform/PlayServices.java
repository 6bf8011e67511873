package com.zenvivik.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play services (sign-in, leaderboard, billing) and the ad and analytics
 * SDKs, which are not rebuilt here. Sign-in always refuses, scores are kept and shown nowhere,
 * billing answers unpaid, ads and analytics print what was asked.
 */
public class PlayServices {

	/** Scores handed to the leaderboard, in order. */
	public static final List<Long> submittedScores = new ArrayList<Long>();

	/** The kinds of ad shown, in order. */
	public static final List<String> adsShown = new ArrayList<String>();

	/** What billing answers; unpaid, unless a test sets it. */
	static boolean paid = false;

	public static boolean signIn() {
		System.out.println("sign-in: refused");
		return false;
	}

	public static boolean isSignedIn() {
		return false;
	}

	public static void submitScore(long score) {
		submittedScores.add(score);
	}

	public static void openLeaderBoard() {
		System.out.println("leaderboard: not signed in");
	}

	/** Asks billing for product index; true only when it was paid. */
	public static boolean purchase(int index) {
		System.out.println("billing: product " + index + (paid ? " paid" : " unpaid"));
		return paid;
	}

	public static void showAd(String kind) {
		adsShown.add(kind);
		System.out.println("ad: " + kind);
	}

	public static void track(String event) {
		System.out.println("analytics: " + event);
	}
}
