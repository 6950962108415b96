/*
 * Base activity for bottom tab navigation. onCreate sets the tab layout and calls prepare. It then
 * asks the subclass for the tab count and, for each index from 0, the label, tag and Intent,
 * building one inflated indicator per tab. The hooks therefore run in a fixed order, prepare
 * before everything else. A null Intent gives that tab a blank view instead of an activity.
 */
package com.evvovio.companyshow.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvovio.companyshow.R;

/**
 * 底部导航的TabHost基类:子类在prepare中准备数据,并给出每个标签的数量、文字、标识和页面
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getTabHost looks up the TabHost in this layout, so the layout must contain one with the
		// standard ids.
		setContentView(R.layout.frame_tab_host);
		// Runs before any other hook, so subclasses can load the data that the count and the tab
		// entries depend on.
		prepare();
		TabHost tabHost = getTabHost();
		LayoutInflater inflater = getLayoutInflater();
		int count = getTabItemCount();
		for (int i = 0; i < count; i++) {
			// Inflated against the TabWidget for its layout parameters but not attached, since
			// addTab attaches the indicator.
			View indicator = inflater.inflate(R.layout.tab_hostitem, tabHost.getTabWidget(), false);
			TextView textView = (TextView) indicator.findViewById(R.id.tab_item_tv);
			setTabItemTextView(textView, i);
			TabHost.TabSpec spec = tabHost.newTabSpec(getTabItemId(i)).setIndicator(indicator);
			Intent intent = getTabItemIntent(i);
			if (intent != null) {
				spec.setContent(intent);
			} else {
				// 没有对应页面的栏目显示空白页
				spec.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						// A new empty view is created each time the tab asks for its content.
						return new View(TabHostActivity.this);
					}
				});
			}
			// Tabs are added in index order, so position i here is the index that setCurrentTab
			// and getCurrentTab use.
			tabHost.addTab(spec);
		}
	}

	/** 当前标签的位置 */
	public int getCurrentTab() {
		return getTabHost().getCurrentTab();
	}

	/** 切换到第index个标签 */
	public void setCurrentTab(int index) {
		getTabHost().setCurrentTab(index);
	}

	/** 在创建标签之前准备数据 */
	protected abstract void prepare();

	/** 标签的数量 */
	protected abstract int getTabItemCount();

	/** 设置第position个标签的文字和图标 */
	protected abstract void setTabItemTextView(TextView textView, int position);

	/** 第position个标签的标识 */
	protected abstract String getTabItemId(int position);

	/** 第position个标签打开的页面 */
	protected abstract Intent getTabItemIntent(int position);
}
