/*
 * Background service that polls the notice list once a minute while the static isRunning flag is
 * true. It posts a system notification for each notice id not seen before. A main-thread Handler
 * reposts fetchTask after every run; onStartCommand cancels any pending run before starting a
 * fresh one, and onDestroy cancels it. Seen ids persist in the appsetting preferences under
 * "notified", and each new notice title is stored under its id in the notices preferences.
 * Clearing isRunning stops the loop at its next tick without stopping the service.
 */
package com.evvovio.companyshow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.net.list.OthersList;
import com.evvovio.companyshow.ui.NotificationActivity;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * 通知服务:运行时定时取通知,每条新通知发一个系统通知并记下(id及标题),点击打开通知页面
 */
public class BootMsgService extends Service implements HttpReqCallBackHandler {

	/** 通知开关,由更多页面设置 */
	public static boolean isRunning = false;

	/** 取通知的间隔,毫秒 */
	private static final long FETCH_INTERVAL = 60 * 1000;
	private static final String CHANNEL_ID = "notice";
	/** 已通知的通知记录:键为通知id,值为标题 */
	public static final String NOTICES = "notices";

	/**
	 * This Handler is created while the service is constructed on the main thread, so the polling
	 * task runs there.
	 */
	private Handler handler = new Handler();
	private Runnable fetchTask = new Runnable() {
		@Override
		public void run() {
			// Once isRunning is false the task neither fetches nor reschedules itself, so the loop
			// stays ended until onStartCommand posts it again.
			if (isRunning) {
				new HttpAnsyncTask("JSON", BootMsgService.this).execute(DBGrobalVars.G_T_Base_notice_url, "GET", null,
						null, OthersList.class);
				// Rescheduled right after the request starts, so the interval counts from each
				// start, not from each response.
				handler.postDelayed(this, FETCH_INTERVAL);
			}
		}
	};

	/**
	 * Creates the notification channel on every service creation; creating an existing channel id
	 * again leaves it as it is.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, getString(R.string.notifi_push_title),
						NotificationManager.IMPORTANCE_DEFAULT));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending run first keeps repeated start commands from running two polling
		// loops side by side.
		handler.removeCallbacks(fetchTask);
		handler.post(fetchTask);
		// If the system recreates the service in a new process, isRunning starts out false again,
		// so the restarted task does nothing.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(fetchTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onProgressUpdate(Integer progress) {
	}

	/**
	 * Failures are ignored; the next tick, already scheduled, simply tries again while isRunning
	 * holds.
	 */
	@Override
	public void onFailure(String error) {
	}

	/**
	 * 未通知过的通知(按id记在设置中)各发一个系统通知
	 */
	@Override
	public void onSucess(Object object) {
		OthersList list = (OthersList) object;
		// A response that arrives after isRunning was cleared is dropped, as is a response with no
		// list.
		if (!isRunning || list.getStylelist() == null) {
			return;
		}
		SharedPreferences settings = getSharedPreferences("appsetting", MODE_PRIVATE);
		// Copied into a new set because the set returned by getStringSet must not be modified.
		// add() returns true only for an unseen id, so duplicates within one response or across
		// polls notify once.
		Set<String> notified = new HashSet<String>(settings.getStringSet("notified", new HashSet<String>()));
		SharedPreferences.Editor notices = getSharedPreferences(NOTICES, MODE_PRIVATE).edit();
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		for (Document doc : list.getStylelist()) {
			if (notified.add(doc.getId())) {
				notices.putString(doc.getId(), doc.getTitle());
				Intent intent = new Intent(this, NotificationActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Every notification uses request code 0 and an equal Intent, so all of them share
				// one PendingIntent that opens NotificationActivity with no notice-specific data.
				Notification notification = new Notification.Builder(this, CHANNEL_ID)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(getString(R.string.notifi_push_title))
						.setContentText(doc.getTitle())
						.setAutoCancel(true)
						.setContentIntent(PendingIntent.getActivity(this, 0, intent,
								PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
						.build();
				// The id's hashCode serves as the notification id, so one notice keeps one
				// notification; two ids with equal hashes replace each other's notification.
				manager.notify(doc.getId().hashCode(), notification);
			}
		}
		// Titles are committed before the seen set, so a notice's title is stored by the time its
		// id counts as notified.
		notices.commit();
		settings.edit().putStringSet("notified", notified).commit();
	}
}
