// Stand-in for the map SDK, written for this project; it is not the SDK.
// Moves its MapView: sets the zoom level and the centre (at once; nothing is animated).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(int zoom) {
		view.zoom = zoom;
		view.invalidate();
	}

	public void animateTo(GeoPoint center) {
		view.center = center;
		view.invalidate();
	}
}
