/*
 * Branch-list response: a list of CompantInfo points, each with coordinates and a flag that marks
 * the navigation target.
 */
package com.evvovio.companyshow.bean.net.list;

import com.evvovio.companyshow.bean.CompantInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 公司网点列表的应答
 */
public class CompanyInfosList extends BaseResponse {
	private List<CompantInfo> companys;

	public List<CompantInfo> getCompanys() {
		return companys;
	}
}
