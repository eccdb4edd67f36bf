/*
 * Finish handler for the guide. It closes the guide and, only when the guide launch count is 0,
 * opens Activity01 as the next screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class GuideFinishClickListener implements View.OnClickListener {
	final ActivityGuide guide;

	GuideFinishClickListener(ActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.finish();
		if (guide.app.getGuideLaunchCount() == 0) {
			Intent intent = new Intent(guide, Activity01.class);
			guide.startActivity(intent);
		}
	}
}
