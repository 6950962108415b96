/*
 * Read-only article detail (title, date and body), carried as the articleinfo of a DocumentInfo
 * response.
 */
package com.evvovio.companyshow.bean;

/**
 * 文章详情
 */
public class DocumentDetail {
	private String title;
	private String pubdate;
	private String body;

	public String getTitle() {
		return title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getBody() {
		return body;
	}
}
