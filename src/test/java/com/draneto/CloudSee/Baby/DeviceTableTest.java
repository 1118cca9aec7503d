/*
 * Tests the device table and the record list the login screen builds from it. Devices are added
 * through BaseApp.addItem, and then either the login screen is started and the bytes captured by
 * ShadowJVSUDT are decoded as 528-byte little-endian records, or the rows are read back and
 * deleted through BaseApp.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.test.BaseApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.ShadowJVSUDT;

public class DeviceTableTest extends AppHarness {

	/**
	 * Every device gets channel 3 and localTry true; System.nanoTime() gives each a different
	 * primary id.
	 */
	private static JVConnectInfo device(String group, int number, String user, String pass, boolean save) {
		JVConnectInfo info = new JVConnectInfo(System.nanoTime());
		info.setGroup(group);
		info.setCsNumber(number);
		info.setUserName(user);
		info.setPasswd(pass);
		info.setSavePasswd(save);
		info.setLocalTry(true);
		info.setChannel(3);
		return info;
	}

	@Test
	public void loginScreenHandsSavedDevicesToTheHelpList() {
		// Both devices are saved with their passwords before the login screen is built, so its
		// setup sees them in the table.
		BaseApp.addItem(device("A", 361, "admin", "cam1", true));
		BaseApp.addItem(device("B", 5820, "guest", "cam2", true));
		Robolectric.buildActivity(JVLoginActivity.class).setup();

		// Little-endian, to match the layout JVLittleTipsPacket.pack() writes.
		ByteBuffer data = ByteBuffer.wrap(ShadowJVSUDT.helpYSTNO).order(ByteOrder.LITTLE_ENDIAN);
		// Two records of 528 bytes each, one per saved device.
		assertEquals(2 * 528, data.capacity());
		assertEquals("B", text(data, 528, 4));
		// Record two starts at 528: group at +0, number at +4, channel at +8, user name at +12 and
		// password at +12+256 = +268.
		assertEquals(5820, data.getInt(528 + 4));
		// Expects 1 in the channel field even though both devices were stored with channel 3.
		assertEquals(1, data.getInt(528 + 8));
		assertEquals("guest", text(data, 528 + 12, 256));
		assertEquals("cam2", text(data, 528 + 268, 256));
		// The first device added is the first record, at offset 0.
		assertEquals("A", text(data, 0, 4));
		assertEquals(361, data.getInt(4));
	}

	private static String text(ByteBuffer data, int offset, int size) {
		// Drops the zero padding of the fixed-size field; the bytes are decoded with the platform
		// default charset.
		return new String(data.array(), offset, size).replace("\0", "");
	}

	@Test
	public void tableKeepsPasswordOnlyWhenSavedAndDeletesAll() {
		// A positive return is taken as a successful insert.
		assertTrue(BaseApp.addItem(device("A", 361, "admin", "cam1", true)) > 0);
		BaseApp.addItem(device("B", 5820, "guest", "cam2", false));
		List<JVConnectInfo> rows = BaseApp.queryAllAreaDataList();
		assertEquals(2, rows.size());
		assertEquals("cam1", rows.get(0).getPasswd());
		assertTrue(rows.get(0).isSavePasswd());
		// The device added with save off reads back with an empty password and the flag false,
		// while its other fields keep their values.
		assertEquals("", rows.get(1).getPasswd());
		assertFalse(rows.get(1).isSavePasswd());
		assertTrue(rows.get(1).isLocalTry());
		assertFalse(rows.get(1).isByUDP());
		assertEquals("guest", rows.get(1).getUserName());
		assertEquals(5820, rows.get(1).getCsNumber());
		// The delete returns the number of rows removed, here both.
		assertEquals(2, BaseApp.completeDeleteAllChannel());
		assertEquals(0, BaseApp.queryAllAreaDataList().size());
	}
}
