/*
 * Provides the hooks WindowsSuperActivity calls for an eleven-cell home grid. choiceHomeLayout
 * picks the layout resource, initData loads the top-level categories (parent id "0") and sorts
 * them, and initView places them into the cells through addChildView. addOurTheme hides the back
 * button and themes the title bar with themeFilePath, which initData stores.
 */
package com.evvovio.companyshow.ui.win;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Win8风格方格主页(11格)
 */
public class Window8Cube11Activity extends WindowsSuperActivity{

	List<Category>cateList=new ArrayList<Category>();

	private LinearLayout lineThrRight;
	private LinearLayout lineThrLeftTop;
	private LinearLayout lineThrLeftButtom;
	private LinearLayout lineFourLeftLeft;
	private LinearLayout lineFourLeftRight;
	private LinearLayout lineFourLeftButtom;
	private LinearLayout lineFourRight;
	private LinearLayout lineFourLLeft;
	private LinearLayout lineFourLRightTop;
	private LinearLayout lineFourLRightLeft;
	private LinearLayout lineFourLRightRight;
	AsyncImageLoader aImgLoad=new AsyncImageLoader();

	/**
	 * 选择主界面布局
	 */
	public void choiceHomeLayout() {
		reslayout=R.layout.activity_win8_11;
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		//获取栏目
		cateList=BaseApplication.getInstance().getColumnListByParentId("0");
		themeFilePath=BaseApplication.getInstance().getThemeFilePath();
		if(cateList!=null){
			// Sorted by Category's natural ordering, so that order decides which category lands in
			// which cell.
			Collections.sort(cateList);
		}else{
			Toast.makeText(this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
			// With no category list the activity shows a restart hint and closes.
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		lineThrRight=(LinearLayout)findViewById(R.id.line3_right);
		lineThrLeftTop=(LinearLayout)findViewById(R.id.line3_left_top);
		lineThrLeftButtom=(LinearLayout)findViewById(R.id.line3_left_buttom);

		lineFourLeftLeft=(LinearLayout)findViewById(R.id.line4_left_left);
		lineFourLeftRight=(LinearLayout)findViewById(R.id.line4_left_right);
		lineFourLeftButtom=(LinearLayout)findViewById(R.id.line4_left_buttom);
		lineFourRight=(LinearLayout)findViewById(R.id.line4_right);

		lineFourLLeft=(LinearLayout)findViewById(R.id.line4l_left);
		lineFourLRightTop=(LinearLayout)findViewById(R.id.line4l_right_top);
		lineFourLRightLeft=(LinearLayout)findViewById(R.id.line4l_right_buttom_left);
		lineFourLRightRight=(LinearLayout)findViewById(R.id.line4l_right_buttom_right);

		// The array order is the placement order: index 0 gets the first category, down to index
		// 10 for the last cell.
		LinearLayout[] llys = {lineThrRight,lineThrLeftTop,lineThrLeftButtom,
				lineFourLeftLeft,lineFourLeftRight,lineFourLeftButtom,lineFourRight,
				lineFourLLeft,lineFourLRightTop,lineFourLRightLeft,lineFourLRightRight};

		int i=0;
		// The i-th sorted category goes into the i-th cell: the first eleven top-level categories
		// are placed.
		for(Category column:cateList.subList(0, Math.min(cateList.size(), llys.length))){
			// The last argument is false for every cell in this grid.
			addChildView(this, column, llys[i],false);
			i++;
		}
	}
	
	/**
	 * 添加主题功能
	 */
	public void addOurTheme() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
		// The home screen is the root page, so its title bar shows no back button.
		findViewById(R.id.go_back).setVisibility(View.GONE);//去掉返回键
		Utils.setViewBg(layout, themeFilePath);
	}

}
