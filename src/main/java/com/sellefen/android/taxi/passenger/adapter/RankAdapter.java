/*
 * Binds a list of DriverInfo objects to ranking rows with a name, a count line and a driver photo.
 * getView reuses rows through RowHolder and loads each photo through the shared AsyncImageLoader;
 * the view is tagged with the photo URL so the anonymous callback can find it in listView once the
 * download ends.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.ImageCallback;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class RankAdapter extends BaseAdapter implements AppConstants
{

	private LayoutInflater inflater;
	private List items;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	private Context context;
	private MyApp app;
	/**
	 * Searched by the load callback for the view tagged with a finished photo's URL.
	 */
	ListView listView;


	public RankAdapter(Context context, List items,ListView listView) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		app = (MyApp)context.getApplicationContext();
		this.listView = listView;
	}




	/**
	 * url and defaultResource are final so the anonymous callback can capture them. A cached
	 * drawable shows at once; otherwise the default shows until the callback; exceptions are
	 * printed and swallowed.
	 */
	private void loadImage(ImageView iv,final String url,final int defaultResource) {
		try{

			// the tag lets the callback find this view again once the image arrives
			iv.setTag(url);

			Drawable cachedImage = imageLoader.loadDrawable(url, new ImageCallback() {
				public void onImageLoaded(Drawable imageDrawable) {
					// A row recycled for another URL no longer matches, so a late image is
					// dropped.
					ImageView taggedView = (ImageView) listView.findViewWithTag(url);
					if (taggedView != null ) {
						if(imageDrawable != null) {
							taggedView.setImageDrawable(imageDrawable);
						}else{
							taggedView.setImageResource(defaultResource);
						}
					}
				}
			});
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
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}



	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder rowHolder;
	
		if (convertView == null) {
			rowHolder = new RowHolder();
			convertView = inflater.inflate(R.layout.rank_view, null);
	    	rowHolder.titleText = (TextView) convertView.findViewById(R.id.name);
	    	rowHolder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
	    	rowHolder.subtitleText = (TextView) convertView.findViewById(R.id.rank_count);
	    	convertView.setTag(rowHolder);
		}

		else {
			rowHolder = (RowHolder) convertView.getTag();
		}


		DriverInfo driver = (DriverInfo)items.get(position);

			rowHolder.titleText.setText(driver.getRealName());
			// The count line is the fixed label followed by getVehicleType's value.
			rowHolder.subtitleText.setText("成交数"+driver.getVehicleType());
			// Photo URL: driver photo directory plus getVehicleNo's value and .jpg, e.g. value v7
			// gives directory + "v7.jpg".
			String imageUrl = app.getResources().getString(R.string.driver_photo_dir_url)+driver.getVehicleNo()+".jpg";
			rowHolder.iconView.setContentDescription(imageUrl);
			loadImage(rowHolder.iconView,imageUrl,R.drawable.male);
	


		return convertView;
	}


}
