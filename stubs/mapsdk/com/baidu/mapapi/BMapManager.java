// Stand-in for the map SDK, written for this project; it is not the SDK.
// The SDK has its key checked by the vendor's server, which cannot be had and is not rebuilt:
// this stand-in always refuses the key, reporting permission state 300 on the main thread.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, final MKGeneralListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPermissionState(300);
			}
		});
		return false;
	}
}
