/*
 * Shows a small dialog with two entries, one for the user's own reservations and one for other
 * people's, each wired to its own click listener. A hint dot beside each entry is shown or hidden
 * from the app's new-application and new-reply flags when the screen is created.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityReservationTitleOptions extends Activity implements
		AppConstants {
	private MyApp app;
	private ImageView mineHintPoint;
	private ImageView othersHintPoint;
	private RelativeLayout mineContainer;
	private RelativeLayout othersContainer;

	// 绑定控件
	private void initViews() {
		// 他人的
		othersContainer = (RelativeLayout) findViewById(R.id.tv_others_container);
		// 自己的
		mineContainer = (RelativeLayout) findViewById(R.id.tv_mine_container);
		// 他人的新订单
		othersHintPoint = (ImageView) findViewById(R.id.others_new_hint_point);
		// 自己的新订单
		mineHintPoint = (ImageView) findViewById(R.id.mine_new_hint_point);
	}

	// 绑定监听事件
	private void bindListeners() {
		// 他人的－>TitleOptionsOthersListener
		othersContainer
				.setOnClickListener(new TitleOptionsOthersListener(ActivityReservationTitleOptions.this));
		// 自己的－>TitleOptionsMineListener
		mineContainer
				.setOnClickListener(new TitleOptionsMineListener(ActivityReservationTitleOptions.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before initViews, because findViewById searches it.
		setContentView(R.layout.reservation_title_dialog);

		app = (MyApp) getApplication();
		// initViews must run first: bindListeners and the dot calls below use the fields it sets
		// and would throw NullPointerException otherwise.
		initViews();
		bindListeners();

		// 先隐藏两个小黄点，按 app 状态再显示
		mineHintPoint.setVisibility(View.GONE);

		// Both dots start hidden. Mine shows only when my reservations have new applications, and others'
		// only when my applications have new replies.
		othersHintPoint.setVisibility(View.GONE);
		// The flags are read only here, so the dots do not change while the dialog stays open.
		if (app.hasNewApplications()) {
			mineHintPoint.setVisibility(View.VISIBLE);
		}
		if (app.hasNewReplies()) {
			othersHintPoint.setVisibility(View.VISIBLE);
		}
	}
}
