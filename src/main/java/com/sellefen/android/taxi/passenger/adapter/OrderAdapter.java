/*
 * Shows ride records as rows with the use time, a status, the message and the start address. Rows
 * are recycled through an OrderHolder kept in the view tag.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CommonUtil;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter implements AppConstants {
	private LayoutInflater inflater;
	private List<Ride> items;
	private Context context;
	private MyApp app;
	private ListView listView;

	public OrderAdapter(Context context, List<Ride> items, ListView listView) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		app = (MyApp) context.getApplicationContext();
		this.listView = listView;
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
		OrderHolder holder;
		// Inflates and caches the views only when no recyclable row is supplied. Otherwise it
		// reuses the cached holder.
		if (convertView == null) {
			holder = new OrderHolder();
			convertView = inflater.inflate(R.layout.view_passenger_order, null);
			holder.useTimeText = (TextView) convertView.findViewById(R.id.useTimeText);
			holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
			holder.messageText = (TextView) convertView.findViewById(R.id.messageText);
			holder.startAddrText = (TextView) convertView.findViewById(R.id.startAddrText);
			convertView.setTag(holder);
		}
		else {
			holder = (OrderHolder) convertView.getTag();
		}

		Ride item = items.get(position);
		holder.useTimeText.setText(item.getUseTime());

		// With a driver assigned, the status depends on the time. A use time still after now shows
		// "未完成" (unfinished); a use time that has passed shows "已完成" (finished). The use time
		// string is parsed with the pattern "yyyy-MM-dd HH:mm".
		if (item.getDriver() != null) {
			Date useTime = CommonUtil.parseDate(item.getUseTime(), "yyyy-MM-dd HH:mm");
			Date now = new Date();
			if (now.before(useTime)) {
				holder.statusText.setText("未完成");
			}
			else {
				holder.statusText.setText("已完成");
			}
		}
		else {
			// Without a driver, the ride is shown as unfinished whatever its time.
			holder.statusText.setText("未完成");
		}

		holder.messageText.setText(item.getMessage());
		holder.startAddrText.setText(item.getFromAddr());

		return convertView;
	}
}
