/*
 * CommBaseListActivity passes one empty instance per Document to BeanRefValue.getFiledsInfo; it
 * has no accessors.
 */
package com.evvovio.companyshow.bean.ui;

/**
 * 列表行(item_showright)的显示对象,字段名即行内控件的tag
 */
public class DocumentUI {
	private String item_title;
	private String item_desc;
	private String item_time;
	private String item_img;
}
