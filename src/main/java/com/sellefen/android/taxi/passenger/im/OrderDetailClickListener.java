package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellefen.android.taxi.passenger.activity.OrderDetail;
import com.sellefen.android.taxi.passenger.model.Ride;

class OrderDetailClickListener implements View.OnClickListener {

	final ServiceIm service;
	private final Ride reservationOrder;

	OrderDetailClickListener(ServiceIm service,
			Ride reservationOrder) {

		this.service = service;
		this.reservationOrder = reservationOrder;
	}

	@Override
	public void onClick(View v) {
		service.app.windowManager.removeView(service.noticeLayout);
		service.noticeLayout.removeAllViews();
		service.noticeShowing = false;
		service.keyguardLock.reenableKeyguard();

		Intent intent = new Intent(service.context,
				OrderDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("reservationOrder",
				reservationOrder);
		intent.putExtras(bundle);
		service.context.startActivity(intent);
	}

}
