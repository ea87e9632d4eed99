package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/** Shows how sending the feedback went; a sent text is cleared from the input. */
class FeedbackHandler extends Handler {
	final Feedback activity;

	FeedbackHandler(Feedback activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		if (msg.what == 1) {
			activity.feedbackText.setText("");
			activity.showDialog("反馈成功，谢谢您的意见");
		} else {
			activity.showDialog((String) msg.obj);
		}
	}
}
