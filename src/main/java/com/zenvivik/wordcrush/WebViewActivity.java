/*
 * Activity that fills its window with a WebView and loads the privacy policy page;
 * AndroidLauncher.showPrivacyPolicy starts it.
 */
package com.zenvivik.wordcrush;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy that the dialog's link names.
 */
public class WebViewActivity extends Activity {

	public static final String PRIVACY_POLICY_URL = "https://studio.example/privacy-policy.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(PRIVACY_POLICY_URL);
	}
}
