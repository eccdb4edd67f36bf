/*
 * Shows a finished reservation so the passenger can rate the driver who served it. onCreate reads
 * the order id, the driver id, the time and both addresses from the intent, binds views and
 * listeners, and then starts ScoreDriverLoadTask. The screen is filled only when message 701
 * arrives, while 702 and 703 show a toast and close. fillViews also fetches the driver's photo
 * through AsyncImageLoader. The good, bad and miss buttons open ActivitySubmitComment with order
 * type "reservation", and a 102 reply is passed back to the caller as 12.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityScoreReservation extends Activity implements Handler.Callback,
		View.OnClickListener, AppConstants {
	String driverId;
	private String orderTime;
	private String fromAddr;
	private String toAddr;
	/**
	 * Driver statistics, held as strings and shown unchanged by fillViews.
	 */
	String sucCount;
	String goodCount;
	String badCount;
	String missCount;
	/**
	 * Type label shown for every order on this screen.
	 */
	private String orderTypeLabel = "预约";

	String driverName;
	String photoName;// 绑定头像
	String carNumber;
	private int orderId;
	private String commentType;

	MyApp app = null;
	Handler handler;

	private LinearLayout backLayout;
	private TextView titleView;// 正文
	private ImageView driverPhotoView; // 司机头像
	private Button goodButton;
	private Button missButton;
	private Button badButton;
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
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();// 异步加载头像
	// 弹出框
	private ProgressDialog progressDialog = null;

	// 异步加载头像，回调
	private void loadDriverPhoto(ImageView view, String imageUrl,
			int defaultResId) {
		try {
			// The tag records the URL this view last asked for.
			view.setTag(imageUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageUrl,
					new ScoreReservationImageCallback( this));
			// A drawable returned at once is shown now; otherwise the default resource is shown.
			if (cachedImage != null) {
				view.setImageDrawable(cachedImage);
			} else {
				view.setImageResource(defaultResId);
			}
		} catch (Exception ex) {
			// Any failure is only printed, and the view keeps whatever image it had.
			ex.printStackTrace();
		}
	}

	/**
	 * 绑定listener
	 */
	private void bindListeners() {
		backLayout.setOnClickListener(new ScoreReservationBackListener(this));
		addContactsButton
				.setOnClickListener(new ScoreReservationAddContactListener(this));
		callButton.setOnClickListener(new ScoreReservationCallListener(this));
		goodButton.setOnClickListener(this);
		badButton.setOnClickListener(this);
		missButton.setOnClickListener(this);
	}

	/**
	 * 绑定UI
	 */
	private void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.title);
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
		driverPhotoView = (ImageView) findViewById(R.id.photo);
	}

	// 转场
	private void startCommentActivity() {
		Intent intent = new Intent(ActivityScoreReservation.this,
				ActivitySubmitComment.class);
		intent.putExtra("comment_order_id", orderId);
		intent.putExtra("comment_type", commentType);
		intent.putExtra("comment_order_type", "reservation");
		startActivityForResult(intent, 11);
	}

	/**
	 * 加载
	 */
	private void fillViews() {
		driverNameView.setText(driverName);
		carNumberView.setText(this.carNumber);
		sucNumView.setText(this.sucCount + "");
		goodNumView.setText(this.goodCount + "");
		badNumView.setText(this.badCount + "");
		missNumView.setText(this.missCount + "");
		// The reservation's own values, from the intent (the time in epoch milliseconds).
		timeView.setText(app.formatTimestamp(orderTime));
		typeView.setText(orderTypeLabel);
		waitPosView.setText(fromAddr);
		desPosView.setText(toAddr);

		// Example: a photo name "p7" requests the driver photo directory string followed by
		// "p7.jpg". A null or empty name keeps the layout's own image.
		if ((photoName != null) && (photoName.length() > 0)) {
			String requestedUrl = app.getResources().getString(
					R.string.driver_photo_dir_url)
					+ photoName + ".jpg";
			loadDriverPhoto(driverPhotoView, requestedUrl,
					R.drawable.male);
		}
	}

	/**
	 * 关闭进度框
	 */
	protected void dismissProgress() {
		// Clearing the field makes later calls do nothing, so every message can call this.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message before the switch, so the dialog closes whatever the outcome.
		this.dismissProgress();
		switch (msg.what) {
		// Unknown codes only close the dialog and keep the screen open.
		case 701:
			fillViews();
			break;
		case 702:
			app.showToast("网络不稳定，请稍候再试！");
			finish();
			break;

		case 703:
			app.showToast("获取小蓝信息失败，请稍候再试！");
			finish();
			break;
		}
		return false;
	}

	// result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 102 result from the comment screen is forwarded as 12. Any other result closes without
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

	/**
	 * Called on three button
	 * 
	 * @param v
	 */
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

	/**
	 * Called when create this activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);

		app = (MyApp) getApplication();
		handler = new Handler(this);

		// A missing orderId extra gives 0, which is then sent on to the comment screen.
		orderId = getIntent().getIntExtra("orderId", 0);
		driverId = getIntent().getStringExtra("driver_id");

		orderTime = getIntent().getStringExtra("time");
		fromAddr = getIntent().getStringExtra("from_addr");
		toAddr = getIntent().getStringExtra("to_addr");
		findViews();
		// Views are not filled here. They wait for message 701, which the driver's loader sends.
		bindListeners();
		// Started last, after views and listeners exist, because its 701 message leads to
		// fillViews writing into those views.
		new ScoreDriverLoadTask(this).execute(new Void[0]);

	}

	/**
	 * Called when pause the activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}

	/**
	 * Called when resume the activity
	 */
	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}

}
