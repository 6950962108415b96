package com.evvovio.companyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TwoColumnListActivityTest extends AppTestBase {

	/** Opens a column's screen as a tab or cell does. */
	private static Activity open(String parentId, int index) {
		Category column = BaseApplication.getInstance().getColumnListByParentId(parentId).get(index);
		Intent in = Utils.comparatorIntent(RuntimeEnvironment.getApplication(), column);
		return Robolectric.buildActivity(TwoColumnListActivity.class, in).setup().get();
	}

	// 新闻产品: its two sub-columns as tabs, the news list left, then the goods list right; a row opens its detail.
	// The right tab tapped before the columns are known, or while the left list loads, asks for nothing out of turn.
	@Test
	public void showsTwoListsAndRowOpensDetail() {
		Activity a = open("0", 1);
		ViewGroup left = a.findViewById(R.id.left_content), right = a.findViewById(R.id.right_content);
		a.findViewById(R.id.right_tab).performClick();
		waitFor(() -> ((TextView) a.findViewById(R.id.left_tab)).length() > 0);
		a.findViewById(R.id.right_tab).performClick();
		waitFor(() -> right.findViewById(R.id.data_list) != null);
		assertEquals(List.of("公司新闻"), texts(a.findViewById(R.id.left_tab)));
		assertEquals(List.of("产品展示"), texts(a.findViewById(R.id.right_tab)));
		assertEquals(View.GONE, a.findViewById(R.id.data_loading).getVisibility());
		assertNull(right.findViewById(R.id.data_loading));
		ListView news = left.findViewById(R.id.data_list), goods = right.findViewById(R.id.data_list);
		assertEquals(20, news.getAdapter().getCount());
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("青禾智能网关 G2", texts(goods.getAdapter().getView(1, null, goods)).get(0));

		a.findViewById(R.id.right_tab).performClick();
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(View.GONE, left.getVisibility());
		goods.performItemClick(null, 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(1, detail.getIntExtra("data_load_type", 0));
		assertEquals("203", ((Document) detail.getSerializableExtra("detail")).getId());
		news.performItemClick(null, 0, 0);
		assertEquals("101", ((Document) shadowOf(a).getNextStartedActivity().getSerializableExtra("detail")).getId());
	}

	// 人才招聘: the left column's one article as its detail, then the right "content" column's text
	// in the right column, once, with that column's loading view hidden
	@Test
	public void showsSingleArticleAndContentColumn() {
		Activity a = open("extra", 0);
		ViewGroup left = a.findViewById(R.id.left_content), right = a.findViewById(R.id.right_content);
		waitFor(() -> right.findViewById(R.id.article_detail_content) != null);
		assertEquals(List.of("招聘信息"), texts(a.findViewById(R.id.left_tab)));
		assertEquals(List.of("企业理念"), texts(a.findViewById(R.id.right_tab)));
		assertEquals(List.of("诚聘嵌入式软件工程师", "2024-06-01"), texts(left).subList(0, 2));
		a.findViewById(R.id.right_tab).performClick();
		assertEquals(View.GONE, right.findViewById(R.id.data_loading).getVisibility());
		List<String> shown = texts(right);
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).startsWith("诚信:说到做到,对客户负责。"));
	}
}
