/*
 * Inherits every field from BaseBean; it is the element type of OthersList and newsContentList.
 */
package com.evvovio.companyshow.bean;

/**
 * 列表中的一篇文档
 */
public class Document extends BaseBean {
	private static final long serialVersionUID = 1L;
}
