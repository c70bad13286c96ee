// Stand-in for the AMap SDK's AMapOptions: accepts a camera position and keeps nothing (the app never applies it).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
	/**
	 * Ignores the position; AMap's options would set the map's starting camera.
	 */
	public AMapOptions camera(CameraPosition camera) {
		return this;
	}
}
