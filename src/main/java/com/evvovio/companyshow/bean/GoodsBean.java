/*
 * Inherits every field from BaseBean, adding only its own serial version.
 */
package com.evvovio.companyshow.bean;

/**
 * 列表中的一件商品
 */
public class GoodsBean extends BaseBean {
	private static final long serialVersionUID = 1L;
}
