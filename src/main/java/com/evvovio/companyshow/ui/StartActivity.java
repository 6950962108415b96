/*
 * Launch screen that shows a loading layout, may start the notice service, then requests the app
 * configuration. On a valid response it hands the configuration to BaseApplication. If a theme is
 * configured, it waits until the theme image is cached before opening MainTabHostActivity and
 * finishing. A failure at any step shows one toast and finishes without opening anything.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.net.entity.AppConfig;
import com.evvovio.companyshow.service.BootMsgService;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

/**
 * 启动页:载入应用配置交给BaseApplication,打开主导航后关闭;失败时提示并关闭
 */
public class StartActivity extends Activity implements HttpReqCallBackHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.center_dataloading);
		// 打开了通知时启动通知服务
		if (getSharedPreferences("appsetting", MODE_PRIVATE).getInt("notification", 1) == 0) {
			// A stored 0 enables notices, and a missing value reads as 1, off. The flag is set
			// before startService because the service's task stops at once while the flag is
			// false.
			BootMsgService.isRunning = true;
			startService(new Intent(this, BootMsgService.class));
		}
		try {
			new HttpAnsyncTask("JSON", this).execute(DBGrobalVars.G_T_Base_config_url, "GET", null, null, AppConfig.class);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while starting the request takes the same path as a failed response.
			onFailure(e.toString());
		}
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onProgressUpdate(Integer progress) {
	}

	@Override
	public void onSucess(Object object) {
		AppConfig config = (AppConfig) object;
		// Either a result other than 1 or a missing category list counts as failure; onFailure
		// shows a fixed message whatever error text it gets.
		if (config.getResult() != 1 || config.getCategorylist() == null) {
			onFailure(config.getError());
			return;
		}
		BaseApplication.getInstance().setAppConfig(config);
		// With no theme there is nothing to preload, so the main page opens straight away.
		if (BaseApplication.getInstance().getThemeFilePath() == null) {
			openMain();
			return;
		}
		// 先把主题图片载入缓存
		new AsyncImageLoader().loadDrawable(BaseApplication.getInstance().getmHostUrl() + config.getTheme(),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable drawable) {
						// The loader calls back on the main thread even with a null drawable when
						// loading fails, so the main page opens either way.
						openMain();
					}
				});
	}

	private void openMain() {
		// Finishing after startActivity keeps the launch screen out of the back stack.
		startActivity(new Intent(this, MainTabHostActivity.class));
		finish();
	}

	@Override
	public void onFailure(String error) {
		// The error text is not shown; every failure shows the same init message.
		Toast.makeText(this, R.string.init_app_failed, Toast.LENGTH_SHORT).show();
		finish();
	}
}
