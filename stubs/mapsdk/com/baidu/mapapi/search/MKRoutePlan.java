// Stand-in for the map SDK, written for this project; it is not the SDK.
// One plan of a route search: its routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(List<MKRoute> routes) {
		this.routes = new ArrayList<MKRoute>(routes);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
