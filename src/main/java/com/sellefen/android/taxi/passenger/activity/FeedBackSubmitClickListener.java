/*
 * Click handler for the feedback submit button. Null or blank text shows a toast; otherwise the
 * text is handed to ActivityFeedBackUploading.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class FeedBackSubmitClickListener implements View.OnClickListener {

	final ActivityFeedBack feedBack;

	FeedBackSubmitClickListener(ActivityFeedBack feedBack) {
		this.feedBack = feedBack;
	}

	@Override
	public void onClick(View v) {
		if ((feedBack.feedbackEdit.getText() == null)
				|| (feedBack.feedbackEdit.getText().toString().trim()
						.equals("")))
			feedBack.app.showToast("您还没有填写意见或反馈");
		else {
			Intent intent = new Intent(feedBack,
					ActivityFeedBackUploading.class);
			// The untrimmed text is sent, so surrounding spaces are kept; the trim above only
			// decides whether anything was typed.
			intent.putExtra("message",
					feedBack.feedbackEdit.getText().toString());
			// The activity is started for a result with request code 400, so its outcome returns
			// to the feedback page's onActivityResult with that code.
			feedBack.startActivityForResult(intent, 400);
		}
	}
}
