/*
 * Response that adds the about text, as one string, to the BaseResponse status fields.
 */
package com.evvovio.companyshow.bean.net.entity;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 关于我们的应答
 */
public class AppAboutUs extends BaseResponse {
	private String about;

	public String getAbout() {
		return about;
	}
}
