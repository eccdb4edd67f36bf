/*
 * Binds car-friend records, each a HashMap of String values, to ListView rows with avatar, name,
 * gender icon, type, label and delete button. getView reuses rows through CarFriendViewHolder,
 * picks a built-in or remote avatar from image_type and type, and wires each delete button to a
 * CarFriendDeleteListener that calls ActivityCarFriends. Remote avatars come from the shared
 * AsyncImageLoader, and ImageLoadedCallback later finds the row in listView by its URL tag.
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
import com.sellefen.android.taxi.passenger.activity.ActivityCarFriends;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

import java.util.HashMap;
import java.util.List;

public class CarFriendsAdapter extends BaseAdapter implements AppConstants
{

	private LayoutInflater inflater;
	/**
	 * Each element is read as a HashMap whose passenger_id, image_type, type, name, label and
	 * relation_p2p_id entries are Strings; the casts in getView and getItemId throw otherwise.
	 */
	private List items;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	private Context context;
	private MyApp app;
	ListView listView;
	ActivityCarFriends activity;


	/**
	 * The context must be an ActivityCarFriends whose application object is MyApp; both casts
	 * throw ClassCastException otherwise.
	 */
	public CarFriendsAdapter(Context context, List items,ListView listView) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.activity = (ActivityCarFriends)context;
		app = (MyApp)context.getApplicationContext();
		this.listView = listView;
	}




	/**
	 * Shows a cached drawable at once if the loader returns one, otherwise the default resource
	 * until the callback swaps in the download; any exception is printed and the view keeps its
	 * prior image.
	 */
	private void loadImage(ImageView iv,String url,int defaultResource) {
		try{

			// the tag lets the callback find this view again once the image arrives
			iv.setTag(url);

			Drawable cachedImage = imageLoader.loadDrawable(url, new ImageLoadedCallback(this, url, defaultResource));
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

	public long getItemId(int position) {
		// Uses passenger_id as the row id; a missing or non-numeric value throws when the list
		// asks for it.
		return Long.parseLong((String)((HashMap)items.get(position)).get("passenger_id"));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CarFriendViewHolder holder;
	
		// A null convertView means a fresh row: inflate it and cache its views in a holder;
		// otherwise reuse the holder from the recycled row's tag.
		if (convertView == null) {
			holder = new CarFriendViewHolder();
			convertView = inflater.inflate(R.layout.my_car_friends_view, null);


			holder.avatarView = (ImageView) convertView.findViewById(R.id.image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.genderView = (ImageView) convertView.findViewById(R.id.icon_gender);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.labelView = (TextView) convertView.findViewById(R.id.label);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(holder);
		}

		else {
			holder = (CarFriendViewHolder) convertView.getTag();
		}

		String photo_ext = (String)(((HashMap)items.get(position)).get("image_type"));

		// With no image type, a built-in avatar is used: male when TagUtils.isMaleCode reports
		// true for the type, otherwise female.
		if(photo_ext==null||photo_ext.equals("")) {
			if(TagUtils.isMaleCode((String)((HashMap)items.get(position)).get("type"))){
				holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.male));
			}else{
				holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.female));
			}
		}else{
			// The URL is the photo directory string plus passenger_id, a dot and image_type, e.g.
			// id 42 and type png give directory + "42.png".
			String imageUrl = app.getResources().getString(R.string.passenger_photo_dir_url)+((HashMap)items.get(position)).get("passenger_id")+"."+photo_ext;

			// The same male test picks the placeholder shown while the remote avatar loads or if
			// it fails.
			if(TagUtils.isMaleCode((String)((HashMap)items.get(position)).get("type"))){
				loadImage(holder.avatarView,imageUrl,R.drawable.male);
			}else{
				loadImage(holder.avatarView,imageUrl,R.drawable.female);
			}




		}


		holder.nameView.setText((CharSequence)(((HashMap)items.get(position)).get("name")));
		if(TagUtils.isMaleCode((String)((HashMap)items.get(position)).get("type"))){
			holder.genderView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_boy));
		}else{
			holder.genderView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_girl));
		}




		holder.typeView.setText(TagUtils.labelForCode((String)(((HashMap)items.get(position)).get("type"))));
		holder.labelView.setText((CharSequence)(((HashMap)items.get(position)).get("label")));
		// relation_p2p_id must be a decimal integer string; parseInt throws on null or other text.
		int relation_p2p_id = Integer.parseInt((String)(((HashMap)items.get(position)).get("relation_p2p_id")));

		// A new listener is set on every bind, so a recycled button always acts on the relation of
		// its current position.
		holder.deleteButton.setOnClickListener(new CarFriendDeleteListener(this,relation_p2p_id));



		return convertView;
	}


}
