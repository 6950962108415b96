/*
 * Draws one filled dot per item of the linked ViewFlow's adapter in a centred row, with the
 * current item's dot in the active colour. ViewFlow links itself with setViewFlow and reports each
 * position through onSwitched; the dot count is read again on every measure and draw. Colours and
 * radius come from XML attributes, falling back to white, gray and 4 dp. Dot centres are four
 * radii apart, so the gap between two dots equals one diameter.
 */
package com.evvovio.companyshow.view.circleflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evvovio.companyshow.R;

/**
 * ViewFlow的圆点指示器:每项一个圆点,居中排列,当前项用activeColor,其余用inactiveColor
 */
public class CircleFlowIndicator extends View {

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * In pixels; for example density 2 gives a default of 8 px.
	 */
	private float mRadius;
	private ViewFlow mViewFlow;
	/**
	 * Not range-checked: a value outside 0 to count-1 highlights no dot.
	 */
	private int mCurrent;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int activeColor = Color.WHITE;
		int inactiveColor = Color.GRAY;
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		if (attrs != null) {
			// The TypedArray must be recycled after the attributes are read.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
			activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, activeColor);
			inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, inactiveColor);
			mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, mRadius);
			a.recycle();
		}
		mActivePaint.setStyle(Paint.Style.FILL);
		mActivePaint.setColor(activeColor);
		mInactivePaint.setStyle(Paint.Style.FILL);
		mInactivePaint.setColor(inactiveColor);
	}

	/**
	 * 关联的ViewFlow,圆点数取自它的适配器
	 */
	public void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
		// The width depends on the dot count, so a new flow needs a new measure as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * ViewFlow切换到index(0到数量-1)时调用
	 */
	public void onSwitched(int index) {
		// Only redraws; the dot count, and with it the size, are not changed.
		mCurrent = index;
		invalidate();
	}

	/** 当前标记的位置 */
	public int getCurrent() {
		return mCurrent;
	}

	/** 圆点数,即适配器的数量 */
	public int getCount() {
		// With no flow or no adapter there are no dots, and the view measures to its padding
		// alone.
		if (mViewFlow == null || mViewFlow.getAdapter() == null) {
			return 0;
		}
		return mViewFlow.getAdapter().getCount();
	}

	/** 两个圆点中心的距离 */
	private float separation() {
		return mRadius * 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// For 3 dots of radius 8: 2 × 32 + 16 = 80 px; resolveSize then applies the parent's
		// limit.
		int dotsWidth = count == 0 ? 0 : (int) Math.ceil((count - 1) * separation() + 2 * mRadius);
		int width = resolveSize(dotsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Height is one diameter plus vertical padding.
		int height = resolveSize((int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Nothing is drawn when there are no items.
		if (count == 0) {
			return;
		}
		float dotsWidth = (count - 1) * separation() + 2 * mRadius;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centre of the first dot: in a 200 px wide view without padding, 80 px of dots start at x
		// = 60 + 8 = 68, so the dots sit at 68, 100 and 132.
		float x = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + mRadius;
		// Dots are placed against the top padding, not centred vertically.
		float y = getPaddingTop() + mRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * separation(), y, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
		}
	}
}
