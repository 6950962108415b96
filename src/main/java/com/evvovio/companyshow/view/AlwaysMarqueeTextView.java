/*
 * A single-line TextView that scrolls long text as a marquee without end, even without real focus.
 * Each constructor runs the same setup after the superclass constructor.
 */
package com.evvovio.companyshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的单行TextView,文字过长时一直跑马灯滚动
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * 跑马灯只在有焦点时滚动,所以总是返回true
	 */
	@Override
	public boolean isFocused() {
		// Makes the marquee run without real focus, so several of these views can scroll at once.
		return true;
	}
}
