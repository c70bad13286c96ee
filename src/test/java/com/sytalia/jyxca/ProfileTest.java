/*
 * Robolectric tests of the profile screens (nickname, sex and feedback) and of the password
 * recovery flow, against a local backend started and stopped around each test. Each change is
 * checked in up to three places: the saved shared preferences, the backend's store and the shown
 * text. Screens started for a result are built separately, and the result is handed back by hand.
 * Verification codes are read from the backend's store so the tests can type the right or a wrong
 * code.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.activity.ArgumentActivity;
import com.sytalia.jyxca.activity.ChangeUserNameActivity;
import com.sytalia.jyxca.activity.FindPasswordActivity;
import com.sytalia.jyxca.activity.ForgetPasswordActivity;
import com.sytalia.jyxca.activity.ForgetPasswordCheckCodeActivity;
import com.sytalia.jyxca.activity.PersonalInfomationActivity;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.MD5;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The phone of account 10001, used as the login phone and as the key for user lookups and
	 * codes in the store.
	 */
	private static final String PHONE = "13800000000";
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void changesTheNickname() {
		TestUtil.logIn("10001", PHONE, "123456");
		final SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
		PersonalInfomationActivity info = Robolectric.buildActivity(PersonalInfomationActivity.class).setup().get();
		info.findViewById(R.id.jdb_account_name).performClick();
		// Records the intent and request code of the nickname screen that the profile screen
		// started for a result.
		ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(ChangeUserNameActivity.class.getName(), forResult.intent.getComponent().getClassName());

		ChangeUserNameActivity change = Robolectric.buildActivity(ChangeUserNameActivity.class, forResult.intent).setup().get();
		((EditText) change.findViewById(R.id.editText_username)).setText("小王");
		change.findViewById(R.id.button_ok).performClick();
		// The OK button both sets a result and finishes the screen; the result only reaches the
		// profile screen through receiveResult below.
		assertTrue(change.isFinishing());
		shadowOf(info).receiveResult(forResult.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

		// Waits for the saved nickname before checking the store and the profile label.
		TestUtil.waitUntil(() -> "小王".equals(sp.getString("loginUserNickname", "")));
		assertEquals("小王", backend.store().user(PHONE).userNickname);
		assertEquals("小王", ((TextView) info.findViewById(R.id.jdb_user_name)).getText().toString());
	}

	@Test
	public void theProfileOpensWithNoStoredPhone() {
		// With no login, the profile screen still builds and shows an empty phone.
		PersonalInfomationActivity info = Robolectric.buildActivity(PersonalInfomationActivity.class).setup().get();
		assertEquals("", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
	}

	@Test
	public void setsTheSex() {
		TestUtil.logIn("10001", PHONE, "123456");
		final SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
		PersonalInfomationActivity info = Robolectric.buildActivity(PersonalInfomationActivity.class).setup().get();
		info.findViewById(R.id.entrySex).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The second choice in the list is 女, as the later checks show.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		TestUtil.waitUntil(() -> "女".equals(sp.getString("loginUserSex", "")));
		assertEquals("女", backend.store().user(PHONE).userSex);
		assertEquals("女", ((TextView) info.findViewById(R.id.entrySex)).getText().toString());
	}

	@Test
	public void theSexDialogOpensOnTheStoredSex() {
		TestUtil.logIn("10002", "13900000000", "654321");
		// The stored sex is set before the screen is built; pressing OK without a choice then
		// saves 女, so the dialog starts on the stored value.
		SharedPreferencesManager.getInstance().setString("loginUserSex", "女");
		PersonalInfomationActivity info = Robolectric.buildActivity(PersonalInfomationActivity.class).setup().get();
		info.findViewById(R.id.entrySex).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		TestUtil.waitUntil(() -> "保存数据成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女", backend.store().user("13900000000").userSex);
	}

	@Test
	public void sendsFeedback() {
		TestUtil.logIn("10001", PHONE, "123456");
		ArgumentActivity argument = Robolectric.buildActivity(ArgumentActivity.class).setup().get();
		((EditText) argument.findViewById(R.id.et_argument)).setText("预约时间再多一些");
		argument.findViewById(R.id.button_submit).performClick();

		// This test has shown no dialog before, so any latest dialog is the upload's answer.
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传成功", shadowOf(done).getMessage().toString());
		assertEquals("预约时间再多一些", backend.store().feedback().get(0));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the OK button's handler run, and it starts the main screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainTabFragmentActivity.class.getName(), shadowOf(argument).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findPasswordScreenSendsTheCodeOrShowsTheRefusal() {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		EditText phone = (EditText) find.findViewById(R.id.et_mobile_find_password);
		phone.setText(PHONE);
		find.findViewById(R.id.button_step).performClick();
		// A registered phone gets a code in the store; an unregistered one gets the refusal toast
		// and no code.
		TestUtil.waitUntil(() -> backend.store().lastCode(PHONE) != null);

		phone.setText("13711112222");
		find.findViewById(R.id.button_step).performClick();
		TestUtil.waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(backend.store().lastCode("13711112222"));
	}

	@Test
	public void theCheckCodeScreenClosesItsLoadingDialogOnceTheCodeIsSent() {
		Intent start = new Intent().putExtra("telPhone", PHONE);
		Robolectric.buildActivity(ForgetPasswordCheckCodeActivity.class, start).setup();
		TestUtil.waitUntil(() -> backend.store().lastCode(PHONE) != null);
		// The latest dialog is the screen's loading dialog; it must be closed once the code has
		// been sent.
		TestUtil.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void checkedCodeLeadsToTheReset() {
		Intent start = new Intent().putExtra("telPhone", PHONE);
		final ForgetPasswordCheckCodeActivity check = Robolectric.buildActivity(ForgetPasswordCheckCodeActivity.class, start).setup().get();
		TestUtil.waitUntil(() -> backend.store().lastCode(PHONE) != null);
		EditText code = (EditText) check.findViewById(R.id.edit_code);

		code.setText("000000"); // the backend's codes are six digits from 100000
		check.findViewById(R.id.button_finish).performClick();
		TestUtil.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code shows the toast and starts nothing.
		assertNull(shadowOf(check).peekNextStartedActivity());

		code.setText(backend.store().lastCode(PHONE));
		check.findViewById(R.id.button_finish).performClick();
		TestUtil.waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

		// the reset screen sends a fresh code to the phone it was handed, then takes it
		final ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		// The reset screen sends a code of its own; once its loading dialog closes, lastCode holds
		// that fresh code.
		TestUtil.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(backend.store().lastCode(PHONE));
		((EditText) reset.findViewById(R.id.reset_password)).setText(backend.store().lastCode(PHONE));
		((EditText) reset.findViewById(R.id.et_password_new_second)).setText("newpass88");
		reset.findViewById(R.id.button_submit).performClick();
		TestUtil.waitUntil(() -> reset.isFinishing());
		// The store keeps the MD5 of the password, so success is checked against MD5.toMD5 of the
		// new one.
		assertEquals(MD5.toMD5("newpass88"), backend.store().passwordHash(PHONE));
	}
}
