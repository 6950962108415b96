/*
 * Serializable column record from the configuration. BaseApplication filters these by parentid and
 * isnav to build sub-column and navigation lists. compareTo orders them by sortrank, which has no
 * getter.
 */
package com.evvovio.companyshow.bean;

import java.io.Serializable;

/**
 * 栏目,按sortrank排序
 */
public class Category implements Serializable, Comparable<Category> {
	private static final long serialVersionUID = 1L;

	private String id;
	/** 上级栏目id,顶级为"0" */
	private String parentid;
	private String catename;
	/** 栏目内容的分类id,列表请求的type */
	private String cateid;
	/** 栏目类型,决定打开的页面 */
	private String tag;
	/** 栏目说明,content栏目的正文 */
	private String des;
	private String imageurl;
	private int sortrank;
	/** 1:显示在导航栏 */
	private int isnav;

	public String getId() {
		return id;
	}

	public String getParentid() {
		return parentid;
	}

	public String getCatename() {
		return catename;
	}

	public String getCateid() {
		return cateid;
	}

	public String getTag() {
		return tag;
	}

	public String getDes() {
		return des;
	}

	public String getImageurl() {
		return imageurl;
	}

	public int getIsnav() {
		return isnav;
	}

	@Override
	public int compareTo(Category another) {
		// Ascending by rank: ranks 3 and 7 give 3 - 7 = -4, so the rank-3 column sorts first.
		return sortrank - another.sortrank;
	}
}
