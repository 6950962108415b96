/*
 * Checks for a newer app version. checkUpdate starts a JSON GET on the version URL with this
 * object as the callback. onSucess compares the returned version with the running one by numeric
 * segments, then shows either a dialog that opens the download link or a toast saying the app is
 * current. Both result callbacks clear BaseApplication's updating flag, so it is reset whichever
 * way the request ends.
 */
package com.evvovio.companyshow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.net.entity.AppVersion;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

/**
 * 版本更新:向服务器取最新版本,比当前版本新时提示下载,否则提示已是最新版本
 */
public class UpdateManager implements HttpReqCallBackHandler {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		try {
			// Arguments are URL, method, parameters, an unused slot and the class Gson parses the
			// answer into.
			new HttpAnsyncTask("JSON", this).execute(DBGrobalVars.G_T_Base_version_url, "GET", null, null,
					AppVersion.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure to start the task goes through onFailure too, so the updating flag is
			// still cleared.
			onFailure(mContext.getString(R.string.net_error));
		}
	}

	/**
	 * 版本号按点分段逐段比较,如1.10比1.9新
	 */
	static boolean isNewer(String version, String current) {
		// The dot is escaped because split takes a regular expression.
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		// A missing segment counts as 0: "1.2" against "1.2.0" compares 1=1, 2=2, 0=0 and returns
		// false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		// Equal versions are not newer, so no dialog is shown.
		return false;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onProgressUpdate(Integer progress) {
	}

	@Override
	public void onSucess(Object object) {
		BaseApplication.getInstance().setmUpdateing(false);
		final AppVersion version = (AppVersion) object;
		String current = BaseApplication.getInstance().getmVersionName();
		// The dialog needs both a result of 1 and a strictly newer version; any other answer ends
		// in the up-to-date toast.
		if (version.getResult() == 1 && isNewer(version.getVersion(), current)) {
			// The message shows the current version, the new version and the description on
			// separate lines.
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.soft_update_info)
					.setMessage(mContext.getString(R.string.nowversion) + current + "\n"
							+ mContext.getString(R.string.newversion) + version.getVersion() + "\n"
							+ version.getDescription())
					.setPositiveButton(R.string.update_new, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 由系统下载安装包
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(BaseApplication.getInstance().getmHostUrl() + version.getDownurl())));
						}
					})
					.setNegativeButton(R.string.update_no, null)
					.show();
		} else {
			// Also reached when the server reports a result other than 1.
			Toast.makeText(mContext, R.string.now_the_newest, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(String error) {
		BaseApplication.getInstance().setmUpdateing(false);
		Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
	}
}
