/*
 * Collects the chosen vote item ids into a string that ends with a comma, then submits it together
 * with the vote id. When nothing is chosen, it shows a toast instead.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.CheckBox;

import java.util.List;

class VoteDetailSubmitListener implements View.OnClickListener {
	final ActivityVoteDetail detail;

	VoteDetailSubmitListener(ActivityVoteDetail activity) {
		super();
		this.detail = activity;
	}

	@Override
	public void onClick(View v) {
		String voteItemIds = "";
		// A vote of type 1 reads the radio group, and any other type gathers every checked
		// checkbox; for example, boxes 5 and 8 give '5,8,'.
		if (detail.vote.getTypeId().intValue() != 1) {// multiple choices
			for (CheckBox cb : (List<CheckBox>) detail.checkBoxes) {
				if (cb.isChecked()) {
					voteItemIds = voteItemIds + cb.getId() + ",";
				}
			}
		} else {
			int voteItemId = detail.radioGroup.getCheckedRadioButtonId();
			// getCheckedRadioButtonId returns -1 when no button is checked, which leaves the
			// string empty and leads to the toast.
			if (voteItemId > -1) {
				voteItemIds = voteItemId + ",";
			}
		}
		System.out.println("voteItemIds:" + voteItemIds);
		if (voteItemIds.equals("")) {
			detail.app.showToast("请选择。");
		} else {
			detail.submitVote(detail.vote.getId()+"", voteItemIds);
		}
	}
}
