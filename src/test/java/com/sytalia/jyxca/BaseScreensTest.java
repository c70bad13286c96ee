/*
 * Drives three simple screens without a backend: the about screen's back link finishes it, the
 * user-name screen returns the typed name or shows a prompt when the field is empty, and the
 * no-network screen shows its two guide texts and opens the system settings.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.activity.AboutOurActivity;
import com.sytalia.jyxca.activity.ChangeUserNameActivity;
import com.sytalia.jyxca.activity.NoNetworkSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	@Test
	public void aboutShowsItsTitleAndBackFinishes() {
		AboutOurActivity activity = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
		assertNotNull(TestUtil.findText(activity, "关于我们"));
		// The back link is found by its exact text, including the 〈 mark and the space.
		TestUtil.findText(activity, "〈 返回").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changeUserNameHandsBackTheNameOrAsksForOne() {
		ChangeUserNameActivity activity = Robolectric.buildActivity(ChangeUserNameActivity.class).setup().get();
		EditText name = (EditText) activity.findViewById(R.id.editText_username);
		// With the field empty, OK shows a prompt dialog and the screen stays open.
		activity.findViewById(R.id.button_ok).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入用户名", shadowOf(prompt).getMessage().toString());
		assertTrue(!activity.isFinishing());

		name.setText("小王");
		activity.findViewById(R.id.button_ok).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// With a name typed, the screen finishes with result code 20 and the name in the extra
		// keyed exactly "Usernaem"; callers must read that key as written.
		assertEquals(20, shadow.getResultCode());
		assertEquals("小王", shadow.getResultIntent().getStringExtra("Usernaem"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noNetworkSettingsGuidesAndOpensTheSystemSettings() {
		NoNetworkSettingsActivity activity = Robolectric.buildActivity(NoNetworkSettingsActivity.class).setup().get();
		assertEquals(activity.getString(R.string.no_network_guide_content1), ((TextView) activity.findViewById(R.id.more_item1)).getText().toString());
		assertEquals(activity.getString(R.string.no_network_guide_content2), ((TextView) activity.findViewById(R.id.more_item2)).getText().toString());
		activity.findViewById(R.id.network_setting_btn).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// android.settings.SETTINGS is the value of Settings.ACTION_SETTINGS; the screen finishes
		// once it starts it.
		assertEquals("android.settings.SETTINGS", started.getAction());
		assertTrue(activity.isFinishing());
	}
}
