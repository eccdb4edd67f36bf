/*
 * Click handler that closes the driver detail page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailCloseClickListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(View v) {
		detailPage.finish();
	}
}
