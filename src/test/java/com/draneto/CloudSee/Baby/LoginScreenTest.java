/*
 * Robolectric tests of JVLoginActivity against the UserServer: restoring saved settings and
 * switching login type, refusing empty fields, handling no network, a good login, a refused login
 * and a timed-out login, and the back-key prompt. Each test builds a fresh screen with open(),
 * fills the two fields and taps the login button with enter(), then checks toasts, dialogs, saved
 * preferences and the activities and services started.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.test.BaseApp;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.draneto.CloudSee.Baby.common.FrequencyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends AppHarness {

	/**
	 * Runs the full create, start and resume sequence, so the screen has already read the saved
	 * settings.
	 */
	private JVLoginActivity open() {
		return Robolectric.buildActivity(JVLoginActivity.class).setup().get();
	}

	/**
	 * Only sets the text and taps; each test waits on its own for any background work.
	 */
	private static void enter(JVLoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.login_et_user)).setText(user);
		((EditText) login.findViewById(R.id.login_et_pass)).setText(password);
		login.findViewById(R.id.login_bt_login).performClick();
	}

	@Test
	public void screenRestoresSettingsAndSwitchesLoginType() {
		// Saved values are written before the screen opens, because it reads them only while it
		// starts.
		app.getSharedPreferences("JVCONFIG", Context.MODE_PRIVATE).edit().putString("userName", "13800000000")
				.putInt("loginType", 1).putBoolean("savePwd", true).putString("userPwd", "secret").commit();
		JVLoginActivity login = open();
		Spinner spinner = (Spinner) login.findViewById(R.id.loginTypeSpinner);
		EditText user = (EditText) login.findViewById(R.id.login_et_user);
		TextView label = (TextView) login.findViewById(R.id.userNameTxt);
		CheckBox save = (CheckBox) login.findViewById(R.id.isSavePwd);
		// Three login types; the saved loginType 1 selects the second one, labelled as a phone
		// number, with phone input.
		assertEquals(3, spinner.getCount());
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals("13800000000", user.getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.login_et_pass)).getText().toString());
		assertEquals("手机号", label.getText().toString());
		assertEquals(InputType.TYPE_CLASS_PHONE, user.getInputType());
		assertTrue(save.isChecked());

		spinner.setSelection(2);
		// The spinner's selection callback runs through the main looper, so it must be idled
		// before the label changes.
		shadowOf(login.getMainLooper()).idle();
		assertEquals("身份证号", label.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, user.getInputType());
		// Changing the type clears the user field that was restored earlier.
		assertEquals("", user.getText().toString());

		// A tap anywhere on the surrounding layout toggles the checkbox, and a second tap toggles
		// it back.
		login.findViewById(R.id.isSavePwdlayout).performClick();
		assertFalse(save.isChecked());
		login.findViewById(R.id.isSavePwdlayout).performClick();
		assertTrue(save.isChecked());
	}

	@Test
	public void emptyFieldsAreRefusedAndNothingIsSent() {
		JVLoginActivity login = open();
		enter(login, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// A password of one space is refused like an empty one.
		enter(login, "parent1", " ");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// No progress dialog and no token, so neither refusal reached the network.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(BaseApp.getTokenId());
	}

	@Test
	public void noNetworkOffersTheSettings() {
		// Every network is marked disconnected before the screen opens.
		for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		JVLoginActivity login = open();
		enter(login, "parent1", "123456");
		assertEquals("请先连接网络", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button opens the wireless settings and the negative one closes the screen,
		// both without logging in.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(login.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(login.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertNull(BaseApp.getTokenId());
	}

	@Test
	public void goodLoginStartsTheServiceAndOpensTheMatrix() throws Exception {
		JVLoginActivity login = open();
		((CheckBox) login.findViewById(R.id.isSavePwd)).setChecked(true);
		enter(login, "parent1", "123456");
		// The progress dialog shows at once, before the background login returns, and is dismissed
		// once it finishes.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(login::isFinishing);
		assertFalse(progress.isShowing());
		assertEquals(IMEI, BaseApp.getIEMI());
		// The server gives this account two areas, which BaseApp keeps for JVMatrixActivity.
		assertEquals(2, BaseApp.getAreaList().size());
		String saved = app.getSharedPreferences("JVCONFIG", 0).getString("userPwd", "");
		// The stored password is neither empty nor contains the typed text, yet a newly opened
		// screen shows the typed password again, so the stored form reads back to it.
		assertFalse(saved.isEmpty() || saved.contains("123456"));
		assertEquals("123456", ((EditText) open().findViewById(R.id.login_et_pass)).getText().toString());
		// A good login starts FrequencyService.
		assertEquals(FrequencyService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(JVMatrixActivity.class.getName(), next.getComponent().getClassName());
		// intentType "2" tells JVMatrixActivity to reuse the areas already in BaseApp.
		assertEquals("2", next.getStringExtra("intentType"));
	}

	@Test
	public void refusedLoginToastsAndStays() throws Exception {
		JVLoginActivity login = open();
		enter(login, "parent1", "wrong");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The save box was left unchecked, so the stored password is empty.
		assertEquals("", app.getSharedPreferences("JVCONFIG", 0).getString("userPwd", null));

		// With the server stopped the connection is refused; HttpConnImp returns "timeout" for
		// that, and the screen shows the connection timeout toast.
		server.stop();
		ShadowToast.reset();
		enter(login, "parent1", "123456");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("连接超时！", ShadowToast.getTextOfLatestToast());
		// The screen stays open and starts no service after a timeout.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		JVLoginActivity login = open();
		// The back key is consumed and opens a confirmation dialog rather than closing the screen
		// at once.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The positive button only dismisses the dialog; the exit label is on the negative button.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(login.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(login.isFinishing());
	}
}
