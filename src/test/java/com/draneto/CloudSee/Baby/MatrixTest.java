/*
 * Drives JVMatrixActivity under Robolectric and checks the area list it shows and the rows BaseApp
 * stores afterwards. With intentType "2" the activity lists the areas that came with the sign-in
 * straight away. With a GUID extra it asks the server for that kindergarten's areas, so those
 * checks poll with waitFor until the answer is handled. Refusals from the server are expected as
 * toasts.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.test.BaseApp;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MatrixTest extends AppHarness {

	private static JVMatrixActivity open(Intent intent) {
		return Robolectric.buildActivity(JVMatrixActivity.class, intent).setup().get();
	}

	private static ExpandableListAdapter areas(JVMatrixActivity matrix) {
		return ((ExpandableListView) matrix.findViewById(R.id.mediaExpandListView)).getExpandableListAdapter();
	}

	/**
	 * A negative child selects the group's own row view, otherwise the child's row. Both are built
	 * with null convertView and parent, so the adapter has to inflate them itself.
	 */
	private static String text(ExpandableListAdapter adapter, int group, int child) {
		return ((TextView) (child < 0 ? adapter.getGroupView(group, true, null, null)
				: adapter.getChildView(group, child, false, null, null))).getText().toString();
	}

	@Test
	public void loginAreasAreShownAndTheirChannelsSaved() {
		login("parent1", "123456", IMEI);
		ExpandableListAdapter adapter = areas(open(new Intent().putExtra("intentType", "2")));
		assertEquals(2, adapter.getGroupCount());
		assertEquals("操场", text(adapter, 1, -1));
		assertEquals("大班后门", text(adapter, 0, 1));
		// Three stored rows across two shown groups, so one row is expected per channel. Index 2
		// is the last of them.
		assertEquals(3, BaseApp.queryAllAreaDataList().size());
		assertEquals(5820, BaseApp.queryAllAreaDataList().get(2).getCsNumber());
	}

	@Test
	public void chosenKindergartenAreasComeFromTheServer() throws Exception {
		login("parent2", "654321", IMEI);
		ExpandableListAdapter adapter = areas(open(new Intent().putExtra("GUID", "kg-moon")));
		// The list starts empty and fills only when the server's answer arrives, hence the
		// polling.
		waitFor(() -> adapter.getGroupCount() == 1);
		assertEquals("午睡室", text(adapter, 0, -1));
		assertEquals("午睡室全景", text(adapter, 0, 0));
		assertEquals(1, BaseApp.queryAllAreaDataList().size());
		assertEquals(888, BaseApp.queryAllAreaDataList().get(0).getCsNumber());
	}

	@Test
	public void serverRefusalsToast() throws Exception {
		login("parent3", "111111", IMEI);
		open(new Intent().putExtra("GUID", "kg-rain"));
		waitFor(() -> "您还没有开通服务！".equals(ShadowToast.getTextOfLatestToast()));
		BaseApp.setTokenId("expired");
		open(new Intent().putExtra("GUID", "kg-rain"));
		waitFor(() -> "拒绝处理，却少必要的参数！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
