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
	OrderDetail activity;
	private MyApp app;

	/**
	 * The context must be an OrderDetail whose application is MyApp, or the casts throw.
	 */
	public ApplyAdapter(Context context, List<Acceptance> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		activity = (OrderDetail) context;
		app = (MyApp) context.getApplicationContext();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row; convertView is never reused, so the tag set below is
		// never read here.
		LayoutHolder holder = new LayoutHolder();
		View applyView = inflater.inflate(R.layout.view_driver_apply, null);

		holder.titleView = (TextView) applyView.findViewById(R.id.driverNameText);
		holder.subtitleView = (TextView) applyView.findViewById(R.id.applyTimeText);
		holder.primaryButton = (Button) applyView.findViewById(R.id.chatBtn);
		holder.secondaryButton = (Button) applyView.findViewById(R.id.callBtn);

		holder.thirdButton = (Button) applyView.findViewById(R.id.agreeBtn);
		holder.fourthButton = (Button) applyView.findViewById(R.id.disagreeBtn);

		holder.leftLayout = (LinearLayout) applyView.findViewById(R.id.resultLayout);
		holder.rightLayout = (LinearLayout) applyView.findViewById(R.id.responseLayout);
		holder.infoView = (TextView) applyView.findViewById(R.id.responseResultText);

		applyView.setTag(holder);

		Acceptance item = items.get(position);
		holder.titleView.setText(item.getDriver().getRealName());
		holder.subtitleView.setText(item.getCreateTime());
		// A null accepted value means no answer yet: the response layout shows and the result text
		// hides; true or false shows the result instead.
		if (item.getAccepted() == null) {
			holder.infoView.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}
		else {
			// Unboxes the Boolean; reached only when accepted is non-null.
			if (item.getAccepted() == true) {
				holder.infoView.setText("你同意了。");
			}
			else {
				holder.infoView.setText("你拒绝了。");
			}
			holder.infoView.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
		}

		DriverInfo driverInfo = item.getDriver();
		holder.primaryButton.setOnClickListener(new ApplyChatListener(this, driverInfo));
		holder.secondaryButton.setOnClickListener(new ApplyCallListener(this, driverInfo));

		// Both buttons carry the same apply id; only the boolean passed to confirmSignup differs.
		int applyId = item.getId();
		holder.thirdButton.setOnClickListener(new AgreeListener(this, applyId));
		holder.fourthButton.setOnClickListener(new DisagreeListener(this, applyId));

		return applyView;
	}
}
