/*
 * Holds animation offsets in pixels; they stay 15 and -13 until initOffset scales them by the
 * screen density.
 */
package com.evvovio.companyshow.util;

import android.content.Context;

/**
 * 动画位移,按屏幕密度换算
 */
public class MyAnimations {

	public static int xOffset = 15;
	public static int yOffset = -13;

	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The cast truncates: at density 1.5 this gives 16 and -13.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}
}
