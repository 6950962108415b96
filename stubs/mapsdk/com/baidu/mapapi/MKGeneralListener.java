// Stand-in for the map SDK, written for this project; it is not the SDK.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
