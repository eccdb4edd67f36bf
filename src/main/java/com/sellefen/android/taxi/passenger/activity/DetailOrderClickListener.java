/*
 * Click handler for the order button, which opens the destination dialog only when every check
 * passes. The first check that fails shows a toast: order status other than 1, passenger id 0
 * (which also opens ActivityLogin), no location name yet, or a null or empty driver list.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.R;

class DetailOrderClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailOrderClickListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(View v) {
		if (detailPage.app.getOrderStatus() != 1) {
			detailPage.app.showToast("请求过程中不能重复发送请求！");
		} else if (detailPage.app.getPassengerId() == 0) {
			detailPage.app.showToast("请登录！");
			Intent intent = new Intent(detailPage,
					ActivityLogin.class);
			detailPage.startActivity(intent);
		} else if (detailPage.app.getLocationName() == null) {
			detailPage.app.showToast(detailPage.getResources()
					.getString(R.string.quering_addr));
		} else if ((detailPage.app.getDriverList() == null)
				|| (detailPage.app.getDriverList().length() == 0)) {
			detailPage.app.showToast("周围没有等待接单的乐乐，请稍候再试！");
		} else {
			detailPage.showDestinationDialog();
		}
	}
}
