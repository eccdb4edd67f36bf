package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailCloseClickListener(ActivityDriverDetail2 paramActivityDriverDetail2) {
		this.detailPage = paramActivityDriverDetail2;
	}

	@Override
	public void onClick(View v) {
		detailPage.finish();
	}
}
