// Stand-in for the AMap SDK's CameraUpdate: holds either a target position or a zoom level.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** null when this move only changes the zoom */
	public LatLng getTarget() {
		return target;
	}

	/** null when this move only changes the target */
	public Float getZoom() {
		return zoom;
	}
}
