/*
 * Tests two screens. The brand picker is run against a local backend that is started fresh for
 * each test; its list must follow pinyin order, and the letter side bar must scroll it. The crop
 * page is opened on a JPEG the test writes, and is checked for the result it hands back when
 * finished or backed out of. Replies come in on Volley threads, so each step that waits on them
 * goes through TestUtil.waitUntil, which runs the main looper until a condition holds.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sytalia.jyxca.activity.BrandCarActivity;
import com.sytalia.jyxca.activity.CropImageActivity;
import com.sytalia.jyxca.brandcar.SideBar;
import com.sytalia.jyxca.brandcar.SortModel;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * A new backend for each test, started in setUp and stopped in tearDown, so brands added by
	 * one test are gone in the next.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens the brand picker and waits until the backend's brands are listed. */
	private ListView openBrands() {
		BrandCarActivity brands = Robolectric.buildActivity(BrandCarActivity.class).setup().get();
		final ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		// The adapter is null or empty until the backend's reply has been handled on the main
		// looper; waitUntil gives it up to 15 seconds.
		TestUtil.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static String[] names(ListAdapter adapter) {
		String[] names = new String[adapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			// Every item must be a SortModel, or this cast throws.
			names[i] = ((SortModel) adapter.getItem(i)).getName();
		}
		return names;
	}

	/** Adds a brand to the backend's data, as if it were in its data file. */
	@SuppressWarnings("unchecked")
	private void addBrand(String id, String name) throws Exception {
		// The field name and the nested class name are plain strings, so renaming either in the
		// backend's Store breaks this only when the test runs. The backend's /api/car/brands reads
		// that list on each request, so a brand added here shows up in the next load.
		Field field = backend.store().getClass().getDeclaredField("brands");
		field.setAccessible(true);
		Class<?> brand = Class.forName("localserver.Store$Brand");
		// The id and the name are pasted into the JSON unescaped, so they must not contain quotes
		// or backslashes. With an empty subBrands list, the brand has no series.
		String json = "{\"id\":\"" + id + "\",\"brandName\":\"" + name + "\",\"param1\":\"brand/1.png\",\"subBrands\":[]}";
		((List<Object>) field.get(backend.store())).add(new Gson().fromJson(json, brand));
	}

	@Test
	public void brandsAreOrderedByTheFirstLetterOfTheirPinyin() throws Exception {
		// Added before openBrands, so the first brand request already includes both.
		addBrand("b91", "smart");
		addBrand("b92", "Jeep");
		ListView list = openBrands();
		// 长安 reads chang in a brand name; Latin names go under their own first letter
		assertArrayEquals(new String[] {"奥迪", "宝马", "奔驰", "本田", "比亚迪", "长安", "大众", "丰田", "福特", "吉利", "Jeep",
				"马自达", "日产", "smart", "现代", "雪佛兰"}, names(list.getAdapter()));
		// Index 5 is 长安, filed under C. Index 13 is smart, whose lower-case s still gives the sort
		// letter S.
		assertEquals("C", ((SortModel) list.getAdapter().getItem(5)).getSortLetters());
		assertEquals("S", ((SortModel) list.getAdapter().getItem(13)).getSortLetters());
	}

	/** Touches the side bar at the middle of the given letter's row, as a finger does. */
	private static void touchLetter(SideBar bar, char letter) {
		// The bar is taken as 26 equal rows, A to Z. For 'D' (row 3) on a bar 260 pixels high, y =
		// 3.5 × 260 / 26 = 35, the middle of that row.
		float y = (letter - 'A' + 0.5f) * bar.getHeight() / 26;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		// The up comes 50 ms after the down, at the same point; idle then runs whatever the touch
		// posted to the main looper.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The brand at the top of the list; in touch mode setSelection scrolls there without keeping a selection. */
	private static String firstShown(ListView list) {
		// This reads the first visible position rather than the selected one, because in touch
		// mode no selection is kept.
		return ((SortModel) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName();
	}

	@Test
	public void touchingALetterJumpsToItsFirstBrand() {
		ListView list = openBrands();
		SideBar bar = (SideBar) list.getRootView().findViewById(R.id.sidrbar);
		// With a height of 0, every touch would land at y 0, on A.
		assertTrue(bar.getHeight() > 0);
		touchLetter(bar, 'D');
		assertEquals("大众", firstShown(list));
		// no brand under E: the list stays where it is
		touchLetter(bar, 'E');
		assertEquals("大众", firstShown(list));
		touchLetter(bar, 'B');
		assertEquals("宝马", firstShown(list));
	}

	/** Opens the crop page on a fresh image the way PersonalInfomationActivity does. */
	private CropImageActivity openCrop() throws Exception {
		// A bare Activity is enough for the caller: it gives a cache directory and records the
		// intent started for a result.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		File source = new File(caller.getCacheDir(), "pick.jpg");
		// The 400 × 300 source is not square, so a square result comes from the crop frame and not
		// from the picture.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(source);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		CropImageActivity.startActivityForResult(caller, 12006, "选取头像区域", source.getAbsolutePath());
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// If the finish button is not shown, findText returns null and the condition throws.
		// waitUntil then stops at once with a RuntimeException instead of retrying.
		TestUtil.waitUntil(() -> TestUtil.findText(crop, crop.getString(R.string.button_finish)).isEnabled());
		return crop;
	}

	@Test
	public void doneReturnsTheCroppedJpeg() throws Exception {
		final CropImageActivity crop = openCrop();
		TestUtil.findText(crop, crop.getString(R.string.button_finish)).performClick();
		// waitUntil is used here, and not a plain check, because finishing may come only after
		// later looper work.
		TestUtil.waitUntil(() -> crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra(CropImageActivity.CROP_IMAGE_FILE_PATH));
		assertTrue(cropped.isFile());
		FileInputStream in = new FileInputStream(cropped);
		int b0 = in.read(), b1 = in.read();
		in.close();
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals(0xFF, b0);
		assertEquals(0xD8, b1);
		// the crop frame is square
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the size is read, and no bitmap is decoded.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cropped.getPath(), bounds);
		assertTrue(bounds.outWidth > 0);
		assertEquals(bounds.outWidth, bounds.outHeight);
	}

	@Test
	public void backingOutCancels() throws Exception {
		CropImageActivity crop = openCrop();
		// findText matches the whole text, so the 〈 prefix and its space must match the button
		// exactly.
		TestUtil.findText(crop, "〈 " + crop.getString(R.string.back)).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertNull(shadowOf(crop).getResultIntent());

		// A second crop page on a new image; the first one is already finishing.
		crop = openCrop();
		// Both the key down and the key up are sent, making a full back press, which should give
		// the same canceled result as the back button.
		crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertNull(shadowOf(crop).getResultIntent());
	}
}
