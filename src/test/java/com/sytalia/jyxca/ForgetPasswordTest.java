/*
 * Drives the forgotten-password flow against a local backend started fresh for each test. The
 * code-request screen is filled in and tapped, and the reset screen is built from the intent it
 * starts. The backend's store supplies the code that was sent and the stored password hash that is
 * checked. Requests finish asynchronously, so each test waits for a toast, a started screen or
 * finishing instead of sleeping.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sytalia.jyxca.activity.FindPhonePassword;
import com.sytalia.jyxca.activity.ForgetPasswordActivity;
import com.sytalia.jyxca.util.MD5;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Builds the code-request screen, enters the number and taps send; callers then wait for a
	 * toast or a started screen, since any request completes later.
	 */
	private FindPhonePassword askCodeFor(String phone) {
		FindPhonePassword find = Robolectric.buildActivity(FindPhonePassword.class).setup().get();
		((EditText) find.findViewById(R.id.et_find_password)).setText(phone);
		find.findViewById(R.id.button_find_password).performClick();
		return find;
	}

	/** The reset screen that opens once a code is sent to the demo user's phone, with that code (or a wrong one) and a new password submitted. */
	private ForgetPasswordActivity resetWith(boolean rightCode, String password) {
		final FindPhonePassword find = askCodeFor("13800000000");
		// The reset screen is started asynchronously, so this waits for the intent before taking
		// it.
		TestUtil.waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

		// The code field gets the code the backend recorded for this number; a wrong code is made
		// by appending a digit, so it can never equal the real one.
		ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		((EditText) reset.findViewById(R.id.reset_password)).setText(backend.store().lastCode("13800000000") + (rightCode ? "" : "0"));
		((EditText) reset.findViewById(R.id.et_password_new_second)).setText(password);
		reset.findViewById(R.id.button_submit).performClick();
		return reset;
	}

	@Test
	public void resetsTheForgottenPassword() {
		final ForgetPasswordActivity reset = resetWith(true, "newpass88");
		// Finishing shows the screen accepted the reset and closed itself.
		TestUtil.waitUntil(() -> reset.isFinishing());
		// The store keeps an MD5 of the password, so the expected value is hashed the same way.
		assertEquals(MD5.toMD5("newpass88"), backend.store().passwordHash("13800000000"));
	}

	@Test
	public void aWrongCodeIsToldAndKeepsThePassword() {
		ForgetPasswordActivity reset = resetWith(false, "newpass88");
		TestUtil.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());
		// 123456 is the password the demo user logs in with elsewhere; its hash being unchanged
		// shows the wrong code wrote nothing.
		assertEquals(MD5.toMD5("123456"), backend.store().passwordHash("13800000000"));
	}

	@Test
	public void anUnknownNumberIsAnswered() {
		askCodeFor("13711112222");
		TestUtil.waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMalformedNumberIsRefusedBeforeAnyRequest() {
		FindPhonePassword find = askCodeFor("12345678901");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// No code is recorded for this number, which shows the format check ran on the device
		// before any request reached the backend.
		assertNull(backend.store().lastCode("12345678901"));
		assertTrue(shadowOf(find).peekNextStartedActivity() == null);
	}
}
