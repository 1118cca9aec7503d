/*
 * Walks from a real login for account parent2 through the kindergarten list to the opening of the
 * video screen. It checks that the list shows the two kindergartens the server returns, in order,
 * and that tapping the second one starts JVMatrixActivity with that kindergarten's GUID and no
 * intentType.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KidgardenListTest extends AppHarness {

	@Test
	public void listShowsTheAccountsKindergartensAndOpensTheChosenOne() throws Exception {
		// Logs in through the screen's own fields and button, so the server reply fills BaseApp
		// before the list is built.
		JVLoginActivity login = Robolectric.buildActivity(JVLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_user)).setText("parent2");
		((EditText) login.findViewById(R.id.login_et_pass)).setText("654321");
		login.findViewById(R.id.login_bt_login).performClick();
		// The login work runs on a background thread; finishing marks that it has handed over to
		// the next screen.
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(JVKidgardenListActivity.class.getName(), next.getComponent().getClassName());

		// Built from the very intent the login screen started.
		JVKidgardenListActivity list = Robolectric.buildActivity(JVKidgardenListActivity.class, next).setup().get();
		ListView view = (ListView) list.findViewById(R.id.kidgardenListView);
		assertEquals(2, view.getCount());
		assertEquals("星星幼儿园", view.getItemAtPosition(0));
		assertEquals("月亮幼儿园", view.getItemAtPosition(1));
		// Position 1 is the second name, so the GUID sent must be that kindergarten's id.
		view.performItemClick(null, 1, 1);
		Intent matrix = shadowOf(list).getNextStartedActivity();
		assertEquals(JVMatrixActivity.class.getName(), matrix.getComponent().getClassName());
		assertEquals("kg-moon", matrix.getStringExtra("GUID"));
		// With no intentType, JVMatrixActivity queries the areas over the network instead of
		// reusing BaseApp's list.
		assertNull(matrix.getStringExtra("intentType"));
	}
}
