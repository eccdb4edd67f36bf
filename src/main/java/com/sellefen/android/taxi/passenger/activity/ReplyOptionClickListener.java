/*
 * Returns the option chosen in ActivityReplyNewRequestOptions to its caller, with requestId under
 * request_p2p_id, then finishes with RESULT_OK.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReplyOptionClickListener implements AdapterView.OnItemClickListener {

	final ActivityReplyNewRequestOptions activity;

	ReplyOptionClickListener(ActivityReplyNewRequestOptions activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		intent.putExtra("request_p2p_id", activity.requestId);
		// Rows 0 to 3 map to the reply_new_request values detail, B, C and F. Any other position
		// still returns RESULT_OK with only the request id, so the caller must handle a missing
		// reply value.
		if (position == 0) {
			intent.putExtra("reply_new_request", "detail");
		} else if (position == 1) {
			intent.putExtra("reply_new_request", "B");
		} else if (position == 2) {
			intent.putExtra("reply_new_request", "C");
		} else if (position == 3) {
			intent.putExtra("reply_new_request", "F");
		}

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}

}
