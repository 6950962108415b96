package com.evvovio.framework.net.http;

/**
 * 网络请求回调接口,各方法都在主线程调用
 */
public interface HttpReqCallBackHandler {

	/** 请求开始 */
	void onBegin();

	/** 进度更新 */
	void onProgressUpdate(Integer progress);

	/** 请求成功,object为按结果类型解析后的对象 */
	void onSucess(Object object);

	/** 请求失败,error为失败原因 */
	void onFailure(String error);
}
