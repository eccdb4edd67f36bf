/*
 * Click handler that closes the profile screen by finishing the MyProfile activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * 关闭我的档案界面
 *
 */
class MyProfileCloseListener implements View.OnClickListener {
	private final MyProfile profile;
	MyProfileCloseListener(MyProfile _profile){
		profile = _profile;
	}

	@Override
	public void onClick(View v) {
		profile.finish();
	}

}
