/*
 * Shows a finished order from the app's history list so the passenger can rate its driver.
 * loadOrder takes the order at the intent's index and copies driver and trip fields out of its
 * JSON. On a bad index or a missing required key it shows an error toast and finishes. fillViews
 * then puts those fields into the score layout. The good, bad and miss buttons open
 * ActivitySubmitComment with the chosen type, and a 102 reply from it is passed back to this
 * screen's caller as 12.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityScore extends Activity implements View.OnClickListener, // 触发器
		AppConstants {
	/**
	 * Position of the order in the app's history array; -1 when the intent lacks it.
	 */
	private int jsonIndex;
	private int orderId;
	String driverName;
	private String carNumber;
	private String orderTime;
	private String orderType;
	private String pickupAddr;
	private String destinationAddr;
	String driverAccount;
	/**
	 * The driver counters stay 0 unless the driver JSON holds a nonzero value.
	 */
	private int sucOrderCount;
	private int goodCount;
	private int badCount;
	private int missCount;

	/**
	 * Set by onClick just before the comment screen starts.
	 */
	private String commentType;

	MyApp app = null;
	private JSONObject orderJson;
	private Button backButton;
	private Button goodButton;
	private Button missButton;
	private Button badButton;
	private TextView titleView;
	private ImageButton callButton;
	private ImageButton addContactsButton; // 添加到联系人控件
	private TextView driverNameView;
	private TextView carNumberView;
	private TextView timeView;
	private TextView typeView;
	private TextView waitPosView;
	private TextView desPosView;
	private TextView sucNumView;
	private TextView goodNumView;
	private TextView badNumView;
	private TextView missNumView;

	/**
	 * 填充
	 */
	private void fillViews() {
		driverNameView.setText(this.driverName);
		carNumberView.setText(this.carNumber);
		timeView.setText(this.orderTime);
		sucNumView.setText(this.sucOrderCount + "");
		goodNumView.setText(this.goodCount + "");
		badNumView.setText(this.badCount + "");
		missNumView.setText(this.missCount + "");
		typeView.setText(this.orderType);
		waitPosView.setText(this.pickupAddr);
		desPosView.setText(this.destinationAddr);
	}

	/**
	 * 读取json
	 */
	private void loadOrder() {
		// Example: with no "jsonArray_index" extra the index is -1, and the screen closes with the
		// error toast.
		jsonIndex = getIntent().getIntExtra("jsonArray_index", -1);
		System.out.println("jsonArrayIndex:" + jsonIndex);
		boolean invalid = false;
		if (jsonIndex == -1) {
			invalid = true;
		} else {
			try {
				// opt returns null for an index past the end. That skips all parsing without
				// raising the error and leaves the fields at their defaults.
				orderJson = (JSONObject) app.getHistoryList().opt(jsonIndex);
				if (orderJson != null) {
					// The keys id, createTime, type and addr, and the driver's realName, carCode
					// and username, are required. getInt and getString throw JSONException when a
					// key is missing, which marks the order invalid.
					orderId = orderJson.getInt("id");
					driverName = orderJson.getJSONObject("driver").getString(
							"realName");
					carNumber = orderJson.getJSONObject("driver").getString(
							"carCode");
					driverAccount = orderJson.getJSONObject("driver").getString(
							"username");
					// A counter is copied only when the key exists and is nonzero; otherwise it
					// keeps 0. For example, "goodCount": 0 and a missing goodCount both show 0.
					if (orderJson.getJSONObject("driver")
							.has("sucOrderCount")
							&& orderJson.getJSONObject("driver").getInt(
									"sucOrderCount") != 0)
						sucOrderCount = orderJson.getJSONObject("driver")
								.getInt("sucOrderCount");
					if (orderJson.getJSONObject("driver").has("goodCount")
							&& orderJson.getJSONObject("driver").getInt(
									"goodCount") != 0)
						goodCount = orderJson.getJSONObject("driver").getInt(
								"goodCount");
					if (orderJson.getJSONObject("driver").has("badCount")
							&& orderJson.getJSONObject("driver").getInt(
									"badCount") != 0)
						badCount = orderJson.getJSONObject("driver").getInt(
								"badCount");
					if (orderJson.getJSONObject("driver").has("missCount")
							&& orderJson.getJSONObject("driver").getInt(
									"missCount") != 0)
						missCount = orderJson.getJSONObject("driver").getInt(
								"missCount");
					orderTime = app.formatDateTime(orderJson
							.getString("createTime"));
					orderType = app.getTargetText(orderJson.getString("type"));
					pickupAddr = orderJson.getString("addr");
					// The destination is optional; without it destinationAddr stays null and
					// setText shows an empty view.
					if (orderJson.has("destination")
							&& orderJson.getString("destination") != null) {
						destinationAddr = orderJson.getString("destination");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				invalid = true;
			}
		}

		if (invalid) {
			// 出现错误，则提示并返回上一页
			app.showToast("获取订单信息有误，请重试！");
			// finish only schedules the close, so onCreate still runs findViews, bindListeners and
			// fillViews afterwards.
			finish();
		}
	}

	/**
	 * 绑定listener
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new ScoreBackListener(this));
		addContactsButton.setOnClickListener(new ScoreAddContactListener(this));
		callButton.setOnClickListener(new ScoreCallListener(this));
		goodButton.setOnClickListener(this);
		badButton.setOnClickListener(this);
		missButton.setOnClickListener(this);
	}

	/**
	 * 绑定UI
	 */
	private void findViews() {
		backButton = (Button) this.findViewById(R.id.btn);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.score_driver));
		addContactsButton = (ImageButton) findViewById(R.id.btn_add_contacts);
		callButton = (ImageButton) findViewById(R.id.btn_call);
		driverNameView = (TextView) findViewById(R.id.driver_name);
		carNumberView = (TextView) findViewById(R.id.car_number);
		timeView = (TextView) findViewById(R.id.time);
		typeView = (TextView) findViewById(R.id.type);
		waitPosView = (TextView) findViewById(R.id.wait_pos);
		desPosView = (TextView) findViewById(R.id.des_pos);
		sucNumView = (TextView) findViewById(R.id.suc_num);
		goodNumView = (TextView) findViewById(R.id.good_num);
		badNumView = (TextView) findViewById(R.id.bad_num);
		missNumView = (TextView) findViewById(R.id.miss_num);
		goodButton = (Button) findViewById(R.id.btn_good);
		badButton = (Button) findViewById(R.id.btn_bad);
		missButton = (Button) findViewById(R.id.btn_miss);
	}

	// 转场
	private void startCommentActivity() {
		Intent intent = new Intent(this, ActivitySubmitComment.class);
		intent.putExtra("comment_order_id", orderId);
		intent.putExtra("comment_type", commentType);
		intent.putExtra("comment_order_type", "order");
		// Request code 11 is the one onActivityResult checks.
		startActivityForResult(intent, 11);
	}

	// result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 102 from the comment screen is forwarded as 12. Any other result closes without
		// setting one, and other request codes are ignored.
		if (requestCode == 11) {
			if (resultCode == 102) {
				setResult(12);
				finish();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the three rating buttons register this listener, so the cast holds; any button that
		// is not good or bad counts as miss.
		Button btn = (Button) v;
		if (btn == goodButton) {
			commentType = "good";
		} else if (btn == badButton) {
			commentType = "bad";
		} else {
			commentType = "miss";
		}

		startCommentActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);

		app = (MyApp) getApplication();

		// loadOrder needs app, which is set above. findViews must come before bindListeners and
		// fillViews, which use the view fields.
		loadOrder();
		findViews();
		bindListeners();
		fillViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
}
