package com.evvovio.companyshow.ui.win;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.net.entity.AppConfig;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.ui.FirstPageActivity;
import com.evvovio.companyshow.ui.MainTabHostActivityTest;
import com.evvovio.companyshow.ui.SendLeaveMsgActivity;
import com.evvovio.companyshow.util.BaseApplication;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WindowsSuperActivityTest extends AppTestBase {

	private static final String[] COLUMNS = { "公司简介", "新闻产品", "留言板", "关于我们", "更多", "地图导航", "企业文化",
			"产品介绍", "预约安装" };

	private static void assertCells(Activity win, int... cells) {
		for (int i = 0; i < cells.length; i++) {
			assertEquals(i < COLUMNS.length ? Collections.singletonList(COLUMNS[i]) : Collections.emptyList(),
					texts(win.findViewById(cells[i])));
		}
		ImageView icon = win.findViewById(cells[0]).findViewById(R.id.center_img);
		waitFor(() -> icon.getDrawable() != null);
	}

	private static void assertOpens(Activity win, int cell, Class<?> screen, String columnId) {
		win.findViewById(cell).performClick();
		Intent next = shadowOf(win).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(columnId, ((Category) next.getSerializableExtra("cagegory")).getId());
	}

	// The six-cell home shows the first of the nine top-level columns in its cells in order; a
	// cell opens its column.
	@Test
	public void sixCellsShowColumnsAndOpenThem() {
		Window8Cube6Activity win = MainTabHostActivityTest.openTab("Win8六格", Window8Cube6Activity.class);
		assertCells(win, R.id.line_one, R.id.linetwo_left, R.id.linetwo_right, R.id.line3_left,
				R.id.line3_right_top, R.id.line3_right_buttom);
		assertOpens(win, R.id.linetwo_right, SendLeaveMsgActivity.class, "6");
	}

	// The eleven-cell home fills its first cells with the columns in order; a cell opens its column.
	@Test
	public void elevenCellsShowColumnsAndOpenThem() {
		Window8Cube11Activity win = MainTabHostActivityTest.openTab("Win8十一格", Window8Cube11Activity.class);
		assertCells(win, R.id.line3_right, R.id.line3_left_top, R.id.line3_left_buttom, R.id.line4_left_left,
				R.id.line4_left_right, R.id.line4_left_buttom, R.id.line4_right, R.id.line4l_left,
				R.id.line4l_right_top, R.id.line4l_right_buttom_left, R.id.line4l_right_buttom_right);
		assertOpens(win, R.id.line3_right, ArticleDetailActivity.class, "4");
	}

	// Rule: with more top-level columns than cells, the first ones fill the cells (sorted:
	// each column twice, the eleventh cell gets the sixth column).
	@Test
	public void elevenCellsPlaceFirstOfMoreColumns() {
		List<Category> top = BaseApplication.getInstance().getColumnListByParentId("0");
		top.addAll(BaseApplication.getInstance().getColumnListByParentId("0"));
		String config = "{\"categorylist\":" + new Gson().toJson(top) + "}";
		BaseApplication.getInstance().setAppConfig(new Gson().fromJson(config, AppConfig.class));
		Activity win = Robolectric.buildActivity(Window8Cube11Activity.class).setup().get();
		assertEquals(List.of(COLUMNS[5]), texts(win.findViewById(R.id.line4l_right_buttom_right)));
	}

	// Error path: no configuration loaded (the app restarted on a home screen): each
	// home screen shows data_error_restart_app and closes.
	@Test
	public void withoutConfigurationHomesToastAndClose() {
		BaseApplication.getInstance().setAppConfig(new Gson().fromJson("{}", AppConfig.class));
		for (Class<? extends Activity> cls : Arrays.asList(FirstPageActivity.class, Window8Cube6Activity.class,
				Window8Cube11Activity.class)) {
			Activity home = Robolectric.buildActivity(cls).setup().get();
			assertTrue(home.isFinishing());
			assertEquals(home.getString(R.string.data_error_restart_app), ShadowToast.getTextOfLatestToast());
		}
	}
}
