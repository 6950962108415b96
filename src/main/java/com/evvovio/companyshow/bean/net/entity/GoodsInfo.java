/*
 * Goods-detail response whose single payload, goods, holds the prices, body and description rows.
 */
package com.evvovio.companyshow.bean.net.entity;

import com.evvovio.companyshow.bean.GoodDetail;
import com.evvovio.framework.vo.BaseResponse;

/**
 * 商品详情的应答
 */
public class GoodsInfo extends BaseResponse {
	private GoodDetail goods;

	public GoodDetail getGoods() {
		return goods;
	}
}
