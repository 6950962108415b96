/*
 * Shared static helpers for screens. They set theme backgrounds, convert dp to pixels and choose
 * the screen for a category by its tag. They also handle the double back press that exits the app
 * and prepare article HTML for display. The back-press check keeps its last press time in a static
 * field shared by all activities.
 */
package com.evvovio.companyshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.AboutUsActivity;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.ui.FirstPageActivity;
import com.evvovio.companyshow.ui.MoreInfoActivity;
import com.evvovio.companyshow.ui.NavMapActivity;
import com.evvovio.companyshow.ui.ProductContentActivity;
import com.evvovio.companyshow.ui.ProductContentActivity_B;
import com.evvovio.companyshow.ui.SendLeaveMsgActivity;
import com.evvovio.companyshow.ui.TwoColumnListActivity;
import com.evvovio.companyshow.ui.win.WinDetailActivity;
import com.evvovio.companyshow.ui.win.Window8Cube11Activity;
import com.evvovio.companyshow.ui.win.Window8Cube6Activity;

/**
 * 公共方法
 */
public class Utils {

	/** 两次返回键的间隔,毫秒 */
	private static final long EXIT_INTERVAL = 2000;
	/**
	 * Starts far in the past so the first press always counts as a first press, and now minus this
	 * value cannot overflow.
	 */
	private static long lastBackTime = Long.MIN_VALUE / 2;

	/**
	 * 主题图片作为控件背景;路径为空时控件不要自己的背景
	 */
	public static void setViewBg(View view, String filePath) {
		if (view == null) {
			return;
		}
		// A null or empty path gives a null drawable, which removes the view's background.
		Drawable drawable = isEmpty(filePath) ? null : Drawable.createFromPath(filePath);
		view.setBackgroundDrawable(drawable);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(Object[] ary) {
		return ary == null || ary.length == 0;
	}

	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before truncation rounds positive values: 3 dp at density 1.5 is 4.5 + 0.5 =
		// 5 px.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 按栏目的tag选择页面,栏目放在cagegory中;没有对应页面的tag返回null
	 */
	public static Intent comparatorIntent(Context context, Category category) {
		String tag = category.getTag();
		Intent intent;
		// Tags are compared with the constant first, so a null tag falls through to the null
		// return.
		if ("home".equals(tag)) {
			intent = new Intent(context, FirstPageActivity.class);
		} else if ("win6".equals(tag)) {
			intent = new Intent(context, Window8Cube6Activity.class);
		} else if ("win11".equals(tag)) {
			intent = new Intent(context, Window8Cube11Activity.class);
		} else if ("content".equals(tag) || "wincontent".equals(tag) || "product".equals(tag)) {
			// The three content tags share their extras and differ only in the screen: an article,
			// a window detail or a product page.
			Class<?> screen = "content".equals(tag) ? ArticleDetailActivity.class
					: "wincontent".equals(tag) ? WinDetailActivity.class : ProductContentActivity.class;
			intent = new Intent(context, screen);
			// Load type 2 tells the screen to use the category's own description as its content.
			intent.putExtra("data_load_type", 2);
			intent.putExtra("content", category.getDes());
			intent.putExtra("title", category.getCatename());
		} else if ("twocolumn".equals(tag)) {
			intent = new Intent(context, TwoColumnListActivity.class);
		} else if ("map".equals(tag)) {
			intent = new Intent(context, NavMapActivity.class);
			// The map screen gets load type 1 and no content.
			intent.putExtra("data_load_type", 1);
		} else if ("more".equals(tag)) {
			intent = new Intent(context, MoreInfoActivity.class);
		} else if ("guestbook".equals(tag)) {
			intent = new Intent(context, SendLeaveMsgActivity.class);
		} else if ("aboutus".equals(tag)) {
			intent = new Intent(context, AboutUsActivity.class);
		} else if ("productb".equals(tag)) {
			intent = new Intent(context, ProductContentActivity_B.class);
		} else {
			// Returns before any extra is added, so callers must check for null.
			return null;
		}
		// Every intent this method builds carries the whole category under the key "cagegory",
		// spelled as the screens read it.
		intent.putExtra("cagegory", category);
		return intent;
	}

	/**
	 * 打开栏目的页面;没有对应页面时不做什么
	 */
	public static void comparatorActivity(Context context, Category category) {
		Intent intent = comparatorIntent(context, category);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * 第一次按返回键提示,两秒内再按则退出:关闭队列中的全部页面
	 */
	public static void pressAgainExit(Activity activity, String activityTag) {
		// elapsedRealtime is not changed by wall-clock changes, so the two-second window stays
		// reliable.
		long now = SystemClock.elapsedRealtime();
		// More than 2000 ms since the last press, or no earlier press, counts as a first press:
		// record it and show the hint.
		if (now - lastBackTime > EXIT_INTERVAL) {
			lastBackTime = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			// Reset so that a later launch starts with a first press again.
			lastBackTime = Long.MIN_VALUE / 2;
			// Removes this activity's entry from the application's queue by its tag before
			// finishing it, and then calls the application's exit.
			BaseApplication.getInstance().minQueneByKey(activityTag);
			activity.finish();
			BaseApplication.getInstance().exit();
		}
	}

	/**
	 * 正文中的相对地址(src、href)补全为内容服务器的地址;内容为空时返回null
	 */
	public static String replaceUrlString(String content) {
		// Both null and "" return null, not the empty string.
		if (isEmpty(content)) {
			return null;
		}
		// Values of src or href that begin with a scheme such as http: or mailto: are left alone;
		// for others one leading slash is dropped and the host address put in front, so
		// src="/img/a.png" becomes src=" + host + "img/a.png".
		return content.replaceAll("(src|href)=([\"'])(?![a-zA-Z]+:)/?",
				"$1=$2" + BaseApplication.getInstance().getmHostUrl());
	}

	/**
	 * 正文放入html页面,使用指定的字号及颜色
	 */
	public static String contentPushInfoBox(String content, float fontSize, String fontColor) {
		// The content is placed in the body without escaping, and the float prints with a decimal,
		// so a size of 16 gives font-size:16.0px.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/></head>"
				+ "<body style=\"font-size:" + fontSize + "px;color:" + fontColor + ";word-wrap:break-word\">"
				+ content + "</body></html>";
	}
}
