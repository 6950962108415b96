package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import android.app.*;
import android.widget.TextView;
import com.evvovio.companyshow.*;
import com.evvovio.framework.vo.BaseResponse;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SendLeaveMsgActivityTest extends AppTestBase {

	/** Sets title, content, name, mobile (null: unchanged), submits; returns the latest toast. */
	private static String submit(Activity a, String... values) {
		int[] ids = { R.id.title, R.id.content, R.id.name, R.id.mobilenum };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) ((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
		a.findViewById(R.id.msg_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	// A full form is posted (trimmed), the success toast shows and the screen closes.
	@Test
	public void messageIsPosted() {
		SendLeaveMsgActivity a = Robolectric.buildActivity(SendLeaveMsgActivity.class).setup().get();
		int before = server.messages().size();
		submit(a, " 产品咨询 ", "门锁S1多少钱?", " 张三 ", "13800000000");
		waitFor(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("产品咨询|张三|13800000000||门锁S1多少钱?", String.join("|", server.messages().get(before).values()));
	}

	// Empty title, content or name (spaces too) refused in turn; the server's refusal shown.
	@Test
	public void emptyFieldsAndServerRefusalAreShown() {
		SendLeaveMsgActivity a = Robolectric.buildActivity(SendLeaveMsgActivity.class).setup().get();
		int before = server.messages().size();
		assertEquals("标题不能为空", submit(a, " "));
		assertEquals("内容不能为空", submit(a, "标题"));
		assertEquals("姓名不能为空", submit(a, null, "内容", "   "));
		assertEquals(before, server.messages().size());
		a.dialog = new ProgressDialog(a); // as a submit leaves it while the answer is awaited
		a.onSucess(new Gson().fromJson("{\"result\":0,\"error\":\"名字无效\"}", BaseResponse.class));
		assertEquals("提交失败  名字无效", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	// The feedback form (its own title, the same checks) posts to the feedback address.
	@Test
	public void feedbackIsPosted() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("意见反馈", ((TextView) a.findViewById(R.id.show_activity)).getText().toString());
		int before = server.feedbacks().size();
		assertEquals("内容不能为空", submit(a, "建议"));
		submit(a, "建议", "希望增加夜间模式", "李四");
		waitFor(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加夜间模式", server.feedbacks().get(before).get("msg"));
	}
}
