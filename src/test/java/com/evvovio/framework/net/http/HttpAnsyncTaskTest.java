/*
 * Runs HttpAnsyncTask against the local test server through a small blocking callback. It checks
 * that GET and POST parameters arrive intact and that both kinds of failure reach onFailure.
 */
package com.evvovio.framework.net.http;

import static org.junit.Assert.*;
import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.net.list.OthersList;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.framework.vo.BaseResponse;
import java.net.ServerSocket;
import java.util.*;
import org.junit.Test;

public class HttpAnsyncTaskTest extends AppTestBase {

	/** Runs one request and waits for its answer (requests run one after another). */
	public static class Call implements HttpReqCallBackHandler {
		public Object result;
		public String error;
		boolean done;

		/**
		 * The constructor returns only after a callback sets done, so result or error is filled in
		 * when the caller reads them.
		 */
		public Call(String url, String method, Map<String, String> params, Class<?> type) {
			// Passes the URL, the method, the parameters, null and the class that the JSON answer
			// is parsed into.
			new HttpAnsyncTask("JSON", this).execute(url, method, params, null, type);
			waitFor(() -> done);
		}

		public void onBegin() {}
		public void onProgressUpdate(Integer p) {}
		public void onSucess(Object o) { result = o; done = true; }
		public void onFailure(String e) { error = e; done = true; }
	}

	// GET parameters and a POST form reach the server (UTF-8, escaped); the JSON arrives typed.
	@Test
	public void getAndPostReachServer() {
		Map<String, String> p = new HashMap<>();
		// The space and the non-ASCII text must survive escaping for the query to match its single
		// product.
		p.put("key", "门锁 S1");
		List<Document> found = ((OthersList) new Call(DBGrobalVars.G_T_Base_docOrproduct_list_url, "GET", p,
				OthersList.class).result).getStylelist();
		assertEquals(1, found.size());
		assertEquals("青禾智能门锁 S1", found.get(0).getTitle());
		int before = server.feedbacks().size();
		// The map is reused, so the POST also carries the earlier key entry.
		p.put("title", "a&b=c");
		p.put("name", "王五");
		p.put("msg", "100% 好用+");
		Call post = new Call(DBGrobalVars.G_T_Base_feedback_url, "POST", p, BaseResponse.class);
		assertEquals(1, ((BaseResponse) post.result).getResult());
		// The &, =, % and + characters come back unchanged after form encoding.
		assertEquals("[a&b=c, 王五, , , 100% 好用+]", server.feedbacks().get(before).values().toString());
	}

	// An unknown address (HTTP 404) and a closed port arrive in onFailure with a reason.
	@Test
	public void failuresArriveInOnFailure() throws Exception {
		assertEquals("服务器应答 HTTP 404", new Call(DBGrobalVars.G_T_Base_url + "no/such", "GET", null, BaseResponse.class).error);
		// Port 0 binds a free port; closing it at once leaves a port with no listener, so the
		// connection fails.
		ServerSocket s = new ServerSocket(0);
		s.close();
		String closed = new Call("http://127.0.0.1:" + s.getLocalPort() + "/", "GET", null, BaseResponse.class).error;
		assertTrue(closed, closed.contains("Exception"));
	}
}
