/*
 * Points WebServiceManager at a local HTTP server from QuickGamesService and checks the form each
 * request posts. Before each test it fixes the device ID and the saved email that the manager
 * reads, then calls its WebServiceManager method with the application; after each test the server
 * is stopped. Each request must arrive within 20 seconds at its own path under
 * /quick_games_service/index.php, carrying the expected fields.
 */
package com.zenvivik.wordcrush;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvivik.service.QuickGamesService;
import com.zenvivik.wordcrush.handler.WebServiceConstant;
import com.zenvivik.wordcrush.handler.WebServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebServiceManagerTest {

	private QuickGamesService service;
	private WebServiceManager manager;

	@Before
	public void pointAtTheStandIn() throws Exception {
		service = new QuickGamesService();
		// SERVICE_URL is static and set before the manager is built, so requests go to the
		// server's random loopback port.
		WebServiceConstant.SERVICE_URL = service.url();
		Application app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID lets the register form's unique_id be checked.
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
				"a1b2c3d4");
		app.getSharedPreferences("com.zenvivik.wordcrush", 0).edit().putString("email", "player@example.org").commit();
		manager = new WebServiceManager();
		manager.WebServiceManager(app);
	}

	@After
	public void stop() {
		service.stop();
	}

	private Map<String, String> next(String path) throws Exception {
		// A request may arrive after its call returns, so this waits up to 20 seconds. If nothing
		// arrives, form is null and reading its path fails the test.
		QuickGamesService.Form form = service.next(20);
		assertEquals("/quick_games_service/index.php" + path, form.path);
		return form.fields;
	}

	@Test
	public void theFourRequestsReachTheService() throws Exception {
		manager.reqRegister("fresh");
		Map<String, String> register = next("/device/register");
		assertEquals("99000001", register.get("app_id"));
		assertEquals("Word Crush", register.get("app_name"));
		assertEquals("player@example.org", register.get("email_id"));
		assertEquals("fresh", register.get("app_state"));
		assertEquals("a1b2c3d4", register.get("unique_id"));
		assertEquals("1.0", register.get("app_version"));
		assertEquals(android.os.Build.MODEL, register.get("device_model"));
		// The register form carries 21 fields in all, of which only some are checked above.
		assertEquals(21, register.size());

		manager.reqSync();
		assertEquals("99000001", next("/device/sync_data").get("app_id"));

		manager.reqIncreaseOpenCount("77");
		assertEquals("77", next("/device/increase_open_count").get("notification_id"));

		manager.reqVerifyReceiptAndroid("receipt-1", "signature-1");
		Map<String, String> verify = next("/transaction/verify_receipt_android");
		assertEquals("receipt-1", verify.get("receipt"));
		assertEquals("signature-1", verify.get("signature"));
	}

	@Test
	public void registeringWithNoSavedEmailStillReachesTheService() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.zenvivik.wordcrush", 0).edit().clear().commit();
		manager.reqRegister("fresh");
		// With the preferences cleared, the email field is still sent, but empty, and the request
		// still goes out.
		assertEquals("", next("/device/register").get("email_id"));
	}
}
