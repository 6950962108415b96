/*
 * Paged document response. The notice service and the common list page read only stylelist from
 * it. pageinfo carries the current page and the page count as sent.
 */
package com.evvovio.companyshow.bean.net.list;

import com.evvovio.companyshow.bean.Document;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 分页文档列表的应答
 */
public class OthersList extends BaseResponse {
	private List<Document> stylelist;
	private PageInfo pageinfo;

	public List<Document> getStylelist() {
		return stylelist;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	/**
	 * 分页信息:当前页及总页数
	 */
	public static class PageInfo {
		private int pagenow;
		private int pagesum;

		public int getPagenow() {
			return pagenow;
		}

		public int getPagesum() {
			return pagesum;
		}
	}
}
