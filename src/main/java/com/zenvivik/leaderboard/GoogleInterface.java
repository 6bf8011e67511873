/*
 * Declares the platform hooks the game calls for sign-in, scores, leaderboards and purchases by
 * index.
 */
package com.zenvivik.leaderboard;

public interface GoogleInterface {
	public void Login();
	public void LogOut();
	public boolean getSignedIn();
	public void submitScore (long highScore);
	public void getScores();	
	public void getScoresData();
	public void openLeaderBoard();
	public void inAppPurchase (int index);
}
