/*
 * An ImageView subclass that adds no behaviour of its own; each of its three constructors passes
 * its arguments to ImageView's matching constructor.
 */
package com.evvovio.companyshow.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 详情页显示图片的ImageView
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor when the view is declared in XML.
	 */
	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
