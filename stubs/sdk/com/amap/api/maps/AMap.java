// Stand-in for the AMap SDK's AMap: records the markers added and the camera moves, draws nothing.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<CameraUpdate> cameraMoves = new ArrayList<CameraUpdate>();

	/**
	 * Only records the marker; the real AMap also draws it on the map.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraMoves.add(update);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<CameraUpdate> getCameraMoves() {
		return cameraMoves;
	}
}
