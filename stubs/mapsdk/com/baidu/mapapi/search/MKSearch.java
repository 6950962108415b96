// Stand-in for the map SDK, written for this project; it is not the SDK.
// The "route server": a driving search answers its listener, on the main thread, with one plan
// holding one route, the straight line from the start to the end. A missing start or end is
// answered with no result and a non-zero error code. The cities are not used.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Arrays;
import java.util.Collections;

public class MKSearch {
	static final int OK = 0;
	static final int ERROR_NO_ROUTE = 4;
	static final int REFUSED = -1;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	/** Returns 0 when the search is accepted, -1 when there is no listener to answer. */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener target = listener;
		if (target == null) {
			return REFUSED;
		}
		final MKDrivingRouteResult result;
		final int error;
		if (start == null || end == null || start.pt == null || end.pt == null) {
			result = null;
			error = ERROR_NO_ROUTE;
		} else {
			result = straightRoute(start.pt, end.pt);
			error = OK;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetDrivingRouteResult(result, error);
			}
		});
		return OK;
	}

	private static MKDrivingRouteResult straightRoute(GeoPoint from, GeoPoint to) {
		MKPlanNode start = new MKPlanNode();
		start.pt = from;
		MKPlanNode end = new MKPlanNode();
		end.pt = to;
		MKRoute route = new MKRoute(from, to, Arrays.asList(from, to));
		MKRoutePlan plan = new MKRoutePlan(Collections.singletonList(route));
		return new MKDrivingRouteResult(start, end, Collections.singletonList(plan));
	}
}
