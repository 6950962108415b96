/*
 * Backs the notice list with two parallel arrays of ids and texts. Each row shows a text and a
 * delete button. Confirming a delete removes that id's key from the NOTICES preferences. After 100
 * ms the handler then starts a new NotificationActivity and finishes the current one, so the list
 * is rebuilt from preferences. The context must be an Activity, because the handler casts it in
 * order to finish it.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.service.BootMsgService;

public class NotificationAdapter extends BaseAdapter {

	private Context mContext;
	private String[] content;
	private int[] id;
	private TextView tv;
	private Button btn_delete;
	private Handler handler;
	/**
	 * Position of the most recently tapped delete button, read when the delete is confirmed; a
	 * later tap overwrites it.
	 */
	private int num;

	public NotificationAdapter(Context mContext, int[] id, String[] content) {
		super();
		this.mContext = mContext;
		this.content = content;
		this.id = id;
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 101 is the only message handled, and it is the one sent after a confirmed
				// delete.
				case 101:
					Intent intent = new Intent(NotificationAdapter.this.mContext, NotificationActivity.class);
					NotificationAdapter.this.mContext.startActivity(intent);
					((Activity) NotificationAdapter.this.mContext).finish();
					break;

				}
			}
		};
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call without reusing convertView, and the tv and
		// btn_delete fields are overwritten each time.
		View view = LayoutInflater.from(mContext).inflate(R.layout.notification_adapter, null);
		tv = (TextView) view.findViewById(R.id.notification_msg);
		btn_delete = (Button) view.findViewById(R.id.notification_btn_delete);
		
		tv.setText(this.content[position]);
		
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				num = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("删除确认?");
				// The positive button carries the cancel label and does nothing; the negative
				// button carries the confirm label and performs the delete.
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// commit writes synchronously, so the NotificationActivity started
								// by the handler reads preferences that no longer contain this id.
								mContext.getSharedPreferences(BootMsgService.NOTICES, Context.MODE_PRIVATE).edit()
										.remove(String.valueOf(id[num])).commit();
								// After 100 ms the handler reopens NotificationActivity in place of
								// this screen.
								handler.sendEmptyMessageDelayed(101, 100);
							}
						});
				builder.show();
			}
		});
		return view;
	}

	
}
