/*
 * Binds driver records, HashMaps of String values, to selectable rows showing name, car number and
 * order counts beside a check box. Selection lives in ActivityMyDriversChk's getSelected() array,
 * indexed by row position: getView reads it to set each check box, and DriverCheckListener writes
 * it when the user toggles one.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityMyDriversChk;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.HashMap;
import java.util.List;

public class DriverCheckAdapter extends BaseAdapter implements AppConstants
{

	private LayoutInflater inflater;
	private List items;

	private Context context;
	private MyApp app;
	ActivityMyDriversChk activity;


	public DriverCheckAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// The context must be an ActivityMyDriversChk with a MyApp application; the casts throw
		// otherwise.
		this.activity = (ActivityMyDriversChk)context;
		app = (MyApp)context.getApplicationContext();
	}


	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * Uses driver_id as the row id; a non-numeric value throws NumberFormatException.
	 */
	public long getItemId(int position) {
		return Long.parseLong((String)((HashMap)items.get(position)).get("driver_id"));
	}




	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, so no view carries over from a recycled row; its
		// check box is set from the selection array below.
		convertView = inflater.inflate(R.layout.my_driver_view_chk, null);

		ImageView iv = (ImageView) convertView.findViewById(R.id.photo);

		// Every row gets the built-in male image; no remote photo is loaded here.
		iv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.male));




		TextView name = (TextView) convertView.findViewById(R.id.driver_name);
		name.setText((CharSequence)((HashMap)items.get(position)).get("real_name"));


		TextView carNumber = (TextView) convertView.findViewById(R.id.car_number);
		carNumber.setText((CharSequence)(((HashMap)items.get(position)).get("car_number")));

		TextView sucNum = (TextView) convertView.findViewById(R.id.suc_num);
		sucNum.setText((CharSequence)(((HashMap)items.get(position)).get("suc_order_count")));
		TextView goodNum = (TextView) convertView.findViewById(R.id.good_num);
		goodNum.setText((CharSequence)(((HashMap)items.get(position)).get("good_count")));
		TextView badNum = (TextView) convertView.findViewById(R.id.bad_num);
		badNum.setText((CharSequence)(((HashMap)items.get(position)).get("bad_count")));
		TextView missNum = (TextView) convertView.findViewById(R.id.miss_num);
		missNum.setText((CharSequence)(((HashMap)items.get(position)).get("miss_count")));

		CheckBox check = (CheckBox) convertView.findViewById(R.id.chk);
		int driver_id = Integer.parseInt((String)(((HashMap)items.get(position)).get("driver_id")));
		// getSelected() must have at least getCount() slots. A row is checked when its slot holds
		// this driver's id, e.g. slot 2 holding 17 checks the row for driver 17.
		check.setChecked(activity.getSelected()[position] == driver_id);
		// The listener is attached after setChecked, so restoring the saved state does not write
		// back into the array.
		check.setOnCheckedChangeListener(new DriverCheckListener(this,position,driver_id));


		return convertView;
	}


}
