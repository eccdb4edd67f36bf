/*
 * Binds driver applications (Acceptance) to list rows inside the OrderDetail activity. Each row
 * shows the driver's name and the time the application was created. Depending on whether the
 * application has been answered, the row shows either the agree/disagree buttons or the result
 * text. Click listeners capture the driver or the application id and call back into the activity
 * through the package-visible activity field.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.OrderDetail;
import com.sellefen.android.taxi.passenger.model.Acceptance;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class ApplyAdapter extends BaseAdapter implements AppConstants {
	private LayoutInflater inflater;
	private List<Acceptance> items;
	/**
	 * Package-visible so the listener classes in this package can reach the activity's callbacks.
	 */
	OrderDetail activity;
	private MyApp app;

	public ApplyAdapter(Context context, List<Acceptance> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		// The context must be an OrderDetail activity, or this cast throws ClassCastException.
		activity = (OrderDetail) context;
		app = (MyApp) context.getApplicationContext();
	}

	public int getCount() {
		// Reads the size of the list passed in, so the count always reflects that shared list.
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row with a new holder on every call, so no state
		// from a previous row carries over.
		LayoutHolder holder = new LayoutHolder();
		View applyView = inflater.inflate(R.layout.view_driver_apply, null);

		holder.driverNameView = (TextView) applyView.findViewById(R.id.driverNameText);
		holder.applyTimeView = (TextView) applyView.findViewById(R.id.applyTimeText);
		holder.chatButton = (Button) applyView.findViewById(R.id.chatBtn);
		holder.callButton = (Button) applyView.findViewById(R.id.callBtn);

		holder.agreeButton = (Button) applyView.findViewById(R.id.agreeBtn);
		holder.disagreeButton = (Button) applyView.findViewById(R.id.disagreeBtn);

		holder.resultLayout = (LinearLayout) applyView.findViewById(R.id.resultLayout);
		holder.responseLayout = (LinearLayout) applyView.findViewById(R.id.responseLayout);
		holder.responseResultView = (TextView) applyView.findViewById(R.id.responseResultText);

		applyView.setTag(holder);

		Acceptance item = items.get(position);
		holder.driverNameView.setText(item.getDriver().getRealName());
		holder.applyTimeView.setText(item.getCreateTime());
		// A null accepted flag means the application is still unanswered, so the agree/disagree
		// controls are shown and the result text is hidden.
		if (item.getAccepted() == null) {
			holder.responseResultView.setVisibility(View.GONE);
			holder.responseLayout.setVisibility(View.VISIBLE);
		}
		else {
			// Unboxes the Boolean, which is non-null here. true shows "you agreed" and false shows
			// "you declined".
			if (item.getAccepted() == true) {
				holder.responseResultView.setText("你同意了。");
			}
			else {
				holder.responseResultView.setText("你拒绝了。");
			}
			holder.responseResultView.setVisibility(View.VISIBLE);
			holder.responseLayout.setVisibility(View.GONE);
		}

		DriverInfo driverInfo = item.getDriver();
		// The chat and call listeners capture the driver object for this position.
		holder.chatButton.setOnClickListener(new ApplyChatListener(this, driverInfo));
		holder.callButton.setOnClickListener(new ApplyCallListener(this, driverInfo));

		int applyId = item.getId();
		// Agree and disagree capture only the application id. They differ solely in the boolean
		// they pass to confirmSignup.
		holder.agreeButton.setOnClickListener(new AgreeListener(this, applyId));
		holder.disagreeButton.setOnClickListener(new DisagreeListener(this, applyId));

		return applyView;
	}
}
