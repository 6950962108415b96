/*
 * Reads an object's instance fields by reflection as name and value pairs, and writes a text value
 * into a view when the view is a TextView.
 */
package com.evvovio.companyshow.util;

import android.view.View;
import android.widget.TextView;

import com.evvovio.companyshow.util.beanrefui.BeanAttribute;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象字段的反射读取,及按控件类型赋值
 */
public class ObjectField {

	/**
	 * 对象(含父类)的非静态字段,按名称及值列出
	 */
	public List<BeanAttribute> getFiledsInfo(Object obj) {
		List<BeanAttribute> list = new ArrayList<BeanAttribute>();
		// Walks from the object's own class up through its superclasses, stopping before Object,
		// so subclass fields come first.
		for (Class<?> cls = obj.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					// Needed to read private fields; a field that still cannot be read is printed
					// and left out of the list.
					field.setAccessible(true);
					list.add(new BeanAttribute(field.getName(), field.get(obj)));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 按控件的类型放入值:文本控件显示文本
	 */
	public void getObjectType(View view, String value) {
		// Any view that is not a TextView, or a subclass of one, is left unchanged.
		if (view instanceof TextView) {
			((TextView) view).setText(value);
		}
	}
}
