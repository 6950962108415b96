/*
 * Read-only goods detail carried in GoodsInfo, with both prices kept as unparsed strings. The
 * getters return the arrays themselves, so a caller that writes into them changes this object.
 */
package com.evvovio.companyshow.bean;

/**
 * 商品详情:价格、正文及描述行(文字与图片按下标对应)
 */
public class GoodDetail {
	private String body;
	private String price;
	private String trueprice;
	private String[] font_ary;
	private String[] pic_ary;

	public String getBody() {
		return body;
	}

	public String getPrice() {
		return price;
	}

	public String getTrueprice() {
		return trueprice;
	}

	public String[] getFont_ary() {
		return font_ary;
	}

	public String[] getPic_ary() {
		return pic_ary;
	}
}
