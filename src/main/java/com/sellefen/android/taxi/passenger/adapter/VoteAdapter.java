/*
 * Binds notices to vote rows showing the title, a single- or multiple-choice label, the status
 * number and the content text. Rows are recycled through a VoteHolder stored in the view tag.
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
import com.sellefen.android.taxi.passenger.model.Notice;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class VoteAdapter extends BaseAdapter implements AppConstants {
	private LayoutInflater inflater;
	private List<Notice> items;
	private Context context;
	private MyApp app;
	private ListView listView;

	public VoteAdapter(Context context, List<Notice> items, ListView listView) {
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
		VoteHolder holder;
		// Looks views up only for a newly inflated row; a recycled row reuses its holder.
		if (convertView == null) {
			holder = new VoteHolder();
			convertView = inflater.inflate(R.layout.vote_view, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.voteName);
			holder.typeText = (TextView) convertView.findViewById(R.id.voteType);
			holder.countText = (TextView) convertView.findViewById(R.id.voteCount);
			holder.dateText = (TextView) convertView.findViewById(R.id.createDate);
			convertView.setTag(holder);
		}
		else {
			holder = (VoteHolder) convertView.getTag();
		}

		Notice item = items.get(position);
		holder.nameText.setText(item.getTitle());
		// typeId 1 shows "单选" (single choice); any other value shows "多选" (multiple choice).
		holder.typeText.setText(item.getTypeId() == 1 ? "单选" : "多选");
		// Concatenating with "" passes a string. Passing the int directly would make setText treat
		// it as a resource id.
		holder.countText.setText("" + item.getStatus());
		holder.dateText.setText(item.getContent());

		return convertView;
	}
}
