/*
 * Shows the "more" settings screen: builds a title bar, opens other screens from its rows, starts
 * an update check, and turns the notification service on or off from a checkbox. onCreate calls
 * initParams first, because initControl reads the category, the tab-host flag and the stored
 * notification state that initParams loads. addOurTheme runs last, because it needs the title
 * views that initControl adds. The checkbox state is saved under "notification" in the
 * "appsetting" preferences. The activity adds itself to the application's queue under activityTag
 * and removes itself when closed by the back arrow or, outside the tab host, the back key.
 */
package com.evvovio.companyshow.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.service.BootMsgService;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.UpdateManager;
import com.evvovio.companyshow.util.Utils;

public class MoreInfoActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout ver, copyright, about, app, notification, feedback,
			msg_book;
	private TextView verNum, title;
	private CheckBox pushSet;
	private TextView copyrightNum;
	/**
	 * 0 means notifications on (box checked, service started) and 1 means off. It is loaded from
	 * preferences in initParams and flipped by the checkbox listener.
	 */
	private int on_off = 0;
	private ImageView goBack;
	private LinearLayout customTitle;
	private Category cateTemp;
	/**
	 * Read from the "comefrom" extra; it picks the title layout in initControl and the back-key
	 * behaviour in onKeyDown.
	 */
	private boolean comeformTabHost = false;

	private TextView moreTitle_text;
	private LinearLayout moreTitle;
	private String myThemeFilePath;
	private AsyncImageLoader aImgLoad = new AsyncImageLoader();// 异步读取本地资源实例
	/**
	 * Key under which this activity is added to and removed from the application's queue.
	 */
	private String activityTag = "moreTag";

	/**
	 * 添加自己的UI主题
	 */
	public void addOurTheme(){
		
		Utils.setViewBg(findViewById(R.id.title_bar), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.show_activity), null);
		Utils.setViewBg(findViewById(R.id.content_view), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.article_detail_title), null);
		Utils.setViewBg(findViewById(R.id.article_detail_time), null);
		Utils.setViewBg(findViewById(R.id.article_detail_content), null);
	}
	
	/**
	 * Returns 1 when nothing has been saved yet, so on a first launch on_off is 1 and the box
	 * stays unchecked.
	 */
	public int getNotifyPreferences() {
		SharedPreferences settings = getSharedPreferences(
				"appsetting", MODE_PRIVATE);
		return settings.getInt("notification", 1);
	}

	public void initControl() {
		// 自定义标题
		customTitle = (LinearLayout) findViewById(R.id.custom_title);
		// From the tab host the simple title is used, with search hidden and no back arrow. In
		// that case goBack stays null, which is why its listener below is guarded.
		if (comeformTabHost) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					MoreInfoActivity.this).inflate(R.layout.activity_simpletitle,
					null);
			title = (TextView) layout.findViewById(R.id.home_title);
			layout.findViewById(R.id.to_search).setVisibility(View.GONE);
			customTitle.addView(layout);
		} else {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					MoreInfoActivity.this).inflate(R.layout.activity_title, null);
			title = (TextView) layout.findViewById(R.id.show_activity);
			goBack = (ImageView) layout.findViewById(R.id.go_back);
			customTitle.addView(layout);
		}

		ver = (RelativeLayout) findViewById(R.id.more_ver);
		copyright = (RelativeLayout) findViewById(R.id.more_copyright);
		about = (RelativeLayout) findViewById(R.id.more_about);
		app = (RelativeLayout) findViewById(R.id.more_app);
		notification = (RelativeLayout) findViewById(R.id.more_notification);
		verNum = (TextView) findViewById(R.id.more_ver_num);
		copyrightNum = (TextView) findViewById(R.id.more_copyright_num);
		pushSet = (CheckBox) findViewById(R.id.more_pushset);
		feedback = (RelativeLayout) findViewById(R.id.more_feedback);
		msg_book = (RelativeLayout) findViewById(R.id.more_msg_book);

		ver.setOnClickListener(this);
		copyright.setOnClickListener(this);
		about.setOnClickListener(this);
		app.setOnClickListener(this);
		notification.setOnClickListener(this);
		if (goBack != null) {
			goBack.setOnClickListener(this);
		}
		feedback.setOnClickListener(this);
		msg_book.setOnClickListener(this);

		// cateTemp must already be set by initParams, or this call would dereference null.
		title.setText(cateTemp.getCatename());
		verNum.setText(BaseApplication.getInstance().getmVersionName());

		// The box is checked before the listener is attached, so this initial state does
		// not fire the toggle.
		if (on_off == 0) {
			pushSet.isChecked();
			pushSet.setChecked(true);
		}

		pushSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// isChecked is ignored and on_off is flipped instead. The box and on_off must stay
				// in step; any later setChecked call also toggles the service and preference.
				if (on_off == 0) {
					on_off = 1;
					writePreferences(1);
					Intent i = new Intent(MoreInfoActivity.this,
							BootMsgService.class);
					BootMsgService.isRunning = false;
					Toast.makeText(MoreInfoActivity.this, "关闭通知",
							Toast.LENGTH_SHORT).show();
					stopService(i);
				} else {
					on_off = 0;
					writePreferences(0);
					Intent i = new Intent(MoreInfoActivity.this,
							BootMsgService.class);
					BootMsgService.isRunning = true;
					Toast.makeText(MoreInfoActivity.this, "打开通知",
							Toast.LENGTH_SHORT).show();
					startService(i);
				}
			}
		});
		// Registration happens after every view is wired; the back arrow and back key later remove
		// the entry under the same tag.
		BaseApplication.getInstance().addQuene(activityTag, this);
	}

	public void initParams() {
		Intent intent = this.getIntent();
		// The launching intent must carry extras, with the Category under "cagegory"; a missing
		// "comefrom" reads as false, which selects the full title with a back arrow.
		cateTemp = (Category) intent.getExtras().getSerializable("cagegory");
		comeformTabHost = intent.getExtras().getBoolean("comefrom");
		// Loaded before initControl so the checkbox's initial state matches the saved preference.
		on_off = getNotifyPreferences();
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_ver:
			// 版本更新
			if(!BaseApplication.getInstance().ismUpdateing()){
				
				BaseApplication.getInstance().setmUpdateing(true);
				new UpdateManager(MoreInfoActivity.this).checkUpdate();
			}else{
				
				Toast.makeText(this,R.string.checkloading, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.more_about:
			// 关于我们
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.more_app:
			// The app row and the notification row open the same list screen and differ only in
			// comm_type: 1 here and 2 below.
			Intent appIntent = new Intent(this, CommBaseListActivity.class);
			appIntent.putExtra("comm_type", 1);
			startActivity(appIntent);
			break;
		case R.id.more_notification:
			// 消息通知
			Intent intent = new Intent(this, CommBaseListActivity.class);
			intent.putExtra("comm_type", 2);
			startActivity(intent);
			break;
		case R.id.more_msg_book:
			// 留言板
			startActivity(new Intent(this, SendLeaveMsgActivity.class));
			break;
		case R.id.more_feedback:
			// 意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
			break;

		// Reachable only when goBack was wired, that is, when the activity was not opened from the
		// tab host.
		case R.id.go_back:
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		initParams();
		initControl();
		
		addOurTheme();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning true consumes the key, so the default back handling never runs on top of
			// these branches.
			if (comeformTabHost) {
				Utils.pressAgainExit(this, activityTag);
			} else {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * commit() writes synchronously, so getNotifyPreferences sees the
	 * value on the next launch.
	 */
	public void writePreferences(int on_off) {
		SharedPreferences settings = getSharedPreferences(
				"appsetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("notification", on_off);
		editor.commit();
	}

}
