/*
 * The three AsyncTask stages hand off in order. onPreExecute calls onBegin on the main thread.
 * doInBackground sends the request and stores any failure text in error. onPostExecute reports
 * either onSucess or onFailure. Every path that returns null also sets error, so onSucess always
 * gets a non-null result. An AsyncTask runs only once, so each request needs a new instance.
 */
package com.evvovio.framework.net.http;

import android.os.AsyncTask;

import com.evvovio.framework.util.StringHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 异步网络请求
 * 
 * execute(url, "GET"或"POST", 参数Map(可为null), null, 结果类型)。GET的参数放在查询串里,
 * POST的参数作为表单提交,都按UTF-8编码。dataType为"JSON"时应答按Gson解析为结果类型,
 * 否则为应答文本。
 */
public class HttpAnsyncTask extends AsyncTask<Object, Integer, Object> {

	/**
	 * Applies to connecting and to reading, each on its own.
	 */
	private static final int TIMEOUT = 15000;

	private String dataType;
	private HttpReqCallBackHandler handler;
	/** 失败原因,为null时表示成功 */
	private String error;

	public HttpAnsyncTask(String dataType, HttpReqCallBackHandler handler) {
		this.dataType = dataType;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		handler.onBegin();
	}

	@Override
	protected Object doInBackground(Object... args) {
		try {
			String url = (String) args[0];
			// Any method other than "POST", in any case, is treated as GET.
			boolean post = "POST".equalsIgnoreCase((String) args[1]);
			// A null parameter map gives an empty string, so no query and an empty POST body.
			String query = encodeParams((Map<?, ?>) args[2]);
			if (!post && query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Sends the request; only 200 counts as success, even other 2xx codes fail.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				error = "服务器应答 HTTP " + code;
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			// The body is decoded as UTF-8 whatever charset the server names.
			String text = body.toString("UTF-8");
			if ("JSON".equals(dataType)) {
				// A parse error is thrown and ends up in the catch below; empty text parses to
				// null and is reported as an empty answer.
				Object result = new Gson().fromJson(text, (Class<?>) args[4]);
				if (result == null) {
					error = "服务器应答为空";
				}
				return result;
			}
			return text;
		} catch (Exception e) {
			// Covers bad URLs, timeouts and parse errors alike; only the exception's simple class
			// name is reported.
			error = "网络请求失败 " + e.getClass().getSimpleName();
			return null;
		}
	}

	/**
	 * 参数编码为 key=value&key=value
	 */
	private static String encodeParams(Map<?, ?> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<?, ?> entry : params.entrySet()) {
				// Null values are left out, so they are not sent as the text "null".
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded, spaces as "+": a map iterating name="a b", then
				// page=1, gives "name=a+b&page=1".
				sb.append(StringHelper.encodeStrtoUTF8(String.valueOf(entry.getKey()))).append('=')
						.append(StringHelper.encodeStrtoUTF8(String.valueOf(entry.getValue())));
			}
		}
		return sb.toString();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handler.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// error alone decides the outcome; the result is not checked here.
		if (error == null) {
			handler.onSucess(result);
		} else {
			handler.onFailure(error);
		}
	}
}
