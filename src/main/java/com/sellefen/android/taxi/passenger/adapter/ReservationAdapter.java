/*
 * Binds reservation entries, each a string map, to list rows. A row shows an avatar, name, gender
 * icon, distance, label, relative time and destination, plus badges for an assigned driver, new
 * requests and overdue time. Avatars load through the shared AsyncImageLoader. The URL is stored
 * as the ImageView's tag, so ReservationImageCallback can find the row through the package-visible
 * listView when the load finishes. The overdue badge compares each entry's time with a timestamp
 * taken once in the constructor.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

import java.util.HashMap;
import java.util.List;

public class ReservationAdapter extends BaseAdapter implements AppConstants {
	/**
	 * Obtained through getInstance, so it is the shared loader instance.
	 */
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	private LayoutInflater inflater;
	private List<HashMap<String, String>> items;
	private Context context;
	ListView listView;
	private MyApp app;
	/**
	 * Set once at construction, so overdue checks measure against the moment the adapter was
	 * created, not against each redraw.
	 */
	private Long createTime;

	public ReservationAdapter(Context context, List<HashMap<String, String>> items, ListView listView) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.listView = listView;
		app = (MyApp) context.getApplicationContext();
		Time now = new Time();
		now.setToNow();
		createTime = now.toMillis(false); // 系统当前时间ms
	}

	/**
	 * 异步加载图片
	 */
	private void loadImage(ImageView imageView, final String imageUrl, final int defaultResId) {
		try {
			// The tag must be set before loading starts, because the callback finds this view by
			// matching the URL tag.
			imageView.setTag(imageUrl);

			// A non-null return is an already cached drawable. Otherwise the callback applies the
			// image later, and the default resource fills in meanwhile.
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl, new ReservationImageCallback(this, imageUrl, defaultResId));
			if (cachedImage != null) {
				imageView.setImageDrawable(cachedImage);
			}
			else {
				imageView.setImageResource(defaultResId);
			}
		}
		catch (Exception e) {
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
		// Reads the "index" entry as a long. A missing or non-numeric value throws
		// NumberFormatException.
		return Long.parseLong(items.get(position).get("index"));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ReservationHolder holder;
		if (convertView == null) {
			holder = new ReservationHolder();
			convertView = inflater.inflate(R.layout.reservation_block_view, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.image);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.icon_gender);
			holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
			holder.labelText = (TextView) convertView.findViewById(R.id.label);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.destinationText = (TextView) convertView.findViewById(R.id.destination);
			holder.driverReceivedBox = (CheckBox) convertView.findViewById(R.id.chk_driver_received);
			holder.driverReceivedTitle = (TextView) convertView.findViewById(R.id.driver_received_title);
			holder.newRequestNumText = (TextView) convertView.findViewById(R.id.tv_new_request_num);
			holder.outOfDateText = (TextView) convertView.findViewById(R.id.tv_out_of_date);
			convertView.setTag(holder);
		}
		else {
			holder = (ReservationHolder) convertView.getTag();
		}

		// Clears the avatar first, so a recycled row never briefly shows the previous entry's
		// image.
		holder.avatarView.setImageDrawable(null);
		String photoSuffix = items.get(position).get("image_type");
		boolean isMale = TagUtils.isMaleCode(items.get(position).get("type"));

		if ((photoSuffix != null) && (!photoSuffix.equals(""))) {
			// Built as the base directory string, then passenger_id, a dot and the suffix. For
			// example, passenger_id "42" with image_type "jpg" appends "42.jpg".
			String photoUrl = app.getResources().getString(R.string.passenger_photo_dir_url) + items.get(position).get("passenger_id") + "." + photoSuffix;

			// Male defaults are used when TagUtils.isMaleCode is true for type.
			if (isMale) {
				loadImage(holder.avatarView, photoUrl, R.drawable.male);
			}
			else {
				loadImage(holder.avatarView, photoUrl, R.drawable.female);
			}
		}
		else if (isMale) {
			// With no photo suffix, the gender default image is shown directly and nothing is
			// loaded.
			holder.avatarView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.male));
		}
		else {
			holder.avatarView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.female));
		}

		holder.nameText.setText(items.get(position).get("name"));

		if (TagUtils.isMaleCode(items.get(position).get("type"))) {
			holder.genderIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_boy));
		}
		else {
			holder.genderIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_girl));
		}

		// The raw distance string gets the suffix "米" (metres), so "120" displays as "120米".
		holder.distanceText.setText(items.get(position).get("distance") + "米");
		holder.labelText.setText(items.get(position).get("label"));
		holder.timeText.setText(app.formatRelativeTime(items.get(position).get("time")));

		// 判断用车时间是否已经过期，角标 “已超时”
		if (createTime > Long.parseLong(items.get(position).get("time"))&&app.getPassengerId()==Integer.parseInt(items.get(position).get("passenger_id"))) {
			// Reached when the entry's time, read as milliseconds, is earlier than createTime and
			// passenger_id equals the app's passenger id. For example, createTime 5000 with time
			// "4000" for the same passenger shows the badge, while another passenger's entry never
			// does.
			holder.outOfDateText.setVisibility(View.VISIBLE);
		}
		else {
			holder.outOfDateText.setVisibility(View.GONE);
		}

		holder.destinationText.setText(items.get(position).get("destination"));
		// A driver_id of "0", after trimming spaces, means no driver, so the checkbox is unchecked
		// and both it and its title are hidden.
		if (items.get(position).get("driver_id").trim().equals("0")) {
			holder.driverReceivedBox.setChecked(false);
			holder.driverReceivedBox.setVisibility(View.GONE);
			holder.driverReceivedTitle.setVisibility(View.GONE);
		}
		else {
			// 匹配的有车主司机，显示 “司机已接单” 的复选框
			holder.driverReceivedBox.setChecked(true);
			holder.driverReceivedBox.setVisibility(View.VISIBLE);
			holder.driverReceivedTitle.setVisibility(View.VISIBLE);
		}

		// Only the exact string "0" hides the new-request badge. Any other value, including "00",
		// shows it.
		if (!items.get(position).get("new_request_num").equals("0")) {
			holder.newRequestNumText.setVisibility(View.VISIBLE);
		}
		else {
			holder.newRequestNumText.setVisibility(View.GONE);
		}

		return convertView;
	}
}
