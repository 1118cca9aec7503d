package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.test.BaseApp;

import com.draneto.CloudSee.Baby.common.FrequencyService;

import java.security.Permission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class OnlineCheckTest extends AppHarness {
	/**
	 * Set in checkExit, possibly on another thread, hence volatile. It stays null until an exit is
	 * attempted.
	 */
	private volatile Integer exitStatus;

	/** keeps the receiver's System.exit from ending the test JVM, and records it */
	@Before
	public void blockExit() {
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission lets the rest of the test run normally with a
			// security manager installed.
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				// Throwing is what stops the exit; the status is already recorded by then.
				throw new SecurityException("exit blocked by the test");
			}
		});
	}

	@After
	public void allowExit() {
		// Removed after each test so later tests and the runner can exit normally.
		System.setSecurityManager(null);
	}

	private List<Intent> broadcasts() {
		return shadowOf(app).getBroadcastIntents();
	}

	private ServiceController<FrequencyService> check() throws Exception {
		ServiceController<FrequencyService> service = Robolectric.buildService(FrequencyService.class).create();
		// The sleep gives the service time to make its first check. Idling then runs what that
		// check posted to the main looper, such as the toast and the broadcast.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	@Test
	public void loginElsewhereForcesTheAppOffline() throws Exception {
		login("parent1", "123456", IMEI);
		JVMatrixActivity matrix = Robolectric.buildActivity(JVMatrixActivity.class,
				new Intent().putExtra("intentType", "2")).setup().get();
		login("parent1", "123456", "860000000000002");
		ServiceController<FrequencyService> service = check();
		assertEquals(1, broadcasts().size());
		assertEquals("com.draneto.filter", broadcasts().get(0).getAction());
		assertEquals("1", broadcasts().get(0).getStringExtra("exceptionType"));
		assertEquals("您的帐号在异地登录,您被迫下线!", ShadowToast.getTextOfLatestToast());
		assertEquals(FrequencyService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, BaseApp.activityList.size());
		// The exit may come after the other steps, so it is polled for; status 0 is expected.
		waitFor(() -> exitStatus != null);
		assertEquals(0, (int) exitStatus);
		assertTrue(matrix.isFinishing());
		service.destroy();
	}

	@Test
	public void onlineIsQuietAndServerDownIsANetworkFault() throws Exception {
		login("parent1", "123456", IMEI);
		check().destroy();
		assertTrue(broadcasts().isEmpty());
		// With the server stopped the check cannot connect, which is reported as type 2 and,
		// unlike a remote login, without a toast.
		server.stop();
		check().destroy();
		assertEquals("2", broadcasts().get(0).getStringExtra("exceptionType"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
