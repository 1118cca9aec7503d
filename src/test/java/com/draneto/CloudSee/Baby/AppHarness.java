/*
 * Base class for Robolectric tests. Before each test it starts the UserServer and installs
 * AndroidKeyStore, grants phone-state permission, gives the telephony service a fixed IMEI and
 * resets the static state in BaseApp, JVMatrixActivity and ShadowJVSUDT, because those statics
 * outlive each test. After each test it stops the server. login calls Method.login directly, and
 * waitFor drives the main looper while background threads finish.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.test.BaseApp;
import android.test.JVSUDT;

import com.draneto.CloudSee.Baby.common.Method;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidKeyStore;
import standin.ShadowJVSUDT;
import standin.UserServer;

/** Starts the stand-in server and gives the device an IMEI, as the start does; resets the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected static final String IMEI = "860000000000001";
	protected Application app;
	protected UserServer server;

	@Before
	public void startHost() throws Exception {
		// A new server for every test, so one test's server state cannot reach the next.
		server = UserServer.start();
		AndroidKeyStore.install();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The same IMEI is also written straight into BaseApp.setIEMI below, so the tests can
		// check that login keeps it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		BaseApp.setTokenId(null);
		BaseApp.setKidgardenList(null);
		BaseApp.setAreaList(null);
		BaseApp.setIEMI(IMEI);
		BaseApp.activityList.clear();
		// A new helper on "JVConfigTemp.db" with version 4.
		BaseApp.dbManager = new JVConfigManager(app, "JVConfigTemp.db", null, 4);
		JVMatrixActivity.channelMap.clear();
		JVSUDT.PLAY_FLAG = 0;
		// Cleared so a test can tell whether the login screen handed over a record list during
		// this test.
		ShadowJVSUDT.helpYSTNO = null;
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Method.login as the login screen's thread calls it */
	protected static String login(String user, String password, String imei) {
		// The same five keys the login screen sends; "LoginType" is fixed at "1".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Ticket", user);
		map.put("UserPwd", password);
		map.put("LoginType", "1");
		map.put("IEMI", imei);
		map.put("Action", "Login");
		return Method.getInstance().login(map);
	}

	/** runs the main looper until the condition holds (10 s at most) */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s. Each round runs the posted main-looper work, so
		// runOnUiThread callbacks from worker threads run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// One last idle, then the check, so a condition that never holds fails the test here
		// instead of letting it go on.
		assertTrue(condition.getAsBoolean());
	}
}
