/*
 * Exit is not immediate: confirmExit decides what follows, and the clicked view is not read.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click only asks Activity01 to confirm exit.
 */
class ExitMenuClickListener implements OnClickListener {
	final Activity01 activity;

	ExitMenuClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}
}
