/*
 * Binds a list of arbitrary bean objects to row views by matching each bean attribute's name to a
 * view whose tag is that name. For a new row, getView inflates the given layout or a default one,
 * builds a name-to-view map once and caches it in the row's tag. It then downloads host-relative
 * URLs into image views and hands every other attribute value, as a string, to
 * field.getObjectType. appendListView adds items and refreshes the list.
 */
package com.evvovio.companyshow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DownImage;
import com.evvovio.companyshow.util.ObjectField;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.util.beanrefui.BeanAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
	ObjectField field = new ObjectField();
	DownImage dImage = new DownImage();

	private Context context;
	private List uiList;

	public ListViewAdapter(Context context) {
		this.context = context;
		// 如果页面需要动态增加数据，最好加上这一句
		this.uiList = new ArrayList();
	}

	public ListViewAdapter(Context context, List uiList) {
		this.context = context;
		this.uiList = uiList;
	}

	private int layout_item;

	public ListViewAdapter(Context context, List uiList, int layout_item) {
		this.context = context;
		this.uiList = uiList;
		this.layout_item = layout_item;
	}

	/**
	 * A List argument is added element by element and anything else as one item, so passing a list
	 * of 3 beans raises the count by 3.
	 */
	public void appendListView(Object uiList) {
		if (uiList instanceof List || uiList instanceof ArrayList) {
			this.uiList.addAll((List) uiList);
		} else {
			this.uiList.add(uiList);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return uiList != null ? uiList.size() : 0;
	}

	public Object getItem(int position) {
		return uiList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Map<String, View> objs;
		if (convertView == null) {
			// 为view 设置布局文件的属性
			if (layout_item > 0) {
				view = LayoutInflater.from(context).inflate(layout_item, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_showright, null);
			}
			objs = new HashMap<String, View>();
			// The tag map comes from the first item's attributes, so every row assumes all items
			// share that item's attribute names. Views whose attribute is empty in the first item
			// keep the layout's visibility.
			List<BeanAttribute> fields = field.getFiledsInfo(uiList.get(0));

			for (BeanAttribute att : fields) {
				View ob = view.findViewWithTag(att.getAttName());
				if (ob != null) {
					String value = String.valueOf(att.getAttValue());
					if (!Utils.isEmpty(value)) {
						ob.setVisibility(View.VISIBLE);
					}
					objs.put(att.getAttName(), ob);
				}
			}
			view.setTag(objs);
		} else {
			view = convertView;
			objs = (Map<String, View>) view.getTag();
		}

		List<BeanAttribute> fields = field.getFiledsInfo(uiList.get(position));

		for (BeanAttribute att : fields) {
			View txtView = objs.get(att.getAttName());
			if (txtView instanceof ImageView) {
				ImageView imgView = (ImageView) txtView;
				String objUrl = att.getAttValue() + "";
				dImage.download(imgView,
						BaseApplication.getInstance().getmHostUrl() + objUrl);
			} else {
				field.getObjectType(txtView, String.valueOf(att.getAttValue()));
			}
		}
		return view;
	}
}
