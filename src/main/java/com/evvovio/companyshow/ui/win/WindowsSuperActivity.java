/*
 * Template activity for tile-style home pages. onCreate reads the theme path, calls
 * choiceHomeLayout and sets reslayout as content, then runs initData, initView and addOurTheme in
 * that order, stopping after initData if that finished the page. addChildView fills one tile cell
 * with a column's name and image and makes the cell open that column through
 * Utils.comparatorActivity.
 */
package com.evvovio.companyshow.ui.win;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.DownImage;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;

/**
 * Win8风格方格主页的基类:子类选择布局(reslayout),载入栏目,把栏目放入方格
 */
public abstract class WindowsSuperActivity extends Activity {

	/** 主界面布局 */
	protected int reslayout;
	/** 主题路径 */
	protected String themeFilePath;
	/**
	 * One image downloader shared by every tile of this page.
	 */
	private DownImage cellImage = new DownImage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		themeFilePath = BaseApplication.getInstance().getThemeFilePath();
		// choiceHomeLayout must assign reslayout, because setContentView reads it on the next
		// line.
		choiceHomeLayout();
		setContentView(reslayout);
		initData();
		// 没有栏目时initData已关闭页面
		if (isFinishing()) {
			return;
		}
		initView();
		addOurTheme();
	}

	/** 选择主界面布局,设置reslayout */
	public abstract void choiceHomeLayout();

	/** 初始化数据 */
	public abstract void initData();

	/** 初始化控件 */
	public abstract void initView();

	/** 添加主题 */
	public abstract void addOurTheme();

	/**
	 * 把栏目(图标及名称)放入方格,点击方格打开该栏目
	 * 
	 * @param hideName 为true时只显示图标
	 */
	public void addChildView(final Activity activity, final Category column, LinearLayout cell, boolean hideName) {
		View view = LayoutInflater.from(activity).inflate(R.layout.win8_cube, null);
		TextView name = (TextView) view.findViewById(R.id.center_title);
		name.setText(column.getCatename());
		if (hideName) {
			name.setVisibility(View.GONE);
		}
		cellImage.download((ImageView) view.findViewById(R.id.center_img), column.getImageurl());
		// Each call adds another child and replaces the cell's click listener, so calling it twice
		// on one cell stacks two views and keeps only the last column's click.
		cell.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.comparatorActivity(activity, column);
			}
		});
	}
}
