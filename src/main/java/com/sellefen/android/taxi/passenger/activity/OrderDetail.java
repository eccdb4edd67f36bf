/*
 * Shows one reservation, passed in as the "reservationOrder" extra, and handles what can be done
 * with it. Its status, address, message and any earlier comment are filled in at creation.
 * DriverListLoadTask then loads the drivers who signed up, behind a progress dialog. From here the
 * passenger can delete an order that has no driver, rate one that has a driver through
 * ActivitySubmitComment, accept or reject a sign-up, and chat with or dial a driver. Handler codes
 * 1 and 2 finish with RESULT_OK, 701 and 708 refresh the list, and 703 toasts a failure.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.ApplyAdapter;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CommonUtil;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetail extends Activity implements Callback, AppConstants {
	private LinearLayout backLayout;
	private LinearLayout scoreLayout;
	private LinearLayout scoreBtnLayout;
	
	private TextView useTimeText;
	private TextView statusText;
	private TextView startAddrText;
	private TextView messageText;
	
	private Button deleteButton;
	
	private TextView loadingText;
	private TextView commentText;

	private Button goodButton;
	private Button badButton;
	private Button missButton;
	
	private ListView listView;
	
	private TextView titleView;

	private ProgressDialog progressDialog = null;

	private final int codeOne =1;
	private final int codeTwo =2;

	MyApp app;
	
	Handler handler;
	
	/**
	 * Raw list of sign-ups given to the adapter; refreshSignupList uses its size to choose between
	 * the list and the empty notice.
	 */
	List signupList;
	private ApplyAdapter adapter;
	
	/**
	 * Null when the extra is absent; in that case no views are filled and nothing is loaded.
	 */
	Ride reservationOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		initViews();
		bindListeners();
	}

	/**
	 * 打开评语画面来提交好评 / 差评 / 失约
	 * 
	 * @param commentType
	 *            评价类型
	 */
	void startCommentActivity(String commentType) {
		// Request code 11 is checked in onActivityResult, which closes this screen only on result
		// code 102.
		Intent intent = new Intent(this, ActivitySubmitComment.class);
		intent.putExtra("comment_order_id", reservationOrder.getId());
		intent.putExtra("comment_type", commentType);
		intent.putExtra("comment_order_type", "reservation");
		startActivityForResult(intent, 11);
	}


	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("预约详情");

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		scoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
		scoreBtnLayout = (LinearLayout) findViewById(R.id.scoreBtnLayout);
		// The btnRefresh view serves as the delete button on this screen.
		deleteButton = (Button) findViewById(R.id.btnRefresh);
		deleteButton.setText("删除");
		useTimeText = (TextView) findViewById(R.id.useTimeText);
		statusText = (TextView) findViewById(R.id.statusText);
		startAddrText = (TextView) findViewById(R.id.startAddrText);
		messageText = (TextView) findViewById(R.id.messageText);
		commentText = (TextView) findViewById(R.id.commentText);
		listView = (ListView) findViewById(R.id.listView);
		loadingText = (TextView) findViewById(R.id.tvLoading);
		
		goodButton = (Button) findViewById(R.id.btn_good);
		badButton = (Button) findViewById(R.id.btn_bad);
		missButton = (Button) findViewById(R.id.btn_miss);
		
		Intent intent = getIntent();
		reservationOrder = (Ride) intent
				.getSerializableExtra("reservationOrder");

		if (reservationOrder != null) {
			useTimeText.setText(reservationOrder.getUseTime());
			// With a driver assigned, the order counts as done once its use time has passed, and
			// rating is offered instead of deletion; for example, a use time an hour ahead still
			// shows the unfinished status.
			if(reservationOrder.getDriver() != null){
				
				final Date useTime = CommonUtil.parseDate(reservationOrder.getUseTime(), "yyyy-MM-dd HH:mm");
				final Date nowDate = new Date();
				System.out.println(reservationOrder.getUseTime()+" before now():" + nowDate.before(useTime));
				if (nowDate.before(useTime)) {
					statusText.setText("未完成");
				} else {
					statusText.setText("已完成");
				}
				scoreLayout.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			}else{
				statusText.setText("未完成");
				scoreLayout.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			}
			messageText.setText(reservationOrder.getMessage());
			startAddrText.setText(reservationOrder.getFromAddr());
			
			// A stored comment of good, bad or miss is shown as its label. Any non-null value,
			// even an unknown one, hides the rating buttons, so no second rating is offered here.
			if(reservationOrder.getFromPassengerComment() != null ){
				System.out.println("reservationOrder.getFromPassengerComment():"+reservationOrder.getFromPassengerComment());
				if(reservationOrder.getFromPassengerComment().equals("good")){
					commentText.setText("好评");
				}else if(reservationOrder.getFromPassengerComment().equals("bad")){
					commentText.setText("差评");
				}else if(reservationOrder.getFromPassengerComment().equals("miss")){
					commentText.setText("失约");
				}
				scoreBtnLayout.setVisibility(View.GONE);
			}else{
				scoreBtnLayout.setVisibility(View.VISIBLE);
			}
			// The list is created only if none exists yet, so the adapter always receives a
			// non-null list.
			if(signupList==null){
				signupList = new ArrayList();
			}
			adapter = new ApplyAdapter(this,
					signupList);
			listView.setAdapter(adapter);
			
			// Loading starts only after the adapter is attached, so the refresh triggered by 701
			// or 708 has an adapter to notify.
			loadDetail();
		}
		
	}

	private void bindListeners() {
		backLayout.setOnClickListener(new OrderDetailCloseListener(this));
		deleteButton.setOnClickListener(new OrderDetailDeleteClickListener(this));

		goodButton.setOnClickListener(new OrderDetailGoodClickListener(this));
		badButton.setOnClickListener(new OrderDetailBadClickListener(this));
		missButton.setOnClickListener(new OrderDetailMissClickListener(this));
	}

	private void loadDetail() {
		DriverListLoadTask task = new DriverListLoadTask(this);
		task.execute();
		showProgress();
	}
	/**
	 * The item click listener is set only once sign-ups exist; in both cases the adapter is told
	 * the data changed.
	 */
	private void refreshSignupList(){
		if(signupList!=null && signupList.size()>0){
			listView.setOnItemClickListener(new OrderDetailItemClickListener(this));
			listView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			loadingText.setText("暂无报名。");
			loadingText.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	final void confirmDelete() {
		new AlertDialog.Builder(this)
		.setMessage("确定要删除该预约吗？")
		.setPositiveButton("确定",
				new OrderDetailDeleteConfirmListener(this))
				.setNegativeButton("取消", new OrderDetailDeleteCancelListener(this))
				.show();
	}
	/**
	 * 显示进度条
	 */
	protected void showProgress() {
		progressDialog = ProgressDialog.show(this, null, "正在提交…");
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new OrderDetailCancelListener(this));
	}
	/**
	 * The prompt text depends on isSigned, and that flag is handed to the positive listener
	 * together with driverId.
	 */
	public void confirmSignup(final int driverId,final boolean isSigned) {
		String message ;
		if(isSigned){
			message="同意该报名吗？";
		}else{
			message="不同意该报名吗？";
		}
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton("确定",
				new DriverResponseConfirmListener(this,driverId,isSigned))
				.setNegativeButton("取消", new OrderDetailDismissListener(this))
				.show();
	}
	/**
	 * 打开文字聊天窗口与司机沟通
	 */
	public void openChat(DriverInfo driver) {
		// The app-wide avatar drawable is set before the chat opens. The local user id is the
		// passenger's phone number with a "p" suffix, and the other party is marked with user type
		// "2".
		Drawable femaleDrawable = getResources().getDrawable(R.drawable.female);
		app.setAvatarDrawable(femaleDrawable);
		Intent intent = new Intent(this, ActivityFormClient.class);
		Passenger passenger = app.getCurrentPassenger();
		intent.putExtra("THE_OTHER_USER_NICKNAME", driver.getRealName());
		intent.putExtra("USERID", passenger.getPhoneNum()+"p");
		intent.putExtra("THE_OTHER_USER_USERNAME", driver.getPhoneNum());
		intent.putExtra("THE_OTHER_USER_USERTYPE", "2");
		intent.putExtra("THE_OTHER_USER_USERID", driver.getDriverId());
		startActivity(intent);
	}


	/**
	 * 隐藏进度条
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public void dialPhone(DriverInfo driver) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:" + driver.getPhoneNum()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// Codes 1 and 2 both close the screen with RESULT_OK.
		case 1:
			dismissProgress();
			setResult(RESULT_OK);
			finish();
			break;
		case 701:
		case 708:
			// The list is refreshed before the dialog is closed; 708 falls through into the same
			// branch as 701.
			refreshSignupList();
			dismissProgress();
			break;
		case 703:
			dismissProgress();
			app.showToast("提交失败，请稍后再试！");
			break;
		case 2:
			dismissProgress();
			setResult(RESULT_OK);
			finish();
			break;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11) {
			// Any other result code from the comment screen leaves this screen open.
			if (resultCode == 102) {
				setResult(RESULT_OK);
				finish();
			}
		} 
	}
}
