package com.evvovio.companyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WinDetailActivityTest runs the same cases on the win twin. */
public class ArticleDetailActivityTest extends AppTestBase {

	protected Class<? extends Activity> screen() {
		return ArticleDetailActivity.class;
	}

	/** The home grid's column that opens this screen with its text. */
	protected String column() {
		return "公司简介";
	}

	Activity open(Intent in) {
		return Robolectric.buildActivity(screen(), in.setClass(RuntimeEnvironment.getApplication(), screen())).setup().get();
	}

	Activity openById(String mode, String id) {
		BaseBean bean = new BaseBean();
		bean.setId(id);
		return open(new Intent().putExtra("data_load_type", 1).putExtra("mode", mode).putExtra("detail", bean));
	}

	static String body(Activity a) {
		WebView wv = a.findViewById(R.id.article_detail_wv);
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.VISIBLE, wv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.data_loading).getVisibility());
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	static void assertClosedWith(Activity a, String toast) {
		waitFor(a::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	// A goods row of the search results opens its detail, which loads the goods body by id
	@Test
	public void searchRowOpensGoodsDetail() {
		SearchViewActivity search = SearchViewActivityTest.search("C3");
		ListView list = search.findViewById(R.id.listview);
		waitFor(() -> SearchViewActivityTest.rows(list).getCount() == 2);
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("6", next.getStringExtra("mode"));
		Activity a = open(next);
		assertEquals(List.of("青禾摄像机 C3"), texts(a.findViewById(R.id.article_detail_title)));
		assertTrue(body(a).contains("青禾摄像机 C3:1080P高清画面,夜视距离十米;移动侦测"));
	}

	// Article (mode "1" or absent), goods ("6") and custom document ("17", with its field rows) loaded by id
	@Test
	public void showsArticleGoodsAndCustomDocumentById() {
		String host = BaseApplication.getInstance().getmHostUrl();
		assertTrue(body(openById("1", "101")).contains("青禾智能亮相杭州智能家居博览会,相关负责人"));
		assertTrue(body(openById(null, "106")).contains("<img src=\"" + host + "images/news1.png\"/>"));
		assertTrue(body(openById("6", "202")).contains("断网时本地联动照常工作。</p>"));
		Activity custom = openById("17", "401");
		assertTrue(body(custom).contains("从勘测、设计到安装一站完成"));
		List<String> rows = texts(custom.findViewById(R.id.aritle_custom));
		assertEquals(List.of("服务区域", "杭州市区及周边", "服务周期"), rows.subList(0, 3));
		assertEquals(8, rows.size());
		assertTrue(rows.get(7).startsWith("预约上门勘测\n\n出具设计方案")); // the htmltext field as HTML
	}

	// A content (wincontent) column from the home grid: its text handed over
	// (data_load_type 2) is shown, addresses made absolute, with its title
	@Test
	public void showsContentHandedOver() {
		Activity a = startScreen(FirstPageActivityTest.fromHomeGrid(column()));
		assertEquals(screen(), a.getClass());
		String des = ((Category) a.getIntent().getSerializableExtra("cagegory")).getDes();
		assertTrue(des.length() > 0);
		assertTrue(body(a).contains(des.replace("src=\"", "src=\"" + BaseApplication.getInstance().getmHostUrl())));
		assertEquals(List.of(column()), texts(a.findViewById(R.id.article_detail_title)));
		assertFalse(a.isFinishing());
	}

	// No content handed over, or an unknown article, goods or custom id: content_not_date and the screen closes
	@Test
	public void closesWithoutContent() {
		String none = RuntimeEnvironment.getApplication().getString(R.string.content_not_date);
		assertClosedWith(open(new Intent().putExtra("data_load_type", 2)), none);
		for (String mode : new String[] { "1", "6", "17" }) {
			ShadowToast.reset();
			assertClosedWith(openById(mode, "999"), none);
		}
	}

	// A failed request toasts its reason and closes the screen
	@Test
	public void closesOnFailure() throws Exception {
		stopServer();
		try {
			assertClosedWith(openById("1", "101"), "网络请求失败 ConnectException");
		} finally {
			startServer();
		}
	}
}
