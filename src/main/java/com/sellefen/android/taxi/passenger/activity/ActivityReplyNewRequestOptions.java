/*
 * Shows four fixed reply choices in a list with no title bar and keeps the id from the
 * "request_p2p_id" extra. Item clicks go to ReplyOptionClickListener, which receives this activity
 * and can read requestId because the field is package-visible.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示回复选项列表。 
 */
public class ActivityReplyNewRequestOptions extends Activity implements AppConstants {
	
	/**
	 * 0 when the "request_p2p_id" extra is missing.
	 */
	int requestId;
	
	private ListView listView;

	private void bindListener() {
		listView.setOnItemClickListener(new ReplyOptionClickListener(this));
	}
	
	/**
	 * The add order fixes each option's list position: view details 0, accept 1, reject 2, ignore
	 * 3. The click listener receives these positions.
	 */
	private List buildOptions() {
		List lst = new ArrayList();
		lst.add("查看详情");
		lst.add("接受");
		lst.add("拒绝");
		lst.add("忽略");
		return lst;
	}
	
	/**
	 * Initialize the activity.
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reply_new_request_options);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(
				new ArrayAdapter(this, R.layout.custom_listview_item_reply_new_request, buildOptions()));
		requestId = getIntent().getIntExtra("request_p2p_id", 0);
		bindListener();
	}
}
