/*
 * Document-list response holding its documents under articlelist, without the paging block that
 * OthersList has.
 */
package com.evvovio.companyshow.bean.net.list;

import com.evvovio.companyshow.bean.Document;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 文档列表的应答
 */
public class newsContentList extends BaseResponse {
	private List<Document> articlelist;

	public List<Document> getArticlelist() {
		return articlelist;
	}
}
