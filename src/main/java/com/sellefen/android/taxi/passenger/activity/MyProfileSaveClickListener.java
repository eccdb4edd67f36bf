/*
 * Save button handler: it refuses an empty nickname with a toast and otherwise hands off to
 * MyProfile.submitProfile.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.text.TextUtils;
import android.view.View;

class MyProfileSaveClickListener implements View.OnClickListener {
	private final MyProfile profile;
	MyProfileSaveClickListener(MyProfile _profile){
		profile = _profile;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty is true only for null or zero-length text, so a nickname of spaces
		// still goes through.
		if(TextUtils.isEmpty(profile.nicknameEdit.getText())){
			profile.app.showToast("请输入昵称");
			return;
		}
		profile.submitProfile();
	}

}
