/*
 * A Gallery subclass that adds no behaviour; its constructors pass their arguments to Gallery so
 * it can be built from code or from layout XML.
 */
package com.evvovio.companyshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 产品页顶部的图片画廊
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
