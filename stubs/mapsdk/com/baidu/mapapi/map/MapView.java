// Stand-in for the map SDK, written for this project; it is not the SDK.
// A plain view that keeps the map's state: its overlays, zoom level and centre. It draws a
// background and, over it, its overlays; there are no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private static final int DEFAULT_ZOOM = 12;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int zoom = DEFAULT_ZOOM;
	/** Null until the map is first moved. */
	GeoPoint center;
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.BLUE);
		linePaint.setStrokeWidth(6f);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(235, 235, 225));
		for (Overlay o : overlays) {
			o.draw(canvas, this);
		}
	}

	// A flat projection around the centre: 256 pixels span 360 degrees at zoom 0, doubling with
	// each level.
	private double pixelsPerE6() {
		return 256 * Math.pow(2, zoom) / 360e6;
	}

	float toX(GeoPoint p) {
		int c = center == null ? 0 : center.getLongitudeE6();
		return (float) (getWidth() / 2.0 + (p.getLongitudeE6() - c) * pixelsPerE6());
	}

	float toY(GeoPoint p) {
		int c = center == null ? 0 : center.getLatitudeE6();
		return (float) (getHeight() / 2.0 - (p.getLatitudeE6() - c) * pixelsPerE6());
	}
}
