package com.evvovio.companyshow.ui;

import static com.evvovio.companyshow.ui.ArticleDetailActivityTest.assertClosedWith;
import static com.evvovio.companyshow.ui.ArticleDetailActivityTest.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.GoodsBean;
import com.evvovio.companyshow.util.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductContentActivityTest extends AppTestBase {

	private static Activity open(Intent in) {
		in.setClass(RuntimeEnvironment.getApplication(), ProductContentActivity.class);
		return Robolectric.buildActivity(ProductContentActivity.class, in).setup().get();
	}

	private static Activity load(String mode, BaseBean bean, String id) {
		bean.setId(id);
		return open(new Intent().putExtra("data_load_type", 1).putExtra("mode", mode).putExtra("detail", bean));
	}

	// The document loaded by its mode (article, goods, custom) and its body shown
	@Test
	public void loadsBodyByMode() {
		assertTrue(body(load(null, new Document(), "104")).contains("2024年度经销商大会顺利召开,相关负责人"));
		assertTrue(body(load("6", new GoodsBean(), "201")).contains("C级锁芯,防技术开启;低电量提醒"));
		assertTrue(body(load("17", new Document(), "401")).contains("从勘测、设计到安装一站完成"));
	}

	// A product column from the home grid: its text handed over is shown, its addresses made
	// absolute, under its name
	@Test
	public void showsContentHandedOver() {
		Activity a = startScreen(FirstPageActivityTest.fromHomeGrid("产品介绍"));
		assertEquals(ProductContentActivity.class, a.getClass());
		assertEquals("<p>青禾产品分为智能门锁、智能网关和安防摄像机三个系列,均提供两年质保。</p><p><img src=\""
				+ BaseApplication.getInstance().getmHostUrl() + "images/good1.png\"/></p>", body(a));
		assertEquals(List.of("产品介绍"), texts(a.findViewById(R.id.show_activity)));
	}

	// An answer without body (unknown id), or no content handed over: content_not_date and the screen closes;
	// a failed request toasts its reason and closes it too
	@Test
	public void closesWithoutBody() throws Exception {
		String none = RuntimeEnvironment.getApplication().getString(R.string.content_not_date);
		assertClosedWith(load("1", new Document(), "999"), none);
		ShadowToast.reset();
		assertClosedWith(open(new Intent().putExtra("data_load_type", 2)), none);
		stopServer();
		try {
			assertClosedWith(load("1", new Document(), "104"), "网络请求失败 ConnectException");
		} finally {
			startServer();
		}
	}
}
