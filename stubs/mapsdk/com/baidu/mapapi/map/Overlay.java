// Stand-in for the map SDK, written for this project; it is not the SDK.
// Something drawn over the map; the base draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	void draw(Canvas canvas, MapView view) {
	}
}
