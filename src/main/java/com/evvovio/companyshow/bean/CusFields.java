/*
 * One custom-field descriptor, which CustomInfo pairs with the value at the same index.
 */
package com.evvovio.companyshow.bean;

/**
 * 自定义字段:中文名及类型(htmltext按html显示)
 */
public class CusFields {
	private String fieldcn;
	private String feildtype;

	public String getFieldcn() {
		return fieldcn;
	}

	public String getFeildtype() {
		return feildtype;
	}
}
