/*
 * Closes the notice overlay. It removes the layout from the window manager, empties it, clears the
 * service's showing flag and lets the keyguard lock again.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
	final ServiceIm service;

	HideOverlayClickListener(ServiceIm service) {
		super();
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.app.windowManager.removeView(service.noticeLayout);
		service.noticeLayout.removeAllViews();
		service.noticeShowing = false;
		service.keyguardLock.reenableKeyguard();
	}
}
