/*
 * Lists the notices saved in the BootMsgService.NOTICES preferences, where each key is a numeric
 * id string and each value is the notice text. onResume rebuilds the rows every time the screen
 * comes to the foreground. NotificationAdapter deletes an entry and reopens this activity, so
 * after a delete the list reflects the removal. The activity adds itself to the application's
 * queue and removes itself on back.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.service.BootMsgService;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NotificationActivity extends Activity {

	private Button back,clear;
	private TextView title;
	private ImageView go_back;
	private ListView list;
	NotificationAdapter adapter;
	/**
	 * Each row holds "content" (the notice text) and "id" (the parsed key).
	 */
	private List<HashMap> arraylist;
	private Handler handler;
	private String myThemeFilePath;
	
	private String activityTag = "notification";
	/**
	 * 添加自己的UI主题
	 */
	private void addOurTheme(){
		
		Utils.setViewBg(findViewById(R.id.title_bar), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.show_activity), null);
		Utils.setViewBg(findViewById(R.id.content_view), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.article_detail_title), null);
		Utils.setViewBg(findViewById(R.id.article_detail_time), null);
		Utils.setViewBg(findViewById(R.id.article_detail_content), null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		list = (ListView) findViewById(R.id.notification_list);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(NotificationActivity.this, NotificationActivity.class);
				startActivity(intent);
		    }
		};
		
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});
		title = (TextView) findViewById(R.id.show_activity);
		title.setText(R.string.my_notify);
		BaseApplication.getInstance().addQuene(activityTag, this);
		addOurTheme();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 推送服务记下的通知,按id排列
		arraylist = new ArrayList<HashMap>();
		// TreeMap sorts the keys as strings, so "10" comes before "9". Each key must parse as an
		// integer, or Integer.valueOf throws, and each value must be a String for the cast below.
		for (Map.Entry<String, ?> notice : new TreeMap<String, Object>(
				getSharedPreferences(BootMsgService.NOTICES, MODE_PRIVATE).getAll()).entrySet()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("content", notice.getValue());
			row.put("id", Integer.valueOf(notice.getKey()));
			arraylist.add(row);
		}
	     // With no saved notices the adapter is cleared, leaving the list empty.
	     if (null!=arraylist&&0 != arraylist.size()) {
	    	 String msgList[] = new String [arraylist.size()];
	    	 // The two arrays are parallel: index i pairs an id with its text, and the adapter
	    	 // uses the id to delete the matching preference key.
	    	 int id[] = new int[arraylist.size()];
	    	 for (int i = 0; i < arraylist.size(); i++) {
				msgList[i] = (String) arraylist.get(i).get("content");
				id[i] = (Integer)arraylist.get(i).get("id");
				}
		   adapter = new NotificationAdapter(this, id, msgList);
	       list.setAdapter(adapter); 
		}
	     else {
			list.setAdapter(null);
		}
	  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The queue entry is removed, but the key is not consumed, so the default back handling
		// still finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
		}
		return super.onKeyDown(keyCode, event);
	}
}
