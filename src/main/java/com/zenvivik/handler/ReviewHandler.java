/*
 * Opens store pages in the device's browser or store app through Gdx.net.openURI. It picks the
 * review, developer and share links according to the StoreType flags.
 */
package com.zenvivik.handler;

import com.badlogic.gdx.Gdx;

public class ReviewHandler {

    public final static String SHARE_URL_GOOGLE = "https://play.google.com/store/apps/details?id=com.example.wordcrush";

    private static String googleReviewURL = "market://details?id=com.example.wordcrush";
    private static String amazoneReviewURL = "http://www.amazon.com/gp/mas/dl/android?p=com.example.wordcrush";
    private static String SamsungReviewURL = "samsungapps://ProductDetail/com.example.wordcrush";

    private static String googleVenderURL = "https://play.google.com/store/apps/developer?id=Example Studio";
    private static String amazoneVenderURL = "http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&field-brandtextbin=Example Studio";
    private static String samsungVenderURL = "http://apps.samsung.com/mercury/topApps/search.as";

    public static void startReview() {
        // The store is chosen at call time, so changing a StoreType flag takes effect on the next
        // call.
        Gdx.net.openURI(getReviewURL());
    }

    public static void startMoreApp() {
        Gdx.net.openURI(getMoreAppURL());
    }

    public static void downloadOthers(int index) {
        // Index 1 and index 2 each open another app's Play Store page; any other value opens
        // nothing.
        switch (index) {
            case 1:
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.unblock");
                break;
            case 2:
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.wordsearch");
                break;
        }

    }

    public static String getReviewURL() {
        // Checks Google first, then Amazon; when neither flag is true it falls back to the Samsung
        // link, so SAMSUNGSTORE itself is not read here.
        return StoreType.GOOGLESTORE ? googleReviewURL : StoreType.AMAZONSTORE ? amazoneReviewURL
                : SamsungReviewURL;
    }

    public static String getMoreAppURL() {
        return StoreType.GOOGLESTORE ? googleVenderURL : StoreType.AMAZONSTORE ? amazoneVenderURL
                : samsungVenderURL;
    }

    public final static String getShareUrl() {
        // Checks Amazon before Google, the reverse of the other two lookups, and falls back to the
        // Samsung review link.
        return StoreType.AMAZONSTORE ? amazoneReviewURL : StoreType.GOOGLESTORE ? SHARE_URL_GOOGLE : SamsungReviewURL;
    }
}
