/*
 * Hosts two tabs, "全部猜猜" running ActivityVoteList and "我的猜猜" running ActivityMyVoteList, under a
 * title and an action button wired to VoteMainCloseListener. initViews also restyles each tab
 * indicator once. Every title is centered and every indicator gets height 45. The current tab gets
 * a light background and black text, and the others get a darker background and gray text.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityVoteMain extends TabActivity implements AppConstants {
	private MyApp app;
	private TextView titleText;
	private Button actionButton;
	private TabHost tabHost;

	private void initViews() {
		titleText = (TextView) this.findViewById(R.id.title);
		actionButton = (Button) this.findViewById(R.id.btn);
		// The tabs must be added before tabWidget is read, since the loop styles the indicator
		// views that addTab creates.
		tabHost = getTabHost();
		addVoteListTab();
		addMyVoteTab();
		TabWidget tabWidget = tabHost.getTabWidget();
		View item;
		TextView title;
		RelativeLayout.LayoutParams layoutParams;
		// Colors are applied only here, from whichever tab is current at creation.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			item = tabWidget.getChildAt(i);
			title = (TextView) item.findViewById(android.R.id.title);
			// The cast needs each indicator's title to sit in a RelativeLayout, so its layout
			// params are RelativeLayout.LayoutParams.
			layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
			// 0 removes the bottom alignment and RelativeLayout.TRUE turns on centering, so
			// the title sits in the middle.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			if (tabHost.getCurrentTab() == i) {
				item.setBackgroundColor(Color.rgb(250, 250, 250));
				title.setTextColor(getResources().getColorStateList(
						android.R.color.black));
			} else {
				item.setBackgroundColor(Color.rgb(232, 231, 229));
				title.setTextColor(getResources().getColorStateList(
						android.R.color.darker_gray));
			}
			// Layout params heights are in pixels, so 45 is pixels, not dp.
			item.getLayoutParams().height = 45;
		}
	}

	private void addVoteListTab() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityVoteList.class);
		// The tags "act1" and "act2" identify the two tabs within the TabHost.
		TabHost.TabSpec spec = tabHost.newTabSpec("act1");
		spec.setIndicator("全部猜猜");
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	private void addMyVoteTab() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityMyVoteList.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("act2");
		spec.setIndicator("我的猜猜");
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	private void setListeners() {
		actionButton.setOnClickListener(new VoteMainCloseListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vote_main);
		app = (MyApp) this.getApplication();
		initViews();
		titleText.setText(getResources().getString(R.string.vote_title));
		setListeners();
	}
}
