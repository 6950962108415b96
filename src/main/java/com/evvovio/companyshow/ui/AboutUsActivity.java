/*
 * Shows the about-us screen by loading its text from the server. onCreate sets the layout, reads
 * the theme path, then initControl wires the back button and starts an asynchronous GET that
 * parses into AppAboutUs. addOurTheme then applies backgrounds, and the activity is registered
 * with BaseApplication under activityTag. The reply arrives in onSucess or onFailure. The back
 * button, the back key, a failed request and a result other than 1 each call minQueneByKey with
 * the same tag before finish.
 */
package com.evvovio.companyshow.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.net.entity.AppAboutUs;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

/**
 * 模块:关于我们
 */
public class AboutUsActivity extends BaseActivity implements HttpReqCallBackHandler {
	private TextView appAboutus;
	/**
	 * 返回
	 */
	private ImageView go_back;
	/**
	 * 标题
	 */
	private TextView title;

	/**
	 * 皮肤文件路径
	 */
	private String myThemeFilePath;
	/**
	 * Passed to both addQuene and minQueneByKey, so the two values must stay identical.
	 */
	private String activityTag = "aboutus";

	private Resources res;

	/**
	 * 添加个人主题
	 */
	private void addOurTheme() {
		// Only the title bar and the content view get the theme file as background; the other
		// views are passed null. This needs myThemeFilePath already set, which onCreate does
		// before calling here.
		Utils.setViewBg(findViewById(R.id.title_bar), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.show_activity), null);
		Utils.setViewBg(findViewById(R.id.content_view), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.article_detail_title), null);
		Utils.setViewBg(findViewById(R.id.article_detail_time), null);
		Utils.setViewBg(findViewById(R.id.article_detail_content), null);

	}

	/**
	 * 加载控制
	 */
	private void initControl() {
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});

		title = (TextView) findViewById(R.id.show_activity);
		title.setText(R.string.about_us);
		appAboutus = (TextView) findViewById(R.id.app_aboutus);
		try {
			// Passing this as the handler routes the reply to onSucess or onFailure. If creating
			// or starting the task throws, the screen shows the network-error toast and closes.
			HttpAnsyncTask http = new HttpAnsyncTask("JSON", this);
			http.execute(DBGrobalVars.G_T_Base_aboutUs_url, "GET", null, null, AppAboutUs.class);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();

		// Must precede initControl and addOurTheme, because both look views up with findViewById
		// in this layout.
		setContentView(R.layout.activity_aboutus);
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
		initControl();
		addOurTheme();
		BaseApplication.getInstance().addQuene(activityTag, this);

	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer progress) {

	}

	@Override
	public void onSucess(Object result) {
		AppAboutUs aboutus = (AppAboutUs) result;
		// A result of 1 fills the text from the HTML in getAbout(); any other value shows the
		// answer's error text and closes the screen.
		if (1 == aboutus.getResult()) {
			appAboutus.setText(Html.fromHtml(aboutus.getAbout()));
		} else {
			Toast.makeText(this, aboutus.getError(), Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
	}

	@Override
	public void onFailure(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key removes the tag and finishes, and the event is still passed on to super.
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
