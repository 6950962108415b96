package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import android.content.Intent;
import com.baidu.mapapi.map.*;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.companyshow.*;
import com.evvovio.companyshow.bean.*;
import com.evvovio.companyshow.util.*;
import com.google.gson.Gson;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NavMapActivityTest extends AppTestBase {

	@After
	public void clearFix() {
		System.clearProperty("companyshow.location");
	}

	/** The one route drawn, from the fix 30.25,120.17. */
	private static MKRoute routeOn(Intent intent) {
		System.setProperty("companyshow.location", "30.25,120.17");
		MapView map = Robolectric.buildActivity(NavMapActivity.class, intent).setup().get().findViewById(R.id.bmapsView);
		waitFor(() -> !map.getOverlays().isEmpty());
		assertEquals(1, map.getOverlays().size());
		MKRoute route = ((RouteOverlay) map.getOverlays().get(0)).getRoute();
		assertEquals(new GeoPoint(30250000, 120170000), route.getStart());
		assertEquals(route.getStart(), map.getMapCenter());
		// No map key is made: the key check refuses it and the screen says so.
		assertEquals("baiduMap Key error！", ShadowToast.getTextOfLatestToast());
		return route;
	}

	/** The intent that the app builds for the top-level column with the tag. */
	static Intent columnIntent(String tag) {
		Category c = BaseApplication.getInstance().getColumnListByParentId("0").stream()
				.filter(x -> tag.equals(x.getTag())).findFirst().get();
		return Utils.comparatorIntent(RuntimeEnvironment.getApplication(), c);
	}

	// The map column fetches the branches; the route runs from the fix to the one with z 1.
	@Test
	public void mapColumnRoutesFromFixToMainBranch() {
		assertEquals(new GeoPoint((int) (30.2085 * 1e6), (int) (120.2155 * 1e6)), routeOn(columnIntent("map")).getEnd());
	}

	// The closed map stops its location client.
	@Test
	public void closingStopsLocation() {
		ActivityController<NavMapActivity> map = Robolectric.buildActivity(NavMapActivity.class, columnIntent("map")).setup();
		waitFor(() -> map.get().locClient.isStarted());
		assertFalse(map.pause().stop().destroy().get().locClient.isStarted());
	}

	// The "company" extra is the target (x longitude, y latitude); the route ends there.
	@Test
	public void companyExtraIsTheTarget() {
		CompantInfo company = new Gson().fromJson("{\"x\":116.404,\"y\":39.915}", CompantInfo.class);
		MKRoute route = routeOn(new Intent(RuntimeEnvironment.getApplication(), NavMapActivity.class).putExtra("company", company));
		assertEquals(116.404, BaseApplication.getInstance().getLongitude(), 0);
		assertEquals(39.915, BaseApplication.getInstance().getLatitude(), 0);
		assertEquals(new GeoPoint((int) (39.915 * 1e6), (int) (116.404 * 1e6)), route.getEnd());
	}
}
