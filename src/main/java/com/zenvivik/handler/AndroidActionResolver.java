/*
 * Declares the callbacks the game code calls for ads, analytics tracking, purchase checks,
 * WhatsApp sharing and a hint popup.
 */
package com.zenvivik.handler;

public interface AndroidActionResolver {
	public void showAds();
	public void showChartBoost();
	public void initializeAds();
	public void trackGameClickEvent();
	public boolean isPurchased();
	public void trackAnalytics(Long i);
	public void trackAnalytics(String category,String action,long label);
	public void shareWhatsApp();
	public void showHintPopup();
}
