/*
 * Wraps only the body text of a custom document, carried inside DocCustomInfo.
 */
package com.evvovio.companyshow.bean;

/**
 * 自定义文档的正文部分
 */
public class DocCusDetail {
	private String body;

	public String getBody() {
		return body;
	}
}
