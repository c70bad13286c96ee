/*
 * Exercises the account screens end to end: registering with a code fetched from the server,
 * logging in, logging out, changing the login password, and the settings screen's links and update
 * check. Each test gets a fresh local Backend, started in setUp and stopped in tearDown. Tests
 * type into EditTexts and click views, then check the results in four places: the backend's store,
 * the "config" shared preferences, toasts and alert dialogs, and the intents the activities start.
 * The confirm and answer helpers wait for a dialog by its message, press a button, and idle the
 * main looper so the button's handler has run before any assertion.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.activity.AboutOurActivity;
import com.sytalia.jyxca.activity.JuYouUserRegisterActivity;
import com.sytalia.jyxca.activity.LoginsActivity;
import com.sytalia.jyxca.activity.ModifyLoginPasswordActivity;
import com.sytalia.jyxca.activity.SettingActivity;
import com.sytalia.jyxca.activity.UserAgreementActivity;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.util.MD5;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Backend backend;

	@Before
	public void setUp() {
		// Started before every test so the app's requests reach a server whose store the
		// assertions can read directly.
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * The preferences file the login and logout assertions read userId, loginTelphone,
	 * loginUserword and loginState from.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * Replaces the field's text outright; a wrong id gives a NullPointerException, and an id of a
	 * non-EditText view gives a ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits for an alert dialog with the given message and taps its positive button. */
	private static void confirm(String message) {
		answer(message, DialogInterface.BUTTON_POSITIVE);
	}

	/** Waits for an alert dialog with the given message and taps the given button. */
	private static void answer(String message, int button) {
		// All three checks are needed: a dialog from an earlier step can still be the latest one,
		// so matching the message keeps the click from landing on a stale dialog.
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs whatever the click posted to the main thread, such as a listener that
		// finishes the activity, before the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the change-password screen, types the old password and the new one twice, and submits. */
	private static ModifyLoginPasswordActivity submitPasswordChange(String oldPassword, String newPassword) {
		// setup() drives create, start and resume, so the views exist before anything is typed.
		ModifyLoginPasswordActivity modify = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
		type(modify, R.id.editText_password, oldPassword);
		type(modify, R.id.editText_password_new, newPassword);
		// Both new-password fields get the same value, so these tests never produce a mismatch
		// between them.
		type(modify, R.id.editText_password_new_second, newPassword);
		modify.findViewById(R.id.button_submit).performClick();
		return modify;
	}

	private static String startedClass(Activity activity) {
		// Takes the next started intent off the shadow's queue, so a second call returns the one
		// after it; with nothing started, getComponent() is called on null and throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registersWithACodeThenOffersTheLogin() {
		final JuYouUserRegisterActivity register = Robolectric.buildActivity(JuYouUserRegisterActivity.class).setup().get();
		type(register, R.id.editText_mobile, "13911112222");
		register.findViewById(R.id.resetcode).performClick();
		// The code is read back from the store rather than from the screen, and the wait covers
		// the request finishing asynchronously after the click.
		TestUtil.waitUntil(() -> backend.store().lastCode("13911112222") != null);
		type(register, R.id.edit_message_code, backend.store().lastCode("13911112222"));
		type(register, R.id.editText_password, "abc12345");
		register.findViewById(R.id.button_register_finish).performClick();
		confirm("注册成功");
		// The store must hold MD5("abc12345") for the new number, never the plain password.
		assertEquals(MD5.toMD5("abc12345"), backend.store().passwordHash("13911112222"));
		Intent login = shadowOf(register).getNextStartedActivity();
		assertEquals(LoginsActivity.class.getName(), login.getComponent().getClassName());
		// Spaces are stripped before comparing, so a number passed on with spacing still matches
		// the 11 digits typed.
		assertEquals("13911112222", login.getStringExtra("telPhone").replace(" ", ""));
		assertTrue(register.isFinishing());
	}

	@Test
	public void aRegisteredNumberGetsNoCode() {
		JuYouUserRegisterActivity register = Robolectric.buildActivity(JuYouUserRegisterActivity.class).setup().get();
		type(register, R.id.editText_mobile, "13800000000");
		register.findViewById(R.id.resetcode).performClick();
		// 13800000000 already exists in the store, so the request is refused with this toast and
		// no code is recorded for it.
		TestUtil.waitUntil(() -> "该手机号错误或已经注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(backend.store().lastCode("13800000000"));
	}

	private LoginsActivity logIn(String phone, String password) {
		// The permission is granted at application level, so a permission check passes even though
		// the TelephonyManager shadow then withholds the device id.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// as a current phone does, even so, it refuses the device id to the app
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		LoginsActivity login = Robolectric.buildActivity(LoginsActivity.class).setup().get();
		type(login, R.id.editText_mobile_login, phone);
		type(login, R.id.editText_password_login, password);
		login.findViewById(R.id.button_login_car).performClick();
		return login;
	}

	@Test
	public void logsInAndStoresTheUser() {
		LoginsActivity login = logIn("13800000000", "123456");
		confirm(login.getString(R.string.login_success));
		SharedPreferences p = prefs();
		assertEquals("10001", p.getString("userId", null));
		assertEquals("13800000000", p.getString("loginTelphone", null));
		assertEquals(MD5.toMD5("123456"), p.getString("loginUserword", null));
		assertTrue(p.getBoolean("loginState", false));
		// After the success dialog is confirmed, the login screen sets result code 20 and
		// finishes.
		assertEquals(20, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongPasswordOrAnUnknownNumberIsRefused() {
		// Two refusals with different toasts: first a known number with a wrong password, then an
		// unknown number; neither may set loginState.
		logIn("13800000000", "wrong999");
		TestUtil.waitUntil(() -> "您的手机号或密码有误".equals(ShadowToast.getTextOfLatestToast()));
		logIn("13711112222", "123456");
		TestUtil.waitUntil(() -> "您尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs().getBoolean("loginState", false));
	}

	@Test
	public void logsOutFromTheSettings() {
		// The test starts as user 10001, so logging out has stored state to clear.
		TestUtil.logIn("10001", "13800000000", "123456");
		final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.button_exit).performClick();
		confirm("是否确定退出?");
		// Logout completes asynchronously after the dialog, so the test waits for the finish
		// before reading preferences.
		TestUtil.waitUntil(() -> settings.isFinishing());
		assertEquals("", prefs().getString("loginTelphone", null));
		assertEquals("", prefs().getString("loginUserword", null));
		assertFalse(prefs().getBoolean("loginState", true));
		// Logout blanks the phone and the password hash and clears loginState, but keeps userId.
		assertEquals("10001", prefs().getString("userId", null));
	}

	@Test
	public void changesTheLoginPasswordOnlyWithTheRightOldOne() {
		TestUtil.logIn("10001", "13800000000", "123456");
		ModifyLoginPasswordActivity modify = submitPasswordChange("654321", "abc12345");
		// Asserted right after the click without waiting, so a wrong old password is rejected
		// before any response comes back.
		assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());

		// Only the old password is retyped; both new-password fields still hold abc12345 from the
		// first attempt on the same activity.
		type(modify, R.id.editText_password, "123456");
		modify.findViewById(R.id.button_submit).performClick();
		confirm("修改成功");
		// A successful change updates both the server's hash and the locally stored one, then
		// opens the main tabs.
		assertEquals(MD5.toMD5("abc12345"), backend.store().passwordHash("13800000000"));
		assertEquals(MD5.toMD5("abc12345"), prefs().getString("loginUserword", null));
		assertEquals(MainTabFragmentActivity.class.getName(), startedClass(modify));
	}

	@Test
	public void aChangedPasswordIsStoredEvenWhenItsDialogIsCancelled() {
		TestUtil.logIn("10001", "13800000000", "123456");
		submitPasswordChange("123456", "abc12345");
		// The negative button closes the success dialog, yet the new hash is still in preferences,
		// so saving does not depend on which button is pressed.
		answer("修改成功", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MD5.toMD5("abc12345"), prefs().getString("loginUserword", null));
	}

	@Test
	public void settingsShowTheVersionAboutAndTheServicePhone() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The expected text is compared exactly, including the full-width space and colon after
		// 版本.
		assertEquals("版本 ：1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
		settings.findViewById(R.id.about).performClick();
		assertEquals(AboutOurActivity.class.getName(), startedClass(settings));
		settings.findViewById(R.id.rl_server_phone).performClick();
		Intent dial = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Only the tel: scheme is checked, not the number itself.
		assertTrue(dial.getData().toString().startsWith("tel:"));
	}

	@Test
	public void theUserAgreementOpensFromSettingsAndFromRegister() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.user_argument).performClick();
		Intent fromSettings = shadowOf(settings).getNextStartedActivity();
		assertEquals(UserAgreementActivity.class.getName(), fromSettings.getComponent().getClassName());
		// The agreement screen is built from the very intent settings started, so it receives the
		// same extras.
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, fromSettings).setup().get();
		assertNotNull(TestUtil.findText(agreement, agreement.getString(R.string.user_agreement)));

		JuYouUserRegisterActivity register = Robolectric.buildActivity(JuYouUserRegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_user_agreement).performClick();
		assertEquals(UserAgreementActivity.class.getName(), startedClass(register));
	}

	@Test
	public void checkForUpdateSaysUpToDateOrOffersTheNewVersion() {
		final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.check_version).performClick();
		TestUtil.waitUntil(() -> settings.getString(R.string.version_latest).equals(ShadowToast.getTextOfLatestToast()));
		// Robolectric resets its latest-dialog record between tests, so null here means no dialog
		// appeared in this test.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

		// Once the backend reports 9.0.0 as newest, the same click shows an update dialog instead
		// of the up-to-date toast.
		backend.setNewestVersion("9.0.0");
		settings.findViewById(R.id.check_version).performClick();
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains("9.0.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Only the URL's prefix is checked: the download must point at the local backend's host.
		assertTrue(download.getData().toString().startsWith(backend.host()));
	}
}
