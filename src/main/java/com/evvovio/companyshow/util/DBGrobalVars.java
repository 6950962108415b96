package com.evvovio.companyshow.util;

import android.os.Environment;

/**
 * 全局地址及路径。内容服务器的地址都由G_T_Base_url拼出,
 * 可由系统属性 companyshow.host 指定,默认为本机。
 */
public class DBGrobalVars {

	/** 内容服务器 */
	public static final String G_T_Base_url = System.getProperty("companyshow.host", "http://localhost:8088/");

	/** 应用配置:全部栏目、广告、字段映射、主题 */
	public static final String G_T_Base_config_url = G_T_Base_url + "config";
	/** 栏目列表,参数parentid */
	public static final String G_T_Base_category_list_url = G_T_Base_url + "category/list";
	/** 文档或商品列表,参数type、mode、page、num,或搜索key;带articleid时同时给出详情 */
	public static final String G_T_Base_docOrproduct_list_url = G_T_Base_url + "doc/list";
	/** 详情,参数articleid、goodid或styleid */
	public static final String G_T_Base_doc_detail_url = G_T_Base_url + "doc/detail";
	/** 关于我们 */
	public static final String G_T_Base_aboutUs_url = G_T_Base_url + "aboutus";
	/** 公司网点 */
	public static final String G_T_Base_company_branch_url = G_T_Base_url + "company/branch";
	/** 发送留言 */
	public static final String G_T_Base_sendmsg_url = G_T_Base_url + "msg/send";
	/** 意见反馈 */
	public static final String G_T_Base_feedback_url = G_T_Base_url + "feedback/send";
	/** 最新版本 */
	public static final String G_T_Base_version_url = G_T_Base_url + "version";
	/** 推荐应用列表 */
	public static final String G_T_Base_recommapp_url = G_T_Base_url + "app/list";
	/** 通知列表 */
	public static final String G_T_Base_notice_url = G_T_Base_url + "notice/list";

	/** 商品图片的缩略图服务,可由系统属性 companyshow.thumbhost 指定 */
	public static final String G_T_thumb_url = System.getProperty("companyshow.thumbhost", "http://images.example/")
			+ "imgsmall.php";
	/** Win8风格商品详情的缩略图服务,同一系统属性 */
	public static final String G_T_win_thumb_url = System.getProperty("companyshow.thumbhost",
			"http://m.imgshop.example/") + "imgsmall.php";

	/** 图片缓存目录 */
	public static final String chacheFilePath = Environment.getExternalStorageDirectory().getPath()
			+ "/evvovio/companyshow/cache/";
}
