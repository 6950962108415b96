package com.evvovio.companyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchViewActivityTest extends AppTestBase {

	/** The results of a search typed into the home screen's search bar. */
	static SearchViewActivity search(String key) {
		FirstPageActivity home = FirstPageActivityTest.openHome();
		home.findViewById(R.id.to_search).performClick();
		((EditText) home.findViewById(R.id.et_search)).setText(key);
		home.findViewById(R.id.btn_search).performClick();
		return Robolectric.buildActivity(SearchViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static void scrollToEnd(ListView list, AbsListView.OnScrollListener l, int count) {
		l.onScroll(list, count - 5, 5, count);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	// Twenty rows a page, the next page on scrolling to the end, none after the last; a row opens its detail
	@Test
	public void pagesOnScrollAndRowOpensDetail() {
		SearchViewActivity a = search("新闻");
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(20, rows(list).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.data_loading).getVisibility());
		assertEquals(Arrays.asList("【新闻】青禾智能亮相杭州智能家居博览会", "青禾智能亮相杭州智能家居博览会。", "2024-06-28"),
				texts(rows(list).getView(0, null, list)));

		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		scrollToEnd(list, l, 20);
		assertEquals(1, list.getFooterViewsCount());
		assertFalse(list.getAdapter().isEnabled(20)); // the footer is no row to tap
		waitFor(() -> rows(list).getCount() == 25);
		assertEquals(0, list.getFooterViewsCount());
		scrollToEnd(list, l, 25); // the last page: nothing more is asked for
		assertEquals(0, list.getFooterViewsCount());

		list.performItemClick(null, 24, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("data_load_type", 0));
		assertEquals("1", next.getStringExtra("mode"));
		assertEquals("125", ((BaseBean) next.getSerializableExtra("detail")).getId());
	}

	// Nothing found shows the net_dataisnull toast; the text is searched as typed, % and +
	// included ("门锁 S1" would find one row)
	@Test
	public void nothingFoundToasts() {
		for (String key : new String[] { "100%", "门锁+S1" }) {
			ShadowToast.reset();
			SearchViewActivity a = search(key);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(a.getString(R.string.net_dataisnull), ShadowToast.getTextOfLatestToast());
		}
	}
}
