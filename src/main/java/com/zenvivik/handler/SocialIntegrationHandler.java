package com.zenvivik.handler;

/**
 * This interface is used for communication between games and android os for
 * some operation like facebook and purchase
 */
public interface SocialIntegrationHandler {

    public void inAppPurchase(int cost);

    public void facebookShareAction();

    public void showPrivacyPolicy();

    public int getAndSetSession(int moveAvaibale);

    public void showReviewPopup();

    public void showToast(final String msg);

    public void showAmazoneAds();

    public void takeScreenshot();

    public void showAppLovin();

    public void showPocketVideoAds();

    public void finishGame();
}
