/*
 * Two parallel lists: the value for fields.get(i) is values.get(i), so both lists must have equal
 * length.
 */
package com.evvovio.companyshow.bean;

import java.util.List;

/**
 * 自定义文档的字段及其值(按下标对应)
 */
public class CustomInfo {
	private List<CusFields> fields;
	private List<String> values;

	public List<CusFields> getFields() {
		return fields;
	}

	public List<String> getValues() {
		return values;
	}
}
