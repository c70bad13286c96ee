/*
 * Walks the car-picking screens under Robolectric against a local backend started for each test.
 * It covers choosing brand, series and year as a guest or a signed-in user, saving cars to the
 * garage from the booking and garage flows, saves the backend refuses, and swipe-to-delete. Each
 * step taps a tile or row, takes the intent that screen started, checks its target class and
 * builds that activity from it, so the intent extras carry each choice forward. The end results
 * checked are the booking intent's serialized car info and the cars saved in the backend store.
 * Lists fill asynchronously, so every tap waits for its row first.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.activity.BrandCarActivity;
import com.sytalia.jyxca.activity.BrandCarSeriableActivity;
import com.sytalia.jyxca.activity.BrandCarandTypeActivity;
import com.sytalia.jyxca.activity.LoveCarActivity;
import com.sytalia.jyxca.activity.LoveCarDetailActivity;
import com.sytalia.jyxca.activity.LoveCarSeriableActivity;
import com.sytalia.jyxca.activity.LoveCarandTypeActivity;
import com.sytalia.jyxca.activity.MeFragmentLoveCarActivity;
import com.sytalia.jyxca.activity.SmallMaintenanceActivity;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.brandcar.SideBar;
import com.sytalia.jyxca.brandcar.SortModel;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.service.lovecar.JUloveCarServiceBrandCarActivity;
import com.sytalia.jyxca.service.lovecar.JuYouLoveCarBrandCarSeriableActivity;
import com.sytalia.jyxca.service.lovecar.JuYouLoveCarBrandCarandTypeActivity;

import localserver.Backend;
import localserver.Store.LoveCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoveCarTest {
	/**
	 * The demo user's phone, whose garage holds one saved car when each test starts.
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

	/** Taps the given home tile and returns what it starts. */
	private Intent tapTile(int tileId) {
		// A fresh main screen for each call, so only the start caused by this tap is returned.
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		main.findViewById(tileId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Builds the started activity, after checking it is the expected one. */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails here, not with a null pointer later, when the tap started nothing.
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the list row showing text and taps it as a finger would. */
	private void tap(Activity activity, int listId, final String text) {
		final AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// Rows load asynchronously, so this waits for the text before looking it up.
		TestUtil.waitUntil(() -> TestUtil.findText(list, text) != null);
		View row = TestUtil.findText(list, text);
		// findText can return a view nested inside the row; climbing parents up to the list's
		// direct child gives the row view that getPositionForView expects.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		// performItemClick runs the list's item listener with the row, position and id, as a real
		// tap does.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Taps the list row showing text and returns what it starts. */
	private Intent tapRow(final Activity activity, int listId, String text) {
		tap(activity, listId, text);
		// Some screens start the next one only after a request, so this waits for the start.
		TestUtil.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Every booking start in these tests carries the chosen car this way, which lets each test
	 * read what was picked.
	 */
	private static MaintainCarInfo carOf(Intent booking) {
		return (MaintainCarInfo) booking.getBundleExtra("isLoveCarBundle").getSerializable("isLoverCarDetail");
	}

	private static String title(SmallMaintenanceActivity booking) {
		return ((TextView) booking.findViewById(R.id.tv_small_maintenance_info)).getText().toString();
	}

	@Test
	public void aGuestPicksBrandSeriesAndYear() {
		Intent brands = tapTile(R.id.service_2_right);
		// The tile passes index 2 on, matching the CarMaintStyle of 2 checked at the end of this
		// test.
		assertEquals(2, brands.getIntExtra("index", -1));
		BrandCarActivity brandCar = open(BrandCarActivity.class, brands);
		final ListView list = (ListView) brandCar.findViewById(R.id.country_lvcountry);
		// 14 brands are expected from the backend; the loop then checks that their sort letters
		// never decrease, starting from A.
		TestUtil.waitUntil(() -> list.getAdapter().getCount() == 14);
		String last = "A";
		for (int i = 0; i < 14; i++) {
			String letter = ((SortModel) list.getAdapter().getItem(i)).getSortLetters();
			assertTrue(letter.compareTo(last) >= 0);
			last = letter;
		}
		// the side bar's D jumps to 大众
		SideBar sideBar = (SideBar) brandCar.findViewById(R.id.sidrbar);
		// Taking the bar as 26 equal slots, A to Z, this y is the middle of slot 3, which is D:
		// for a height of 520, y is 70.
		float y = sideBar.getHeight() * 3.5f / 26;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// Idles so the list's jump to the section is applied before the first visible row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("大众", ((SortModel) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());

		BrandCarandTypeActivity series = open(BrandCarandTypeActivity.class, tapRow(brandCar, R.id.country_lvcountry, "大众"));
		BrandCarSeriableActivity years = open(BrandCarSeriableActivity.class, tapRow(series, R.id.lv_brand_car_type, "朗逸"));
		Intent booking = tapRow(years, R.id.brand_car_year, "2021款 280TSI DSG 豪华版");
		// A chosen year fills CARYEARID with that year's id.
		assertEquals("s060201y2", carOf(booking).CARYEARID);
		assertEquals(2, carOf(booking).CarMaintStyle);
		// The booking title joins the maker, the year label and the series name, in that order,
		// with no separators.
		assertEquals("上汽大众2021款 280TSI DSG 豪华版朗逸", title(open(SmallMaintenanceActivity.class, booking)));
	}

	@Test
	public void aSeriesWithoutYearsGoesStraightToBooking() {
		// Opens the series screen directly, with the extras a brand row would pass, to reach a
		// series that has no years.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandCarandTypeActivity.class);
		intent.putExtra("styleIndex", 1);
		intent.putExtra("brandId", "b04");
		BrandCarandTypeActivity series = Robolectric.buildActivity(BrandCarandTypeActivity.class, intent).setup().get();
		final BrandCarSeriableActivity years = open(BrandCarSeriableActivity.class, tapRow(series, R.id.lv_brand_car_type, "CR-V"));
		// Finding no years, the years screen starts booking by itself, so nothing is tapped.
		TestUtil.waitUntil(() -> shadowOf(years).peekNextStartedActivity() != null);
		Intent booking = shadowOf(years).getNextStartedActivity();
		// With no year chosen, CARYEARID is an empty string, not null.
		assertEquals("", carOf(booking).CARYEARID);
		assertEquals(1, carOf(booking).CarMaintStyle);
		// Without a year the title is just maker then series.
		assertEquals("东风本田CR-V", title(open(SmallMaintenanceActivity.class, booking)));
	}

	@Test
	public void aSignedInUserBooksWithASavedCar() {
		TestUtil.logIn("10001", PHONE, "123456");
		Intent cars = tapTile(R.id.service_3_left);
		LoveCarActivity loveCar = open(LoveCarActivity.class, cars);
		// Rows are labelled by brand; the saved car's brand, series and year ids pass straight
		// through to booking.
		Intent booking = tapRow(loveCar, R.id.lv_car, "品牌 ：一汽-大众");
		MaintainCarInfo car = carOf(booking);
		assertEquals("sb0601", car.BRANDID);
		assertEquals("s060101", car.CARTYPEID);
		assertEquals("s060101y2", car.CARYEARID);
		assertEquals(3, car.CarMaintStyle);
		assertTrue(title(open(SmallMaintenanceActivity.class, booking)).startsWith("一汽-大众"));
	}

	@Test
	public void aCarAddedDuringBookingKeepsTheTilesService() {
		TestUtil.logIn("10001", PHONE, "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveCarActivity.class);
		// Index 4 is the service the booking must keep after a car is added, as the CarMaintStyle
		// of 4 checked below shows.
		intent.putExtra("index", 4);
		LoveCarActivity loveCar = Robolectric.buildActivity(LoveCarActivity.class, intent).setup().get();
		loveCar.findViewById(R.id.add_car_number).performClick();
		JUloveCarServiceBrandCarActivity brands = open(JUloveCarServiceBrandCarActivity.class,
				shadowOf(loveCar).getNextStartedActivity());
		JuYouLoveCarBrandCarandTypeActivity series = open(JuYouLoveCarBrandCarandTypeActivity.class,
				tapRow(brands, R.id.country_lvcountry, "宝马"));
		JuYouLoveCarBrandCarSeriableActivity years = open(JuYouLoveCarBrandCarSeriableActivity.class,
				tapRow(series, R.id.lv_brand_car_type, "宝马X1"));
		// Picking a year saves the car and starts the car list again.
		LoveCarActivity back = open(LoveCarActivity.class, tapRow(years, R.id.brand_car_year, "2020款 sDrive25Li 领先型"));

		List<LoveCar> saved = backend.store().loveCars(PHONE);
		// The new car is appended after the one already saved.
		assertEquals(2, saved.size());
		// In the store, carType holds the year id, while the booking's CARTYPEID below holds the
		// series id.
		assertEquals("s020102y1", saved.get(1).carType);
		MaintainCarInfo car = carOf(tapRow(back, R.id.lv_car, "品牌 ：华晨宝马"));
		assertEquals("s020102", car.CARTYPEID);
		assertEquals(4, car.CarMaintStyle);
	}

	@Test
	public void aCarAddedFromTheGarageIsKept() {
		TestUtil.logIn("10001", PHONE, "123456");
		MainTabFragmentActivity main = TestUtil.mainOn("我的");
		main.findViewById(R.id.rl_love_car).performClick();
		MeFragmentLoveCarActivity garage = open(MeFragmentLoveCarActivity.class, shadowOf(main).getNextStartedActivity());
		garage.findViewById(R.id.add_car_number).performClick();
		LoveCarDetailActivity brands = open(LoveCarDetailActivity.class, shadowOf(garage).getNextStartedActivity());
		LoveCarandTypeActivity series = open(LoveCarandTypeActivity.class, tapRow(brands, R.id.country_lvcountry, "本田"));
		final LoveCarSeriableActivity years = open(LoveCarSeriableActivity.class, tapRow(series, R.id.lv_brand_car_type, "CR-V"));
		// CR-V has no years: the car is saved at once
		TestUtil.waitUntil(() -> shadowOf(years).peekNextStartedActivity() != null);
		MeFragmentLoveCarActivity back = open(MeFragmentLoveCarActivity.class, shadowOf(years).getNextStartedActivity());

		List<LoveCar> saved = backend.store().loveCars(PHONE);
		assertEquals(2, saved.size());
		// For a series without years the store keeps the series id in carModel and leaves carType
		// empty.
		assertEquals("s040202", saved.get(1).carModel);
		assertEquals("", saved.get(1).carType);
		final ListView list = (ListView) back.findViewById(R.id.lv_car);
		TestUtil.waitUntil(() -> TestUtil.findText(list, "东风本田") != null);
		// The returned garage lists both cars, the old one and the new one.
		assertEquals(2, list.getAdapter().getCount());
	}

	/** The series screen of a brand, as the brand screens of the garage and of booking start it. */
	private static <T extends Activity> T series(Class<T> type, String brandId) {
		// Sets the same styleIndex 4 and brand id that the brand screens pass, so the brand list
		// is skipped.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("styleIndex", 4);
		intent.putExtra("brandId", brandId);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void aSaveTheBackendRefusesStaysOnTheYearsWithAWarning() {
		// a stored login that the backend does not know: it refuses the save
		TestUtil.logIn("10099", "13700000000", "123456");
		final LoveCarSeriableActivity garageYears = open(LoveCarSeriableActivity.class,
				tapRow(series(LoveCarandTypeActivity.class, "b04"), R.id.lv_brand_car_type, "CR-V"));
		// Waits for any toast, then checks that it is the failure message.
		TestUtil.waitUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// Nothing was started, so the screen stays on the years.
		assertNull(shadowOf(garageYears).peekNextStartedActivity());

		// Clears the toasts so the wait below cannot be met by the first half's toast.
		ShadowToast.reset();
		JuYouLoveCarBrandCarSeriableActivity bookingYears = open(JuYouLoveCarBrandCarSeriableActivity.class,
				tapRow(series(JuYouLoveCarBrandCarandTypeActivity.class, "b02"), R.id.lv_brand_car_type, "宝马X1"));
		// Here the save happens on tapping a year, so tap is used: tapRow would wait for a start
		// that never comes.
		tap(bookingYears, R.id.brand_car_year, "2020款 sDrive25Li 领先型");
		TestUtil.waitUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bookingYears).peekNextStartedActivity());
	}

	@Test
	public void aSwipedCarIsDeletedFromTheGarage() {
		TestUtil.logIn("10001", PHONE, "123456");
		MeFragmentLoveCarActivity garage = Robolectric.buildActivity(MeFragmentLoveCarActivity.class).setup().get();
		final ListView list = (ListView) garage.findViewById(R.id.lv_car);
		TestUtil.waitUntil(() -> TestUtil.findText(list, "一汽-大众") != null);
		// The row's series text joins the series name and the year label with a space.
		assertEquals("速腾 2021款 280TSI DSG 豪华智联版", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_seriable)).getText().toString());

		// swipe the row to the left, as a finger does, then tap its 删除
		View row = list.getChildAt(0);
		// The swipe starts 10 px inside the list's right edge, at the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten 30 px moves 10 ms apart carry the finger 300 px left by t + 100; the up event
		// follows at that point at t + 120.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
		View delete = row.findViewById(R.id.holder);
		assertTrue(delete.getWidth() > 0);
		// A full swipe scrolls the row by exactly the delete button's width, which reveals the
		// button.
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();

		// The delete goes to the backend first, so the test waits for the list to empty before
		// checking the store.
		TestUtil.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertTrue(backend.store().loveCars(PHONE).isEmpty());
		assertEquals("成功删除数据", ShadowToast.getTextOfLatestToast());
	}

}
