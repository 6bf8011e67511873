/*
 * Checks MainActivity's first-run flow. It shows a privacy dialog and starts nothing until Yes is
 * tapped; then it starts AndroidLauncher, finishes, and stores the first-install flag, so a later
 * launch starts the game at once. The second test taps the privacy policy link in the dialog text
 * and follows the resulting intent into WebViewActivity to check the page its WebView loads.
 */
package com.zenvivik.wordcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvivik.wordcrush.handler.SharedPreferenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void privacyDialogAcceptsOnceThenTheGameStartsStraightAway() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView yes = dialog.findViewById(R.id.yes);
		assertEquals("Yes", yes.getText().toString());
		// No activity may start before the player answers the dialog.
		assertNull(shadowOf(first).getNextStartedActivity());

		yes.performClick();
		assertEquals(AndroidLauncher.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
		// Accepting stores the first-install flag; with it set, the second MainActivity below
		// starts AndroidLauncher without waiting for a tap.
		assertTrue(new SharedPreferenceHandler(RuntimeEnvironment.getApplication()).getFirstInstall());

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(AndroidLauncher.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}

	@Test
	public void tapOnThePolicyLinkOpensWebViewActivity() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		Spanned text = (Spanned) message.getText();
		// LinkMovementMethod hands a tap to the first clickable span at the tapped character.
		int offset = text.toString().indexOf("privacy policy") + 3;
		text.getSpans(offset, offset, ClickableSpan.class)[0].onClick(message);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		// Opening the policy leaves MainActivity running, unlike accepting.
		assertFalse(activity.isFinishing());

		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
		// The WebView is taken as the first child of the content view, so the activity must set it
		// as its whole content.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://studio.example/privacy-policy.html", shadowOf(view).getLastLoadedUrl());
	}
}
