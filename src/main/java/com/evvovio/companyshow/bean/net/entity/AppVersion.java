/*
 * Latest-version response: version name, download address and description as strings, added to the
 * BaseResponse status fields.
 */
package com.evvovio.companyshow.bean.net.entity;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 最新版本的应答
 */
public class AppVersion extends BaseResponse {
	private String version;
	private String downurl;
	private String description;

	public String getVersion() {
		return version;
	}

	public String getDownurl() {
		return downurl;
	}

	public String getDescription() {
		return description;
	}
}
