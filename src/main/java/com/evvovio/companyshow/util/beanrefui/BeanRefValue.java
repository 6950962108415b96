/*
 * Copies values from a data object into a display object by field name, using a list of maps that
 * each pair a "beanfield" name with a "uifield" name. Each mapping is handled on its own, so one
 * failure does not stop the rest.
 */
package com.evvovio.companyshow.util.beanrefui;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 按字段映射(配置中的refdoc,每项beanfield→uifield)把数据对象的值填入显示对象
 */
public class BeanRefValue {

	/**
	 * @param bean 数据对象
	 * @param uiBean 显示对象
	 * @param refs 字段映射
	 * @return 填好的显示对象
	 */
	public Object getFiledsInfo(Object bean, Object uiBean, List<Map<String, String>> refs) {
		// With no mappings the display object is returned untouched.
		if (refs == null) {
			return uiBean;
		}
		for (Map<String, String> ref : refs) {
			try {
				Object value = findField(bean.getClass(), ref.get("beanfield")).get(bean);
				// A null source value skips the mapping and keeps the display field's current
				// value.
				if (value != null) {
					// Every value is stored through String.valueOf, so the target field must
					// accept a String.
					findField(uiBean.getClass(), ref.get("uifield")).set(uiBean, String.valueOf(value));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uiBean;
	}

	private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
		// Searches the class and then each superclass, so the nearest declaration of the name
		// wins.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 在父类中查找
			}
		}
		throw new NoSuchFieldException(name);
	}
}
