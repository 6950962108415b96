/*
 * Provides the WindowsSuperActivity hooks for a six-cell home grid. It loads and sorts the
 * top-level categories (parent id "0"), then fills the cells in array order through addChildView.
 * addOurTheme hides the back button and themes the title bar.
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
 * Win8风格方格主页(6格)
 */
public class Window8Cube6Activity extends WindowsSuperActivity{

	List<Category>cateList=new ArrayList<Category>();

	private LinearLayout lineOne;
	private LinearLayout lineTwoLeft;
	private LinearLayout lineTwoRight;
	private LinearLayout lineThrLeft;
	private LinearLayout lineThrRightTop;
	private LinearLayout lineThrRightButtom;
	AsyncImageLoader aImgLoad=new AsyncImageLoader();

	/**
	 * 选择主界面布局
	 */
	public void choiceHomeLayout() {
		reslayout=R.layout.activity_win8_6;
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		//获取栏目
		cateList=BaseApplication.getInstance().getColumnListByParentId("0");
		if(cateList!=null){
			// Sorting uses Category's natural ordering, which sets the cell each category lands
			// in.
			Collections.sort(cateList);
		}else{
			Toast.makeText(this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		lineOne=(LinearLayout)findViewById(R.id.line_one);
		lineTwoLeft=(LinearLayout)findViewById(R.id.linetwo_left);
		lineTwoRight=(LinearLayout)findViewById(R.id.linetwo_right);
		lineThrLeft=(LinearLayout)findViewById(R.id.line3_left);
		lineThrRightTop=(LinearLayout)findViewById(R.id.line3_right_top);
		lineThrRightButtom=(LinearLayout)findViewById(R.id.line3_right_buttom);
		// Array order sets the placement: line_one gets the first category, and line3_right_buttom
		// the sixth.
		LinearLayout[] llys = {lineOne,lineTwoLeft,lineTwoRight,
				lineThrLeft,lineThrRightTop,lineThrRightButtom};
		
		int i=0;
		// Cells are filled by index: the first six top-level categories are placed.
		for(Category column:cateList.subList(0, Math.min(cateList.size(), llys.length))){
			addChildView(this, column, llys[i],false);
			i++;
		}
	}

	/**
	 * 添加主题功能
	 */
	public void addOurTheme() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
		findViewById(R.id.go_back).setVisibility(View.GONE);//去掉返回键
		Utils.setViewBg(layout, themeFilePath);
	}
}
