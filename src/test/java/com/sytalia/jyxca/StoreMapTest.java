/*
 * Opens the store map screen with one store and checks what the map ends up holding: its markers,
 * the open info window and the camera moves. A store that has a map position but no address gives
 * a map with no marker and no camera move.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.sytalia.jyxca.activity.JuYouBaiDuActivity;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

	/**
	 * The store goes in twice: whole, serialized inside a Bundle under storeBundle, and its map
	 * address alone as the storeMapAddress extra. The map returned is that of the R.id.map view
	 * after setup has taken the activity through resume.
	 */
	private AMap openMap(ServiceStorInfo store) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("storeInfo", store);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuYouBaiDuActivity.class);
		intent.putExtra("storeMapAddress", store.StoreMapAddress);
		intent.putExtra("storeBundle", bundle);
		JuYouBaiDuActivity activity = Robolectric.buildActivity(JuYouBaiDuActivity.class, intent).setup().get();
		return ((MapView) activity.findViewById(R.id.map)).getMap();
	}

	@Test
	public void marksTheStoreAndMovesTheCameraThere() {
		ServiceStorInfo store = new ServiceStorInfo();
		store.StoreName = "望京店";
		store.StoreAddress = "朝阳区望京街1号";
		store.StorePhone = "010-55550001";
		// Longitude comes first in this text: 116.47 becomes the marker's longitude and 39.99 its
		// latitude, as the asserts below check.
		store.StoreMapAddress = "(116.47,39.99)";
		AMap map = openMap(store);

		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals("望京店", marker.getTitle());
		// The snippet is the address followed directly by 电话: and the phone, with nothing between
		// the address and 电话.
		assertEquals("朝阳区望京街1号电话:010-55550001", marker.getSnippet());
		assertEquals(39.99, marker.getPosition().latitude, 1e-4);
		assertEquals(116.47, marker.getPosition().longitude, 1e-4);
		assertTrue(marker.isInfoWindowShown());
		// Two camera moves are expected, in this order: the first centers on the store, the second
		// sets zoom 14.
		assertEquals(39.99, map.getCameraMoves().get(0).getTarget().latitude, 1e-4);
		assertEquals(14f, map.getCameraMoves().get(1).getZoom(), 0f);
	}

	@Test
	public void aStoreWithoutAddressShowsTheBareMap() {
		ServiceStorInfo store = new ServiceStorInfo();
		store.StoreName = "无地址门店";
		// Only StoreAddress is left null here; the map address alone is not enough for a marker.
		store.StoreMapAddress = "(116.47,39.99)";
		AMap map = openMap(store);
		assertTrue(map.getMarkers().isEmpty());
		assertTrue(map.getCameraMoves().isEmpty());
	}
}
