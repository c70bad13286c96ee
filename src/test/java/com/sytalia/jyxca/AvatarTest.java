/*
 * Checks the avatar on the 我的 tab: the header shows the stored picture and the phone after a
 * login, the tab keeps exactly one receiver for the refresh broadcast, and a picture picked from
 * the gallery and cropped is uploaded whole and then served back unchanged. Test images are
 * generated in memory with ImageIO and written to files or to the backend's store. NATIVE graphics
 * mode makes Bitmap decoding produce real pixels, so sameAs can compare the shown bitmap with the
 * expected one. The upload test walks the pick, crop and upload steps in order, handing each
 * started-for-result activity's result back by hand.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sytalia.jyxca.activity.CropImageActivity;
import com.sytalia.jyxca.activity.PersonalInfomationActivity;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.network.imageuploader.UploadTask;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** A PNG of the given size, of one colour, or of random pixels (big even as JPEG) when color is null. */
	private static byte[] png(int width, int height, Color color) throws Exception {
		// TYPE_INT_RGB keeps no alpha, so only the colour channels of color.getRGB() or the random
		// int end up in the image.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// A fixed seed makes the random image identical on every run, which keeps the upload size
		// repeatable.
		Random random = new Random(1);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, color == null ? random.nextInt() : color.getRGB());
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bos);
		return bos.toByteArray();
	}

	/** Opens the 我的 tab of a new MainTabFragmentActivity. */
	private static ActivityController<MainTabFragmentActivity> meTab() {
		// Builds a fresh activity each call and switches to the 我的 tab, idling so the tab's
		// fragment is attached before the caller looks at its views.
		ActivityController<MainTabFragmentActivity> controller = Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
		assertTrue(TestUtil.clickTab(controller.get().getWindow().getDecorView(), "我的"));
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Waits until the Me header shows the phone and a bitmap like the given one. */
	private static void headerShows(Activity main, Bitmap expected) {
		final ImageView header = (ImageView) main.findViewById(R.id.people_message);
		// sameAs compares size and pixels, so the wait ends only once the decoded avatar itself is
		// shown, not a placeholder drawable.
		TestUtil.waitUntil(() -> header.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) header.getDrawable()).getBitmap().sameAs(expected));
		assertNotNull(TestUtil.findText(main, "13800000000"));
	}

	@Test
	public void theMeHeaderShowsThePhoneAndTheStoredAvatar() throws Exception {
		// An uneven 37x23 single-colour image makes an accidental match with any other bitmap
		// unlikely.
		byte[] avatar = png(37, 23, Color.RED);
		// The avatar is put straight into the store before the screen opens, so only the later
		// fetch can bring it to the header.
		backend.store().user("13800000000").avatar = avatar;
		ActivityController<MainTabFragmentActivity> main = meTab();
		// Before the login the header shows the logged-out text, not the phone.
		assertNotNull(TestUtil.findText(main.get(), "未知号码"));

		// logging in later: the header follows on the next resume
		TestUtil.logIn("10001", "13800000000", "123456");
		main.pause().resume();
		// The expected bitmap is decoded from the same bytes the store holds, so the comparison
		// checks what the app shows against a decode of the stored picture.
		headerShows(main.get(), BitmapFactory.decodeByteArray(avatar, 0, avatar.length));
	}

	@Test
	public void theMeTabKeepsOneRefreshReceiverThatTheAppsBroadcastReaches() {
		ActivityController<MainTabFragmentActivity> main = meTab();
		// Leaving the tab and coming back must not register a second receiver; the count stays at
		// 1.
		assertTrue(TestUtil.clickTab(main.get().getWindow().getDecorView(), "首页"));
		assertTrue(TestUtil.clickTab(main.get().getWindow().getDecorView(), "我的"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, refreshReceivers());

		TestUtil.logIn("10001", "13800000000", "123456");
		// The broadcast alone, without a resume, is enough to make the header show the phone.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sample.refresh"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(TestUtil.findText(main.get(), "13800000000"));

		main.pause().stop().destroy();
		// Destroying the activity unregisters the receiver, leaving none that listen for this
		// action.
		assertEquals(0, refreshReceivers());
	}

	private static int refreshReceivers() {
		int n = 0;
		// Counts receivers registered on the application whose filter lists the refresh action;
		// receivers for other actions add 0.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			n += w.getIntentFilter().hasAction("com.sample.refresh") ? 1 : 0;
		}
		return n;
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aPickedAndCroppedAvatarIsUploaded() throws Exception {
		TestUtil.logIn("10001", "13800000000", "123456");
		PersonalInfomationActivity info = Robolectric.buildActivity(PersonalInfomationActivity.class).setup().get();
		// The image row opens a popup window, and the gallery choice in it starts the pick for
		// result.
		info.findViewById(R.id.rl_image).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TestUtil.findText(popup.getContentView(), "从相册选择").performClick();

		// the gallery answers with an image file the test wrote
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = new File(info.getCacheDir(), "gallery.png");
		FileOutputStream out = new FileOutputStream(picked);
		// 800x600 random pixels, so even after JPEG compression the upload spans more than one
		// UploadTask.ITEM_SIZE block.
		out.write(png(800, 600, null));
		out.close();
		// The pick is answered with a file Uri to the written image, as a gallery's RESULT_OK
		// would carry.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		ShadowActivity.IntentForResult cropStart = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), cropStart.intent.getComponent().getClassName());
		final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
		// The done button is enabled only once the crop screen has loaded the image, so clicking
		// earlier would do nothing.
		TestUtil.waitUntil(() -> TestUtil.findText(crop, "完成").isEnabled());
		TestUtil.findText(crop, "完成").performClick();
		TestUtil.waitUntil(() -> crop.isFinishing());
		// The crop screen's own result code and intent are handed back to the info screen, which
		// then starts the upload.
		shadowOf(info).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		TestUtil.waitUntil(() -> info.getString(R.string.pic_upload_sucess).equals(ShadowToast.getTextOfLatestToast()));
		byte[] stored = backend.store().user("13800000000").avatar;
		assertNotNull(stored);
		// the whole JPEG arrived, not only its first 50 KB block: it ends with the EOI marker FF D9
		assertTrue(stored.length > UploadTask.ITEM_SIZE);
		// Masking with 0xff turns the signed byte back into 0..255: the byte -39 becomes 217,
		// which is 0xD9.
		assertEquals(0xD9, stored[stored.length - 1] & 0xff);
		// the header's fetch now answers with the uploaded picture
		java.io.InputStream in = new java.net.URL(NetworkConfig.getHeadImageUrl() + "?picId=10001").openStream();
		ByteArrayOutputStream fetched = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// The loop stops once read returns -1 at the end of the stream; every chunk read is copied
		// into fetched.
		for (int n; (n = in.read(buf)) > 0;) {
			fetched.write(buf, 0, n);
		}
		in.close();
		// A byte-for-byte match shows the server serves exactly what it received.
		assertTrue(java.util.Arrays.equals(stored, fetched.toByteArray()));
	}
}
