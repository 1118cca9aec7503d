/*
 * Calls the app's server code directly, through the harness's login and Method.checkIsOnline, and
 * checks what BaseApp keeps afterwards. login returns the server's status code, or "timeout" when
 * the server is down. checkIsOnline returns 1 while token and IMEI match the latest login, 0 after
 * a login elsewhere, and 2 when the server can't be reached.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertEquals;

import android.test.BaseApp;

import com.draneto.CloudSee.Baby.bean.Area;
import com.draneto.CloudSee.Baby.common.Method;

import java.util.HashMap;

import org.junit.Test;

public class ServerCallsTest extends AppHarness {

	@Test
	public void loginKeepsTokenKindergartensAndAreas() {
		assertEquals("0x200", login("parent1", "123456", IMEI));
		assertEquals(36, BaseApp.getTokenId().length());
		assertEquals("阳光幼儿园", BaseApp.getKidgardenList().get(0).getName());
		assertEquals(2, BaseApp.getAreaList().size()); // the area without channels is left out
		Area area = BaseApp.getAreaList().get(0);
		assertEquals("大班教室", area.getAreaName());
		assertEquals(3600, area.getBackTime());
		JVConnectInfo channel = area.getChanchelList().get(1);
		assertEquals("大班后门", channel.getSrcName());
		assertEquals("A", channel.getGroup());
		assertEquals(361, channel.getCsNumber());
		assertEquals(2, channel.getChannel());
		assertEquals("cam1", channel.getPasswd());
	}

	@Test
	public void loginRefusals() {
		assertEquals("0x201", login("parent1", "wrong", IMEI));
		assertEquals("0x201", login("nobody", "123456", IMEI));
		assertEquals("0x300", login("parent1", "123456", null));
		server.stop();
		assertEquals("timeout", login("parent1", "123456", IMEI));
	}

	@Test
	public void onlineCheckFollowsTheLatestLogin() {
		login("parent1", "123456", IMEI);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("IMEI", IMEI);
		map.put("Token", BaseApp.getTokenId());
		assertEquals(1, Method.getInstance().checkIsOnline(map));
		login("parent1", "123456", "860000000000002");
		assertEquals(0, Method.getInstance().checkIsOnline(map));
		server.stop();
		assertEquals(2, Method.getInstance().checkIsOnline(map));
	}
}
