/*
 * Shows one adapter item at a time, filling its own bounds, and changes item on horizontal swipes,
 * wrapping round at both ends. fillViews does the central work after each selection, adapter
 * change or data change. It keeps the current item and up to mSideBuffer neighbours on each side
 * as children, removes the rest, makes only the current one visible and reports the position to
 * the indicator. Touches go to the children until a mostly horizontal move passes the touch slop.
 * On release, a fling or a drag of more than a third of the width selects the previous or next
 * item.
 */
package com.evvovio.companyshow.view.circleflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 循环的横向视图流:每次显示适配器的一个视图并铺满自身,左右滑动切换到上一个/下一个,
 * 首尾相接。当前视图两侧各mSideBuffer个视图预先创建并缓存。
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter mAdapter;
	/**
	 * With the default of 2, up to five children exist at once.
	 */
	private int mSideBuffer = 2;
	/** 当前位置,总是对数量取模后的值 */
	private int mCurrentIndex;
	private CircleFlowIndicator mIndicator;
	/** 已创建的视图,键为适配器中的位置 */
	private final SparseArray<View> mViews = new SparseArray<View>();

	/**
	 * Scaled to the screen by ViewConfiguration: pixels for the slop, pixels per second for the
	 * fling speed.
	 */
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	/**
	 * Obtained at the start of a gesture and recycled in endTouch.
	 */
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	/**
	 * True once the current gesture has become a horizontal drag; the gesture is then taken from
	 * the children.
	 */
	private boolean mDragging;

	/**
	 * Any change to the adapter's data rebuilds all views, because positions may have moved.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		mMinFlingVelocity = conf.getScaledMinimumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Detaches from the old adapter so its later changes no longer rebuild this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at its first item.
		mCurrentIndex = 0;
		resetViews();
	}

	/**
	 * 当前视图两侧各保留多少个视图
	 */
	public void setmSideBuffer(int sideBuffer) {
		// Negative values become 0, which keeps only the current view.
		mSideBuffer = Math.max(0, sideBuffer);
		fillViews();
	}

	/**
	 * 指示器随每次切换得到当前位置
	 */
	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
			// Sends the current position at once, so the dots are right before the first swipe.
			mIndicator.onSwitched(mCurrentIndex);
		}
	}

	/**
	 * 显示position对数量取模处的视图
	 */
	@Override
	public void setSelection(int position) {
		int count = getItemCount();
		// floorMod wraps both ways: with 5 items, -1 becomes 4 and 5 becomes 0.
		mCurrentIndex = count == 0 ? 0 : Math.floorMod(position, count);
		fillViews();
	}

	@Override
	public View getSelectedView() {
		// Null when there are no items.
		return mViews.get(mCurrentIndex);
	}

	/** 当前位置,0到数量-1;没有视图时为INVALID_POSITION */
	@Override
	public int getSelectedItemPosition() {
		return getItemCount() == 0 ? INVALID_POSITION : mCurrentIndex;
	}

	private int getItemCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** 丢弃所有视图,按适配器重建 */
	private void resetViews() {
		// Clears the map and the children before refilling, so fillViews creates every view again.
		mViews.clear();
		removeAllViewsInLayout();
		int count = getItemCount();
		// A position still inside the new count is kept; otherwise it goes back to 0, not to the
		// last item.
		if (mCurrentIndex >= count) {
			mCurrentIndex = 0;
		}
		fillViews();
	}

	/** 创建当前视图及两侧缓存的视图,移除其余,只显示当前视图,并通知指示器 */
	private void fillViews() {
		int count = getItemCount();
		if (count > 0) {
			boolean[] wanted = new boolean[count];
			// Marks the wanted positions; with 10 items, current 0 and a buffer of 2 they are 8,
			// 9, 0, 1 and 2. The k < count bound stops the loop when the buffer is larger than the
			// item count.
			for (int k = -mSideBuffer; k <= mSideBuffer && k < count; k++) {
				wanted[Math.floorMod(mCurrentIndex + k, count)] = true;
			}
			View recycled = null;
			// Runs backwards because removeAt moves the later entries down.
			for (int i = mViews.size() - 1; i >= 0; i--) {
				int pos = mViews.keyAt(i);
				// Also drops positions that no longer exist after the data shrank.
				if (pos >= count || !wanted[pos]) {
					// Only the last view removed is kept, to be passed to the adapter once as the
					// view to reuse.
					recycled = mViews.valueAt(i);
					removeViewInLayout(recycled);
					mViews.removeAt(i);
				}
			}
			for (int pos = 0; pos < count; pos++) {
				if (wanted[pos] && mViews.get(pos) == null) {
					View child = mAdapter.getView(pos, recycled, this);
					// Cleared after one use, so two new positions never receive the same view.
					recycled = null;
					ViewGroup.LayoutParams lp = child.getLayoutParams();
					if (lp == null) {
						lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					}
					// addViewInLayout avoids a layout request per child; one requestLayout follows
					// at the end.
					addViewInLayout(child, -1, lp, true);
					mViews.put(pos, child);
				}
			}
			for (int i = 0; i < mViews.size(); i++) {
				// Only the current child is VISIBLE; the others are GONE, so they neither draw nor
				// take touches.
				mViews.valueAt(i).setVisibility(mViews.keyAt(i) == mCurrentIndex ? VISIBLE : GONE);
			}
		}
		if (mIndicator != null) {
			// Called even when there are no items, in which case the position is 0.
			mIndicator.onSwitched(mCurrentIndex);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Without an exact height, the view takes the current child's height, limited by the
		// parent under AT_MOST.
		if (heightMode != MeasureSpec.EXACTLY) {
			// 高度未定时取当前视图的高度
			View current = getSelectedView();
			int measured = 0;
			if (current != null) {
				current.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
				measured = current.getMeasuredHeight();
			}
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(measured, height) : measured;
		}
		// Every child is then measured to the same exact size, so switching items does not need a
		// new measure.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child sits at the top-left corner on top of the others; visibility decides
			// which one shows.
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	/** 横向移动超过touchSlop时接管触摸,否则交给子视图(点击仍然有效) */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackTouch(ev);
		// Returns true once a drag has started; later events then go to onTouchEvent, and the
		// child gets a cancel.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackTouch(ev);
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	private void trackTouch(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new gesture starts with an empty velocity history.
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mDownX);
			// The move must pass the slop and be more horizontal than vertical; the parent is then
			// kept from taking over the gesture.
			if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// 1000 gives velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				float distance = x - mDownX;
				// 快速滑动,或拖动超过宽度的三分之一
				boolean fling = Math.abs(velocity) > mMinFlingVelocity;
				float threshold = getWidth() / 3f;
				// In a 600 px wide view, a slow drag of 250 px to the right passes the 200 px
				// threshold and shows the previous item. In a fling, the sign of the velocity must
				// match the drag's direction, otherwise nothing changes.
				if (distance > 0 && (fling ? velocity > 0 : distance > threshold)) {
					// From position 0 this becomes -1, which setSelection wraps to the last item.
					setSelection(mCurrentIndex - 1);
				} else if (distance < 0 && (fling ? velocity < 0 : -distance > threshold)) {
					setSelection(mCurrentIndex + 1);
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			break;
		default:
			break;
		}
	}

	/**
	 * Called on release and on cancel, so each gesture gets a new tracker.
	 */
	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
