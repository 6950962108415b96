/*
 * Builds the goods detail screen straight from an Intent whose BaseBean carries only an id, then
 * checks what the test server's answer fills in. Visibility changes and image loads arrive
 * asynchronously, so they are polled. The screen class comes from an overridable hook, so a
 * subclass reruns every case on another activity.
 */
package com.evvovio.companyshow.ui;

import static com.evvovio.companyshow.ui.ArticleDetailActivityTest.assertClosedWith;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** WinProDetailsActivityTest runs the same cases on the win twin. */
public class ProductDetailsActivityTest extends AppTestBase {

	/**
	 * Both the Intent target and the Robolectric builder call this hook, so the activity built is
	 * the one the Intent names.
	 */
	protected Class<? extends Activity> screen() {
		return ProductDetailsActivity.class;
	}

	private Activity open(String id) {
		BaseBean goods = new BaseBean();
		goods.setId(id);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen()).putExtra("detail", goods);
		return Robolectric.buildActivity(screen(), in).setup().get();
	}

	// The prices and one description row per font_ary entry, each with its picture from
	// the thumbnail service (480 wide)
	@Test
	public void showsPricesAndDescriptionRows() {
		Activity a = open("201");
		// The answer arrives asynchronously, so the test polls for the content view instead of
		// asserting right after setup.
		waitFor(() -> a.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.data_loading).getVisibility());
		assertEquals(List.of("¥1299.00"), texts(a.findViewById(R.id.now_price)));
		assertEquals(List.of("¥1599.00"), texts(a.findViewById(R.id.oldprice)));
		assertEquals(List.of("指纹、密码、门卡、钥匙四种开锁方式", "C级锁芯,防技术开启", "低电量提醒,可用应急电源"),
				texts(a.findViewById(R.id.good_custom)));
		ViewGroup rows = a.findViewById(R.id.good_custom);
		// Each row's picture loads on its own, so each one is polled separately before its bitmap
		// width is read.
		for (int i = 0; i < rows.getChildCount(); i++) {
			ImageView picture = rows.getChildAt(i).findViewById(R.id.good_img);
			waitFor(() -> picture.getDrawable() != null);
			assertEquals(480, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		}
	}

	// Unknown goods: the answer's error text and the screen closes
	@Test
	public void unknownGoodsToastsErrorAndCloses() {
		assertClosedWith(open("999"), "商品不存在");
	}
}
