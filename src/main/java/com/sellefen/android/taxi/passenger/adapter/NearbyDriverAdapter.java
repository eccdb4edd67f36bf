/*
 * Binds a list of DriverInfo objects to rows that list a nearby driver's name, distance and order
 * counts, with chat and call buttons. getView reuses rows through NearbyDriverViewHolder and gives
 * each button a listener holding the row's DriverInfo and this adapter, through which the
 * listeners can reach Activity01.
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
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.util.AppConstants;

import java.util.List;

public class NearbyDriverAdapter extends BaseAdapter implements AppConstants
{

	private LayoutInflater inflater;
	private List items;

	Activity01 activity;


	/**
	 * The context must be an Activity01; the cast throws ClassCastException otherwise.
	 */
	public NearbyDriverAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.activity = (Activity01)context;
	}




	public int getCount() {
		return items.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so neither identifies a driver;
	 * the row's DriverInfo is read from items.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		NearbyDriverViewHolder holder;

		// Views are looked up only for a fresh row; a recycled row supplies its holder through its
		// tag.
		if (convertView == null) {
			holder = new NearbyDriverViewHolder();
			convertView = inflater.inflate(R.layout.driver_view, null);


			holder.nameView = (TextView) convertView.findViewById(R.id.driver_name);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
			holder.sucNumView = (TextView) convertView.findViewById(R.id.suc_num);
			holder.goodNumView = (TextView) convertView.findViewById(R.id.good_num);
			holder.badNumView = (TextView) convertView.findViewById(R.id.bad_num);
			holder.missNumView = (TextView) convertView.findViewById(R.id.miss_num);
			holder.chatButton = (Button) convertView.findViewById(R.id.chatBtn);
			holder.callButton = (Button) convertView.findViewById(R.id.callBtn);
			convertView.setTag(holder);
		}

		else {
			holder = (NearbyDriverViewHolder) convertView.getTag();
		}

		// Each element must be a DriverInfo; the cast throws otherwise.
		final DriverInfo temp = (DriverInfo)items.get(position);

		holder.nameView.setText(temp.getRealName());
		
		holder.distanceView.setText(temp.getDistance());
		


		holder.sucNumView.setText(temp.getSucOrderCount());
		holder.goodNumView.setText(temp.getGoodCount());
		holder.badNumView.setText(temp.getBadCount());
		holder.missNumView.setText(temp.getMissCount());
		// New listeners replace those of the row's previous position on each bind.
		holder.chatButton.setOnClickListener(new NearbyDriverChatClickListener(this,temp));

		holder.callButton.setOnClickListener(new NearbyDriverCallClickListener(this,temp));


		return convertView;
	}


}
