/*
 * Toggles the chat input between typing and voice. It swaps which controls are visible, relabels
 * the switch with the mode the next tap will choose, and shows or hides the soft keyboard to
 * match.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class InputModeToggleListener implements OnClickListener{
	private final ActivityFormClient activity;

	InputModeToggleListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		// The label names the mode a tap switches to, so "文字" means the record button is showing
		// now and the text field and send button return.
		if(activity.switchButton.getText().toString().equals("文字")){
			activity.inputText.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.recordButton.setVisibility(View.GONE);
			activity.switchButton.setText("语音");
			InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
			// The keyboard is asked for on inputText itself, so typing can begin without another
			// tap.
			im.showSoftInput(activity.inputText, 0);   
		}else{
			activity.inputText.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.GONE);
			activity.recordButton.setVisibility(View.VISIBLE);
			activity.switchButton.setText("文字");
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard through the window of the tapped switch, which needs no view
					// to hold focus.
					imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
