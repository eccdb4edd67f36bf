/*
 * Binds the user's driver records, HashMaps of String values, to ListView rows with photo, name,
 * car number, order counts and a delete button. getView reuses rows through MyDriverViewHolder,
 * requests each photo from the shared AsyncImageLoader with a DriverImageLoadedCallback that finds
 * the row again in listView by its URL tag, and wires the delete button to a DriverDeleteListener
 * that calls ActivityMyDrivers.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityMyDrivers;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.HashMap;
import java.util.List;

public class DriverListAdapter extends BaseAdapter implements AppConstants
{

	private LayoutInflater inflater;
	private List items;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	private Context context;
	private MyApp app;
	/**
	 * Searched by DriverImageLoadedCallback for the view tagged with a finished photo's URL.
	 */
	ListView listView;
	ActivityMyDrivers activity;


	/**
	 * The context must be an ActivityMyDrivers with a MyApp application; the casts throw
	 * otherwise.
	 */
	public DriverListAdapter(Context context, List items,ListView listView) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.activity = (ActivityMyDrivers)context;
		app = (MyApp)context.getApplicationContext();
		this.listView = listView;
	}




	/**
	 * Shows the loader's cached drawable at once if it returns one, else the default until the
	 * callback arrives; exceptions are printed and swallowed.
	 */
	private void loadImage(ImageView iv,String url,int defaultResource) {
		try{

			// the tag lets the callback find this view again once the image arrives
			iv.setTag(url);

			Drawable cachedImage = imageLoader.loadDrawable(url, new DriverImageLoadedCallback(this, url, defaultResource));
			if (cachedImage != null) {
				iv.setImageDrawable(cachedImage);
			}else{
				iv.setImageResource(defaultResource);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * Row id is driver_id; a non-numeric value throws NumberFormatException.
	 */
	public long getItemId(int position) {
		return Long.parseLong((String)((HashMap)items.get(position)).get("driver_id"));
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		MyDriverViewHolder holder;

		// Inflate and cache views only for a fresh row; a recycled row brings its holder in its
		// tag.
		if (convertView == null) {
			holder = new MyDriverViewHolder();
			convertView = inflater.inflate(R.layout.my_driver_view, null);


			holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.driver_name);
			holder.carNumberView = (TextView) convertView.findViewById(R.id.car_number);
			holder.sucNumView = (TextView) convertView.findViewById(R.id.suc_num);
			holder.goodNumView = (TextView) convertView.findViewById(R.id.good_num);
			holder.badNumView = (TextView) convertView.findViewById(R.id.bad_num);
			holder.missNumView = (TextView) convertView.findViewById(R.id.miss_num);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(holder);
		}

		else {
			holder = (MyDriverViewHolder) convertView.getTag();
		}

		// The photo URL is the driver photo directory plus the mobile value and .jpg, e.g. mobile
		// abc gives directory + "abc.jpg".
		String imageUrl = app.getResources().getString(R.string.driver_photo_dir_url)+((HashMap)items.get(position)).get("mobile")+".jpg";


		loadImage(holder.photoView,imageUrl,R.drawable.male);



		holder.nameView.setText((CharSequence)(((HashMap)items.get(position)).get("real_name")));
		holder.carNumberView.setText((CharSequence)(((HashMap)items.get(position)).get("car_number")));
		
		holder.sucNumView.setText((CharSequence)(((HashMap)items.get(position)).get("suc_order_count")));
		
		// A missing good, bad or miss count shows as 0; suc_order_count has no such fallback.
		holder.goodNumView.setText(((HashMap)items.get(position)).get("good_count")==null?"0":(String)(((HashMap)items.get(position)).get("good_count")));
		
		holder.badNumView.setText(((HashMap)items.get(position)).get("bad_count")==null?"0":(String)(((HashMap)items.get(position)).get("bad_count")));
		
		holder.missNumView.setText(((HashMap)items.get(position)).get("miss_count")==null?"0":(String)(((HashMap)items.get(position)).get("miss_count")));
		
		
		

		int driver_id = Integer.parseInt((String)(((HashMap)items.get(position)).get("driver_id")));

		// Rebinding sets a new listener, so a recycled button deletes the driver of its current
		// position.
		holder.deleteButton.setOnClickListener(new DriverDeleteListener(this,driver_id));



		return convertView;
	}


}
