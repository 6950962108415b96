// Stand-in for the map SDK, written for this project; it is not the SDK.
// One route: its start, its end and the points of its line, in order.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MKRoute {
	private final GeoPoint start;
	private final GeoPoint end;
	private final List<GeoPoint> points;

	MKRoute(GeoPoint start, GeoPoint end, List<GeoPoint> points) {
		this.start = start;
		this.end = end;
		this.points = Collections.unmodifiableList(new ArrayList<GeoPoint>(points));
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public List<GeoPoint> getArrayPoints() {
		return points;
	}
}
