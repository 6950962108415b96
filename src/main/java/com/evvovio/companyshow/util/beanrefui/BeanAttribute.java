/*
 * Pairs one field's name with its value; both are set in the constructor and only read afterwards.
 */
package com.evvovio.companyshow.util.beanrefui;

/**
 * 对象的一个属性:名称及值
 */
public class BeanAttribute {
	private String attName;
	private Object attValue;

	public BeanAttribute(String attName, Object attValue) {
		this.attName = attName;
		this.attValue = attValue;
	}

	public String getAttName() {
		return attName;
	}

	public Object getAttValue() {
		return attValue;
	}
}
