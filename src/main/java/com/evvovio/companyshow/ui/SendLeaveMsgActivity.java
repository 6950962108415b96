/*
 * Lets the user write and submit a message in which title, content and name are required and
 * mobile and email are optional. The submit handler checks the fields, shows a progress dialog and
 * posts them to sendUrl; the reply comes back through onSucess or onFailure, and both close the
 * dialog. The screen is registered in the application queue under activityTag and taken out of it
 * whenever it finishes itself.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.framework.vo.BaseResponse;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送留言
 */

public class SendLeaveMsgActivity extends Activity implements
		HttpReqCallBackHandler {

	private EditText msgtitle;
	private EditText msgcontent;
	private EditText msgname;
	private EditText mobileNum;
	private EditText emailAddr;
	private TextView title;
	private Button submit_bt;
	private ImageView go_back;
	/**
	 * Shown on submit and reset to null by either callback; both callbacks use it, and a request
	 * is sent only after the dialog is shown.
	 */
	ProgressDialog dialog = null;
	private String myThemeFilePath;// 用户自定义主题文件

	// 当前页面的标示
	protected String activityTag;
	// 标题及提交地址
	protected int titleRes = R.string.send_msg;
	protected String sendUrl = DBGrobalVars.G_T_Base_sendmsg_url;

	public SendLeaveMsgActivity() {
		super();
		// 初始化层次
		activityTag = "sendleave";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmsg);
		initPramas();
		initControl();
		addOurTheme();
	}

	/**
	 * 设置自己的主题
	 */
	private void addOurTheme() {
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.title_bar);
		// Unlike the search screen, this passes the theme path even when it is null or empty.
		Utils.setViewBg(titlebar, myThemeFilePath);
		TextView title = (TextView) findViewById(R.id.show_activity);
		// The text views are passed null rather than the theme file.
		Utils.setViewBg(title, null);
		ScrollView content = (ScrollView) findViewById(R.id.content_view);
		Utils.setViewBg(content, myThemeFilePath);
		// 标题、时间、正文
		TextView artTitle = (TextView) findViewById(R.id.article_detail_title);
		Utils.setViewBg(artTitle, null);
		TextView artTime = (TextView) findViewById(R.id.article_detail_time);
		Utils.setViewBg(artTime, null);
		TextView artContent = (TextView) findViewById(R.id.article_detail_content);
		Utils.setViewBg(artContent, null);
	}

	private void initControl() {
		// 初始化标题栏为当前页面
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});
		title = (TextView) findViewById(R.id.show_activity);
		title.setText(titleRes);
		msgtitle = (EditText) findViewById(R.id.title);
		msgcontent = (EditText) findViewById(R.id.content);
		msgname = (EditText) findViewById(R.id.name);
		mobileNum = (EditText) findViewById(R.id.mobilenum);
		emailAddr = (EditText) findViewById(R.id.email);
		submit_bt = (Button) findViewById(R.id.msg_submit);

		// 加入请求队列中
		BaseApplication.getInstance().addQuene(activityTag, this);
		submit_bt.setOnClickListener(new OnClickListener() {
			// 如果数据不完整，提示用户完善信息
			public void onClick(View v) {
				boolean flag = true;
				String title = msgtitle.getText().toString().trim();
				String content = msgcontent.getText().toString().trim();
				String name = msgname.getText().toString().trim();
				// Checks title, then content, then name, and shows a toast only for the first one
				// missing; a cleared flag stops submission.
				if (Utils.isEmpty(title)) {
					flag = false;
					Toast.makeText(SendLeaveMsgActivity.this,
							R.string.title_canot_null, Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.isEmpty(content)) {
					flag = false;
					Toast.makeText(SendLeaveMsgActivity.this,
							R.string.content_canot_null, Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.isEmpty(name)) {
					flag = false;
					Toast.makeText(SendLeaveMsgActivity.this,
							R.string.name_canot_null, Toast.LENGTH_SHORT)
							.show();
				}
				// Mobile and email are optional: empty input is sent as "", otherwise the trimmed
				// text.
				String mobile = mobileNum.getText().toString();
				if (Utils.isEmpty(mobile)) {
					mobile = "";
				} else {
					mobile = mobile.trim();
				}
				String email = emailAddr.getText().toString();
				if (Utils.isEmpty(email)) {
					email = "";
				} else {
					email = email.trim();
				}
				// 如果数据完整，直接提交
				if (flag) {
					// The dialog goes up before the request, so each callback has a dialog to
					// close.
					dialog = ProgressDialog.show(SendLeaveMsgActivity.this,
							null, getString(R.string.data_upload_wait));
					try {
						HttpAnsyncTask request = new HttpAnsyncTask(
								"JSON",
								SendLeaveMsgActivity.this);
						Map<String, String> params = new HashMap<String, String>();
						// The content is sent under the key "msg".
						params.put("title", title.trim());
						params.put("name", name.trim());
						params.put("mobile", mobile == null ? "" : mobile);
						params.put("email", email == null ? "" : email);
						params.put("msg", content.trim());

						request.execute(
								sendUrl,
								"POST", params, null,
								BaseResponse.class);

					} catch (Exception e) {
						// A failure to start the request closes the dialog, takes the screen out
						// of the queue and finishes it.
						e.printStackTrace();
						dialog.dismiss();
						dialog.cancel();
						Toast.makeText(SendLeaveMsgActivity.this,
								R.string.net_error, Toast.LENGTH_SHORT).show();
						// 失败的时候将本页面移除出队列中
						BaseApplication.getInstance().minQueneByKey(activityTag);
						finish();
					}
				}
			}
		});
	}

	private void initPramas() {
		myThemeFilePath = BaseApplication.getInstance()
				.getThemeFilePath();// 取自定义主题文件
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer values) {

	}

	@Override
	public void onSucess(Object obj) {
		BaseResponse response = (BaseResponse) obj;
		// A result of 1 shows success, leaves the queue and finishes; any other value shows the
		// server's URL-decoded error and keeps the form open for another try.
		if (1 == response.getResult()) {
			Toast.makeText(this, R.string.the_ruquest_success,
					Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		} else {
			Toast.makeText(
					this,
					getString(R.string.the_ruquest_failed)
							+ "  "
							+ URLDecoder.decode(response.getError()),
					Toast.LENGTH_SHORT).show();
		}
		// The dialog is closed in both branches and the field is reset.
		dialog.cancel();
		dialog.dismiss();
		dialog = null;
	}

	@Override
	public void onFailure(String msg) {
		// A failure only reports the decoded message; the form stays open with its input.
		Toast.makeText(SendLeaveMsgActivity.this, URLDecoder.decode(msg),
				Toast.LENGTH_SHORT).show();
		dialog.cancel();
		dialog.dismiss();
		dialog = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the queue and finishes, like go_back, and consumes the key.
		if (keyCode == event.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
