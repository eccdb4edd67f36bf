/*
 * Lists orders in ActivityCollectList as rows showing the driver's name, with chat, call and
 * delete buttons. Rows are recycled through a CollectHolder stored in the view tag. Each button's
 * listener is rebuilt on every bind around the current position's DriverInfo. Clicks then reach
 * the activity through the package-visible activity field.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityCollectList;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.Order;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class CollectAdapter extends BaseAdapter implements AppConstants {
	private LayoutInflater inflater;
	private List<Order> items;
	ActivityCollectList activity;
	private MyApp app;

	public CollectAdapter(Context context, List<Order> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		// The context must be an ActivityCollectList, or this cast throws ClassCastException.
		activity = (ActivityCollectList) context;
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
		CollectHolder holder;
		// A null convertView means no recyclable row exists, so one is inflated and its views are
		// looked up once. A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new CollectHolder();
			convertView = inflater.inflate(R.layout.view_passenger_collect, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.driverNameText);

			holder.chatButton = (Button) convertView.findViewById(R.id.chatBtn);
			holder.deleteButton = (Button) convertView.findViewById(R.id.delBtn);
			holder.callButton = (Button) convertView.findViewById(R.id.callBtn);
			convertView.setTag(holder);
		}
		else {
			holder = (CollectHolder) convertView.getTag();
		}

		// Every item needs a non-null DriverInfo, because both the name and all three listeners
		// read it.
		Order item = items.get(position);
		holder.nameText.setText(item.getDriverInfo().getRealName());

		DriverInfo driverInfo = item.getDriverInfo();
		// Listeners are replaced on every bind, so a recycled row acts on the driver at its
		// current position, not its earlier one.
		holder.chatButton.setOnClickListener(new ChatClickListener(this, driverInfo));
		holder.callButton.setOnClickListener(new CallClickListener(this, driverInfo));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, driverInfo));
		return convertView;
	}
}
