/*
 * Article-detail response whose only payload is the articleinfo object holding the title, date and
 * body.
 */
package com.evvovio.companyshow.bean.net.entity;

import com.evvovio.companyshow.bean.DocumentDetail;
import com.evvovio.framework.vo.BaseResponse;

/**
 * 文章详情的应答
 */
public class DocumentInfo extends BaseResponse {
	private DocumentDetail articleinfo;

	public DocumentDetail getArticleinfo() {
		return articleinfo;
	}
}
