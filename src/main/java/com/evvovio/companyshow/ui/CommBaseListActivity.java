/*
 * Shows one page of up to 20 documents from either the recommended-app or the notice endpoint,
 * chosen by the comm_type extra. onCreate builds the list, registers the page in the application's
 * page queue and fires the request. onSucess maps each Document through the refdoc field mapping
 * into a DocumentUI row, keeping the Document itself in datalist at the same position. Clicking
 * row i opens ArticleDetailActivity with datalist.get(i). The title-bar button, the back key and
 * both failure paths each remove the page from the queue before finishing.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.net.list.OthersList;
import com.evvovio.companyshow.bean.ui.DocumentUI;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.util.beanrefui.BeanRefValue;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用列表:comm_type为1时是推荐应用,为2时是通知;点击一行打开其详情
 */
public class CommBaseListActivity extends Activity implements HttpReqCallBackHandler {

	private int comm_type;
	private View data_loading;
	private ListViewAdapter adapter;
	/**
	 * Kept index-aligned with the adapter rows, since both are appended from the same response in
	 * the same order.
	 */
	private List<Document> datalist = new ArrayList<Document>();
	/**
	 * Key in BaseApplication's page queue; putting the same key again replaces the earlier page
	 * there.
	 */
	private String activityTag = "commlist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listview);
		// A missing extra defaults to 1. Any other value, such as 2, selects both the notice title
		// and the notice URL.
		comm_type = getIntent().getIntExtra("comm_type", 1);
		// The theme path is null when the configuration had no theme.
		Utils.setViewBg(findViewById(R.id.title_bar), BaseApplication.getInstance().getThemeFilePath());
		((TextView) findViewById(R.id.show_activity)).setText(comm_type == 1 ? R.string.recomm_app : R.string.my_notify);
		findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the queue first so BaseApplication.exit no longer holds this finished
				// page.
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});
		data_loading = findViewById(R.id.data_loading);
		ListView listview = (ListView) findViewById(R.id.listview);
		adapter = new ListViewAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Document doc = datalist.get(position);
				Intent intent = new Intent(CommBaseListActivity.this, ArticleDetailActivity.class);
				// The Document travels whole as a Serializable extra (via BaseBean), with its
				// channel as a string under mode; channel 6, for example, becomes "6".
				intent.putExtra("data_load_type", 1);
				intent.putExtra("mode", String.valueOf(doc.getChannel()));
				intent.putExtra("detail", doc);
				startActivity(intent);
			}
		});
		// Registered before the request, so BaseApplication.exit can close this page while it is
		// still loading.
		BaseApplication.getInstance().addQuene(activityTag, this);
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Only page 1 with 20 items is requested; nothing here asks for further pages.
			params.put("page", "1");
			params.put("num", "20");
			new HttpAnsyncTask("JSON", this).execute(comm_type == 1 ? DBGrobalVars.G_T_Base_recommapp_url
					: DBGrobalVars.G_T_Base_notice_url, "GET", params, null, OthersList.class);
		} catch (Exception e) {
			// If starting the request throws, the page reports a network error and closes instead
			// of leaving the loading view up.
			e.printStackTrace();
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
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
		// The cast relies on the request having named OthersList.class as the result type.
		OthersList list = (OthersList) object;
		// An empty response leaves the list empty, but the loading view is still hidden below.
		if (list.getStylelist() == null) {
			Toast.makeText(this, R.string.net_dataisnull, Toast.LENGTH_SHORT).show();
		} else {
			// Field mappings come from the refdoc entry that StartActivity stored through
			// setAppConfig.
			List<Map<String, String>> refs = (List<Map<String, String>>) BaseApplication.getInstance().getRefMap()
					.get("refdoc");
			BeanRefValue refValue = new BeanRefValue();
			List<DocumentUI> uiList = new ArrayList<DocumentUI>();
			for (Document doc : list.getStylelist()) {
				// Each Document becomes a fresh DocumentUI through the mapping, one row per
				// document in response order.
				uiList.add((DocumentUI) refValue.getFiledsInfo(doc, new DocumentUI(), refs));
			}
			// Appended in step with appendListView, so datalist.get(position) matches the clicked
			// row.
			datalist.addAll(list.getStylelist());
			adapter.appendListView(uiList);
		}
		// Runs for both branches, so the spinner never stays up after a reply.
		data_loading.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String error) {
		// Shows the server's error text, then leaves the queue and closes the page.
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the queue before finishing, like the title-bar button; other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
