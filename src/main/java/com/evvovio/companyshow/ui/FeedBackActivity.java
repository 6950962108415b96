/*
 * Reuses SendLeaveMsgActivity, changing only three fields in the constructor: its queue key, its
 * title text and the feedback endpoint.
 */
package com.evvovio.companyshow.ui;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.util.DBGrobalVars;

/**
 * 意见反馈:与留言相同的表单及检查,提交到反馈地址
 */
public class FeedBackActivity extends SendLeaveMsgActivity {

	public FeedBackActivity() {
		super();
		activityTag = "feedback";
		titleRes = R.string.send_feedback;
		sendUrl = DBGrobalVars.G_T_Base_feedback_url;
	}
}
