// Stand-in for the map SDK, written for this project; it is not the SDK.
// Holds one route and draws it as a straight polyline through its points.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute() {
		return route;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (route == null) {
			return;
		}
		List<GeoPoint> points = route.getArrayPoints();
		for (int i = 1; i < points.size(); i++) {
			GeoPoint a = points.get(i - 1);
			GeoPoint b = points.get(i);
			canvas.drawLine(view.toX(a), view.toY(a), view.toX(b), view.toY(b), view.linePaint);
		}
	}
}
