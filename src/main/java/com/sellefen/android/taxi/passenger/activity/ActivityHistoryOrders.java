/*
 * Lists the passenger's past orders. onCreate shows a cancelable loading dialog and starts
 * TaskReadHistoryOrders on a thread. handleMessage then gets code 9 to build rows from the
 * application's history list, or code 10 to show an empty-list notice, and dismisses the dialog in
 * both cases. Rows for orders the driver accepted but the passenger has not yet rated are
 * clickable and pass their list index to HistoryOrderScoreListener, and the scoring result handled
 * in onActivityResult restarts the activity so the list reloads.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.HistoryOrderView;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;
import com.sellefen.android.taxi.passenger.util.TaskReadHistoryOrders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistoryOrders extends Activity implements Handler.Callback,AppConstants{
	Thread loadThread;
	private MyApp app;
	private TextView titleText;
	private Button actionButton;
	LinearLayout ordersContainer;
	private Handler handler;
	public Handler getHandler() {
		return handler;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_orders);
		handler=new Handler(this);
		app=(MyApp)getApplication();
		initViews();
		setClickListeners();
		 startRefresh();
	}
	private void startRefresh() {
		showLoadingDialog();
		// Interrupts a load that is still running before the reference is replaced; the loading
		// dialog opens first either way.
		if(loadThread!=null&&loadThread.isAlive())loadThread.interrupt();
		loadThread=
			new Thread(new TaskReadHistoryOrders(this));
		loadThread.start();
	}
	private void initViews() {
		titleText=(TextView)findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.history));
		actionButton=(Button)findViewById(R.id.btn);
		ordersContainer=(LinearLayout)findViewById(R.id.ordersContainer);
	}
	private void setClickListeners() {
		actionButton.setOnClickListener(new HistoryOrdersCloseClickListener(this));
		
	}
	@Override
	public void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
	ProgressDialog loadingDialog=null;
	protected void showLoadingDialog() {
		loadingDialog=ProgressDialog.show(this, null, "正在刷新历史记录，请稍后..");
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new HistoryOrdersCancelListener(this));
	}
	/**
	 * Requires showLoadingDialog to have run; it is called once for each result message.
	 */
	protected void dismissLoadingDialog() {
		loadingDialog.dismiss();
		loadingDialog=null;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reload the list after the driver has been scored
		if(requestCode==11){
			// Finishing and starting a new instance runs onCreate again, which starts with an
			// empty container and loads the whole list rather than patching rows.
			if(resultCode==12){
				finish();
				startActivity(new Intent(this,ActivityHistoryOrders.class));
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 9: // history loaded
			JSONArray historyList=app.getHistoryList();
			// A null or empty list makes the loop run zero times, leaving the container empty
			// while the dialog is still dismissed.
			for (int i = 0; historyList != null && historyList.length() > 0&& i < historyList.length(); i++) {
				JSONObject object=(JSONObject) historyList.opt(i);
				HistoryOrderView orderView = new HistoryOrderView(this);
				try {
					// continue skips adding both the view and the divider, so a record with id 0
					// leaves no row.
					if(object.getInt("id")==0)continue; // Invalid record
					orderView.setOrderId(object.getInt("id"));
					orderView.setType(app.getTargetText(object.getString("type")));
					orderView.setTips(object.getInt("tips"));
					orderView.setTime(app.formatDateTime(object.getString("createTime")));
					// Missing optional fields leave the view's defaults, while fields read with
					// plain get calls such as tips or addr throw when absent.
					if(object.has("driverResponse")&&object.getString("driverResponse") != null){
						orderView.setResponse(app.getReplyText(object.getString("driverResponse")));
					}
					if(object.has("driver")&&object.getJSONObject("driver")!=null)
						if(object.getJSONObject("driver").has("realName")&&
								object.getJSONObject("driver").getString("realName") != null){
							orderView.setDriverName(object.getJSONObject("driver").getString("realName"));
						}
					if(object.has("driver")&&object.getJSONObject("driver")!=null)
						if(object.getJSONObject("driver").has("username")&&
								object.getJSONObject("driver").getString("username")!= null)
							orderView.setDriverPhone(object.getJSONObject("driver").getString("username"));
					orderView.setWaitPos(object.getString("addr"));
					if(object.has("destination")&&object.getString("destination") != null)
						orderView.setDesPos(object.getString("destination"));
					if(object.has("fromDriverCommentText")&& // 司机给乘客的评价
							object.getString("fromDriverCommentText")!=null){
						orderView.setCommentFromDriver(TagUtils.ratingLabel(object.getString("fromDriverCommentText")));
					}
					// 没有由乘客对司机发送的评价
					if(!(object.has("fromPassengerCommentText")
							&&object.getString("fromPassengerCommentText")!=null)
							// 并且司机已经接了单
							&&object.getString("driverResponse").equals("2")){ 
						// A record with driverResponse "2" and no fromPassengerCommentText becomes
						// clickable with its index i; a record that has that text shows the label
						// and stays unclickable.
						orderView.setClickable(true);
						if(orderView.isClickable())orderView.setOnClickListener(new HistoryOrderScoreListener(this,i));
					}else{
						// 有乘客对司机发送的评价
						if(object.has("fromPassengerCommentText")&&object.getString("fromPassengerCommentText")!=null){
							orderView.setCommentFromPassenger(TagUtils.ratingLabel(object.getString("fromPassengerCommentText")));
						}
						orderView.setClickable(false);
					}
				} catch (JSONException e) {
					// A malformed record stops filling its view at the failing field, but the
					// partly filled row and its divider are still added below.
					e.printStackTrace();
				}
				ordersContainer.addView(orderView);
				// add an divider
				TextView tvDivider=new TextView(this);
				// A 1-pixel-high, full-width gray view separates each row from the next.
				tvDivider.setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
				tvDivider.setBackgroundColor(Color.GRAY);
				ordersContainer.addView(tvDivider);
			}
			dismissLoadingDialog();
			break;
		case 10: // no history
			dismissLoadingDialog();
			// Built only when loading reports no history, as a padded notice in the same
			// container.
			TextView textView=new TextView(this);
			textView.setPadding(5, 5, 5, 5);
			textView.setText("暂无历史订单！您要多使用菲菲待约捎货哦！");
			ordersContainer.addView(textView);
			break;
		}
		return false;
	}
}
