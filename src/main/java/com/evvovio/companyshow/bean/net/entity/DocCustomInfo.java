/*
 * Custom-document response with two parts: the body in articleinfo, and in custominfo the field
 * descriptors paired by index with their values.
 */
package com.evvovio.companyshow.bean.net.entity;

import com.evvovio.companyshow.bean.CustomInfo;
import com.evvovio.companyshow.bean.DocCusDetail;
import com.evvovio.framework.vo.BaseResponse;

/**
 * 自定义文档的应答:正文及自定义字段
 */
public class DocCustomInfo extends BaseResponse {
	private DocCusDetail articleinfo;
	private CustomInfo custominfo;

	public DocCusDetail getArticleinfo() {
		return articleinfo;
	}

	public CustomInfo getCustominfo() {
		return custominfo;
	}
}
