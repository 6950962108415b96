/*
 * Supplies the main tab bar to TabHostActivity. prepare turns the application's navigation
 * categories into at most five TabItem entries, and the other overrides read mItems for each tab's
 * count, id, intent and label. Each tab's icon is fetched asynchronously and scaled to a 35dp
 * square before it is placed above the label. Back on any tab but the first returns to the first
 * tab.
 */
package com.evvovio.companyshow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.TabItem;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.AsyncImageLoader.ImageCallback;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.TabHostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面主导航
 * 
 */
public class MainTabHostActivity extends TabHostActivity {

	List<TabItem> mItems;
	private LayoutInflater mLayoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setCurrentTab(0);
	}

	protected int getTabItemCount() {
		// Reports 0 while mItems is null, as when prepare found no navigation list.
		return mItems == null ? 0 : mItems.size();
	}

	private AsyncImageLoader aImgLoad = new AsyncImageLoader();

	protected void setTabItemTextView(final TextView textView, int position) {
		textView.setPadding(3, 3, 3, 3);
		textView.setText(mItems.get(position).getTitle());
		textView.setBackgroundResource(R.drawable.tabhost_item_bg);

		String path = mItems.get(position).getIconUrl();
		// The icon is set only when a drawable arrives, and only after scaling, so a failed load
		// leaves the label as it was.
		aImgLoad.loadDrawable(path, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				if (imageDrawable != null) {
					Drawable newIcon = zoomDrawable(imageDrawable);
					textView.setCompoundDrawablesWithIntrinsicBounds(null,
							newIcon, null, null);
				}
			}
		});
	}

	/**
	 * drawable转变成bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		// Only fully opaque drawables get RGB_565, which has no alpha; any other opacity keeps
		// ARGB_8888 so transparent areas survive. Bounds are set before drawing so the whole
		// intrinsic size is painted into the bitmap.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * 缩放drawable
	 */
	private Drawable zoomDrawable(Drawable drawable) {
		// 得到drawable的原始长宽
		int wDrawable = drawable.getIntrinsicWidth();
		int hDrawable = drawable.getIntrinsicHeight();
		// 将drawable转化为bitmap
		Bitmap oldbmp = drawableToBitmap(drawable);
		// Matrix实例化
		Matrix matrix = new Matrix();
		// 缩放到35dp见方
		int screenWidth = Utils.dip2px(this.getApplicationContext(), 35);
		float scaleSzie = (float) (screenWidth);
		// Width and height scale separately, so the aspect ratio is not kept. If 35dp is 70px, a
		// 140×70 icon scales by 0.5 and 1.0 and becomes 70×70.
		matrix.postScale(scaleSzie / wDrawable, scaleSzie / hDrawable);
		// 得到缩放后的bitmap
		Bitmap bitmap = Bitmap.createBitmap(oldbmp, 0, 0, wDrawable,
				hDrawable, matrix, true);
		return new BitmapDrawable(bitmap);
	}

	@Override
	protected String getTabItemId(int position) {
		// The tab id is the category title, so two categories with the same name give the same id.
		return mItems.get(position).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();
	}

	/**
	 * 准备数据
	 */
	@Override
	protected void prepare() {
		List<Category> navList = BaseApplication.getInstance().getNavColumnList();
		if (navList != null) {
			Collections.sort(navList);
			int size = navList.size();
			// Categories are sorted before the cut to five, so seven categories yield tabs for the
			// first five in sort order. Utils.comparatorIntent may return null, so the comefrom
			// flag is only added to real intents.
			size = size > 5 ? 5 : size;
			mItems = new ArrayList<TabItem>();
			for (int i = 0; i < size; i++) {
				Category cate = navList.get(i);
				Intent intent = Utils.comparatorIntent(this, cate);
				if(intent!=null){
					intent.putExtra("comefrom", true);
				}
				String titleIcon = BaseApplication.getInstance().getmHostUrl()
						+ navList.get(i).getImageurl();
				TabItem item = new TabItem(cate.getCatename(), titleIcon,
						R.drawable.tab_itembg2, intent);
				mItems.add(item);
			}
		}
		mLayoutInflater = this.getLayoutInflater();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the first tab, back goes to the base class; on any other tab it returns to the
			// first tab and is consumed.
			if (getCurrentTab() == 0) {

			} else {
				setCurrentTab(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
