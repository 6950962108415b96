/*
 * Column-list response carrying Category records, the same record type as AppConfig's
 * categorylist.
 */
package com.evvovio.companyshow.bean.net.list;

import com.evvovio.companyshow.bean.Category;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 栏目列表的应答
 */
public class ColumnsList extends BaseResponse {
	private List<Category> categorylist;

	public List<Category> getCategorylist() {
		return categorylist;
	}
}
