/*
 * Shows the profile of the person behind a reservation request, identified by the request_p2p_id
 * extra, and offers contact and reply actions. onCreate finds the views and binds one listener
 * object per button. It then shows a cancelable loading dialog and starts
 * ReservationDetailLoadTask with this activity. A 701 message runs bindData and hides the dialog.
 * operationType decides which actions appear: A shows the reply operations and B shows the cancel
 * button. openReply starts ActivityReservationRequestReply under request code 103.
 * onActivityResult turns its result code into a toast, and then either hides the reply operations
 * or finishes the screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.ImageCallback;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

public class ActivityReservationRequestDetail extends Activity implements Handler.Callback,AppConstants {

	/**
	 * Read from the intent; it is 0 when the extra is missing.
	 */
	int requestId;
	
	MyApp app;
	Handler handler;
	
	/**
	 * Starts true. If it is still true when bindData runs, the call and SMS buttons are disabled.
	 */
	boolean callDisabled=true;
	private ProgressDialog progressDialog=null;
	
	/**
	 * Set once any result for request 103 arrives, whatever its code. Back then finishes with
	 * RESULT_OK.
	 */
	boolean resultReceived=false;
	
	private Button backButton;
	private TextView titleText;
	private ImageView avatarImage;
	private ImageView genderIcon;
	private TextView nameText;
	private TextView typeText;
	private TextView distanceText;
	private TextView labelText;
	private TextView oneSentenceText;
	private TextView sucNumText;
	private TextView goodNumText;
	private TextView badNumText;
	private TextView missNumText;
	private Button callButton;
	private Button smsButton;
	private Button weixinButton;
	private Button refuseButton;
	private Button acceptButton;
	private Button ignoreButton;
	private Button cancelButton;
	private LinearLayout replyOperations;
	private LinearLayout operationsContainer;
	
	Drawable avatar;
	String nickname;
	String gender;
	String labelValue;
	String distance;
	String oneSentence;
	String sucNum,goodNum,badNum,missNum;
	String photoExtension;
	String operationType;
	
	String requesterPhoneNum, weixin;

	int userId;
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn);
		titleText = (TextView) findViewById(R.id.title);
		avatarImage = (ImageView) findViewById(R.id.image);
		nameText = (TextView) findViewById(R.id.name);
		genderIcon = (ImageView) findViewById(R.id.icon_gender);
		typeText = (TextView) findViewById(R.id.type);
		distanceText = (TextView) findViewById(R.id.distance);
		labelText = (TextView) findViewById(R.id.label);
		oneSentenceText = (TextView) findViewById(R.id.tv_request_one_sentence);
		sucNumText = (TextView) findViewById(R.id.suc_num);
		goodNumText = (TextView) findViewById(R.id.good_num);
		badNumText = (TextView) findViewById(R.id.bad_num);
		missNumText = (TextView) findViewById(R.id.miss_num);
		callButton = (Button) findViewById(R.id.btn_call);
		smsButton = (Button) findViewById(R.id.btn_sms);
		weixinButton = (Button) findViewById(R.id.btn_weixin);
		acceptButton=(Button) findViewById(R.id.btn_accept);
		refuseButton = (Button) findViewById(R.id.btn_refuse);
		ignoreButton = (Button) findViewById(R.id.btn_ignore);
		replyOperations = (LinearLayout) findViewById(R.id.reply_operations);
		operationsContainer = (LinearLayout) findViewById(R.id.operations_outer_container);
		
		cancelButton=(Button)findViewById(R.id.btn_cancel_reservation_request);
	}
	
	/**
	 * Open activity to reply to p2p request
	 * @param p2pId	id of this p2p relation
	 * @param replyAction the reply action to perform
	 */
	final void openReply(int p2pId, String replyAction){
		Intent intent = new Intent(this, ActivityReservationRequestReply.class);
		intent.putExtra("relation_p2p_id", p2pId);
		intent.putExtra("relation_p2p_reply_action", replyAction);
		// Request code 103 is what onActivityResult matches to handle the reply's outcome.
		this.startActivityForResult(intent, 103);
	}
	
	/**
	 * bind data to views/widgets
	 */
	private void bindData(){
		if(photoExtension!=null&&!photoExtension.equals("")){
			// The URL is the resource base URL, then userId, a dot and the extension. For example,
			// userId 42 with jpg gives the base followed by 42.jpg.
			String photoUrl=getResources().getString(R.string.passenger_photo_dir_url)+userId+"."+photoExtension;
			// Downloaded off the main thread; the view and the chat's avatar take it when it arrives.
			avatar=AsyncImageLoader.getInstance().loadDrawable(photoUrl, new ImageCallback() {
				@Override
				public void onImageLoaded(Drawable drawable) {
					avatar=drawable;
					avatarImage.setImageDrawable(drawable);
				}
			});
		} else {
			// With no photo extension, a placeholder is chosen from the gender code. Any code that
			// isMaleCode rejects gets the female image.
			if(TagUtils.isMaleCode(gender)){
				avatar=getResources().getDrawable(R.drawable.male);
			} else {
				avatar=getResources().getDrawable(R.drawable.female);
			}
		}
		// Shows whatever avatar holds at this moment; the callback may replace it later.
		avatarImage.setImageDrawable(avatar);
		nameText.setText(nickname);
		if(TagUtils.isMaleCode(gender)){
			genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_boy));
		} else {
			genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
		}
		typeText.setText(TagUtils.labelForCode(gender));
		// Distance is shown as given with the unit appended, so a null distance appears as null
		// followed by the unit.
		distanceText.setText(distance+"米");
		labelText.setText(labelValue);
		oneSentenceText.setText(oneSentence);
		sucNumText.setText(sucNum);
		goodNumText.setText(goodNum);
		badNumText.setText(badNum);
		missNumText.setText(missNum);
		
		// operationType must be set before a 701 arrives, and a null value throws here. Other
		// values show neither the reply operations nor the cancel button.
		if(operationType.equals("A")){
			showReplyOperations();
		} else if(operationType.equals("B")){
			cancelButton.setVisibility(View.VISIBLE);
		}
		
		if(callDisabled){
			callButton.setEnabled(false);
			smsButton.setEnabled(false);
		}
		
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(new RequestDetailBackListener(this));
		callButton.setOnClickListener(new CallRequesterListener(this));
		smsButton.setOnClickListener(new MessageRequesterListener(this));
		weixinButton.setOnClickListener(new RequestChatListener(this));
		acceptButton.setOnClickListener(new AcceptRequestListener(this));
		refuseButton.setOnClickListener(new RejectRequestListener(this));
		ignoreButton.setOnClickListener(new IgnoreRequestListener(this));
		cancelButton.setOnClickListener(new CancelRequestListener(this));
	}
	
	private void hideReplyOperations(){
		replyOperations.setVisibility(View.GONE);
	}
	
	private void showReplyOperations(){
		replyOperations.setVisibility(View.VISIBLE);
	}
	
	protected void showLoading() {
		progressDialog = ProgressDialog.show(this, null, "正在获取资料，请稍后..");
		progressDialog.setCancelable(true);
		// Cancelling the loading dialog goes to ReservationDetailCancelListener with this
		// activity.
		progressDialog.setOnCancelListener(new ReservationDetailCancelListener(this));
	}
	
	protected void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 701 :
			// show data
			bindData();
			dismissLoading();
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 801, 802 and 803 hide the reply operations. 804 closes this screen with RESULT_OK. 702
		// and 703 only show a toast. Any code marks resultReceived.
		if(requestCode==103){
			if(resultCode==803){
				app.showToast("已接受，并自动添加到您的车友！");
				hideReplyOperations();
			} else if(resultCode==802){
				app.showToast("已拒绝！");
				hideReplyOperations();
			} else if(resultCode==801){
				app.showToast("已忽略！");
				hideReplyOperations();
			} else if(resultCode==703){
				app.showToast("操作失败，请稍候再试！");
			} else if(resultCode==702){
				app.showToast("网络异常，请稍候再试！");
			} else if(resultCode==804){
				app.showToast("已取消！");
				this.setResult(RESULT_OK);
				this.finish();
			}
			resultReceived=true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reservation_request_detail);
		app = (MyApp) this.getApplication();
		
		handler = new Handler(this);
		
		
		Intent intent = this.getIntent();
		requestId = intent.getIntExtra("request_p2p_id", 0);
		
		initViews();
		bindListeners();
		titleText.setText("请求人详情");
		showLoading();
		// The dialog is shown before the task starts, so dismissLoading after a 701 message finds
		// it.
		new ReservationDetailLoadTask(this).execute(new Void[0]);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// finish runs on back in either case, and super.onKeyDown then also handles the key.
        	if(resultReceived){
        		this.setResult(RESULT_OK);
        	}
        	this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
