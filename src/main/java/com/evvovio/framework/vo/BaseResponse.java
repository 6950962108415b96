/*
 * Common fields of server answers, filled by Gson; there are no setters, so result stays 0 when
 * the JSON lacks it.
 */
package com.evvovio.framework.vo;

/**
 * 服务器应答的基础部分:result为1表示成功,否则error为原因
 */
public class BaseResponse {
	private int result;
	private String error;

	public int getResult() {
		return result;
	}

	public String getError() {
		return error;
	}
}
