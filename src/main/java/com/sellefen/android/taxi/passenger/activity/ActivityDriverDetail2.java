/*
 * Shows a driver's profile, loaded in the background for the driver_id intent extra. onCreate
 * shows a cancelable loading dialog and starts DetailLoadTask with this activity. handleMessage
 * closes the dialog for every message, then fills the views on 701 or closes the screen with a
 * toast on 702 or 703. fillDriverInfo reads the string fields phoneNumText, driverName, carNumber,
 * the counts and genderValue, so they must be set before 701 is handled. The ride request follows
 * the same ActivityConfirmingCar flow with request code 2 as ActivityDriverDetail.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.ImageViewCallback;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.json.JSONObject;

public class ActivityDriverDetail2 extends Activity implements AppConstants, Handler.Callback {

	private TextView titleView;
	private Button backButton;
	private Button callButton;
	private Button addContactsButton;
	private Button sendMessageButton;
	private TextView driverNameView;
	private TextView carNumberView;
	private TextView sucNumView;
	private TextView goodNumView;
	private TextView badNumView;
	private TextView missNumView;
	ImageView photoView;
	ImageView genderIcon;
	MyApp app;

	/**
	 * Created in onCreate before the load task starts; it routes messages to this activity's
	 * handleMessage.
	 */
	Handler handler;
	int driverId;
	String phoneNumText;
	String driverName;
	String carNumber;
	String sucNum;
	String goodCount;
	String badCount;
	String missCount;
	/**
	 * Compared with "true" to pick the female images; it must be non-null when fillDriverInfo
	 * runs.
	 */
	String genderValue;

	JSONObject driverJson = null;
	JSONObject orderJson = null;
	String phoneNum = null;
	/**
	 * Non-null only while the loading dialog is showing; dismissLoadingDialog clears it.
	 */
	private ProgressDialog loadingDialog = null;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

	/**
	 * 装载头像图片
	 **/
	private void loadPhoto(ImageView imageView, String photoUrl, int drawableId) {
		// 从网络获取装载图片
		try {
			// The default image goes in first; a drawable the loader already holds replaces it at
			// once, and ImageViewCallback gets the view for the loader to use.
			imageView.setImageResource(drawableId);
			ImageViewCallback callback = new ImageViewCallback(imageView);
			Drawable cacheImage = imageLoader.loadDrawable(photoUrl, callback);
			if (cacheImage != null)
				imageView.setImageDrawable(cacheImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用获取到的司机资料填充司机资料框
	 */

	private void fillDriverInfo() {
		driverNameView.setText(driverName);
		carNumberView.setText(carNumber);
		// Concatenating with "" turns a null count into the text null instead of throwing.
		sucNumView.setText(sucNum + "");
		goodNumView.setText(goodCount + "");
		badNumView.setText(badCount + "");
		missNumView.setText(missCount + "");

		int defaultImage = R.drawable.male;
		int genderImage = R.drawable.icon_boy;

		// Any value other than exactly "true", including "false" or "1", keeps the male defaults.
		if (genderValue.equals("true")) {
			defaultImage = R.drawable.female;
			genderImage = R.drawable.icon_girl;
		}
		// The photo is named by phoneNumText: for 123 it is the driver_photo_dir_url string plus
		// 123.jpg.
		String photoUrl = getResources().getString(R.string.driver_photo_dir_url) + phoneNumText + ".jpg";
		loadPhoto(photoView, photoUrl, defaultImage);
		genderIcon.setImageResource(genderImage);
	}

	/**
	 * 按钮事件绑定
	 **/

	private void bindListeners() {
		backButton.setOnClickListener(new DetailCloseClickListener(this));
		addContactsButton.setOnClickListener(new DetailAddContactClickListener(this));
		callButton.setOnClickListener(new DetailCallClickListener(this));
		sendMessageButton.setOnClickListener(new DetailChatClickListener(this));
	}

	/**
	 * findviewbyid
	 **/

	private void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (Button) findViewById(R.id.btn);

		photoView = (ImageView) findViewById(R.id.photo);
		addContactsButton = (Button) findViewById(R.id.btn_add_contacts);
		callButton = (Button) findViewById(R.id.btn_call);
		sendMessageButton = (Button) findViewById(R.id.btn_send_message);
		// 填充司机资料模块
		driverNameView = (TextView) findViewById(R.id.driver_name);
		carNumberView = (TextView) findViewById(R.id.car_number);
		sucNumView = (TextView) findViewById(R.id.suc_num);
		goodNumView = (TextView) findViewById(R.id.good_num);
		badNumView = (TextView) findViewById(R.id.bad_num);
		missNumView = (TextView) findViewById(R.id.miss_num);
		genderIcon = (ImageView) findViewById(R.id.icon_gender);

	}

	/**
	 * 选择目的地Dialog
	 **/
	final void showDestinationDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.destination_dialog, (ViewGroup) findViewById(R.id.dialog));
		final TextView tipText = (TextView) layout.findViewById(R.id.tip_money);

		RadioGroup radiogroup = (RadioGroup) layout.findViewById(R.id.radioGroup1);
		radiogroup.setOnCheckedChangeListener(new DetailTipCheckedListener(this, tipText));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.destination_dialog_title));
		builder.setView(layout);
		final EditText destinationEditText = (EditText) layout.findViewById(R.id.destinationEditText);
		builder.setPositiveButton("确定", new DetailTipDialogClickListener(this, destinationEditText, tipText));
		builder.setNegativeButton("取消", new DetailDialogDismissListener(this));
		builder.create().show();
	}

	View.OnClickListener clickListener = new DetailOrderClickListener(this);

	/**
	 * 跳转到正在连接菲菲
	 */
	protected void goToConfirmCar() {
		app.setSelectedDriver(driverJson);
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityConfirmingCar.class);
		i.putExtra("is_broadcast_type", "A");
		startActivityForResult(i, 2);
	}

	protected void showLoadingDialog() {
		loadingDialog = ProgressDialog.show(this, null, "正在获取资料，请稍后..");
		// Cancelling the loading dialog is handled by DetailDialogCancelListener.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DetailDialogCancelListener(this));
	}

	protected void dismissLoadingDialog() {
		// The null check and reset let this run on every message without dismissing twice.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs before the switch, so the dialog closes for unknown codes too.
		dismissLoadingDialog();
		switch (msg.what) {
		case 701:
			fillDriverInfo();
			break;
		case 702:
			app.showToast("网络不稳定，请稍候再试！");
			finish();
			break;
		case 703:
			app.showToast("获取菲菲信息失败，请稍候再试！");
			finish();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; a plain Handler does
		// nothing there.
		return false;
	}

	/**
	 * ActivityForResult
	 * 
	 * @param requestCode
	 *            请求代码
	 * @param resultCode
	 *            返回代码
	 *            (2：成功，关闭该页；1：菲菲拒绝了请求；3：菲菲没有回复请求；4：请求发送失败)
	 * @param data
	 *            返回intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// As in ActivityDriverDetail: code 2 closes with RESULT_OK, codes 1, 3 and 4 show toasts,
		// and anything else is ignored.
		if (requestCode == 2) {
			if (resultCode == 2) {
				setResult(Activity.RESULT_OK);
				finish();
			} else if (resultCode == 1) {
				app.showToast("菲菲拒绝了您的请求！您可以选择其他菲菲！");
			} else if (resultCode == 3) {
				app.showToast("菲菲没有回复您的请求！请选择其他菲菲！");
			} else if (resultCode == 4) {
				app.showToast("请求发送失败，请稍候再试！");
			}
		}
	}

	/**
	 * 生命周期
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_detail2);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		findViews();
		titleView.setText(getResources().getString(R.string.driver_info));
		bindListeners();
		// 得到司机信息
		driverId = this.getIntent().getIntExtra("driver_id", 0);

		// A missing extra reads as 0, so 0 counts as no driver and the screen closes.
		if (driverId != 0) {
			showLoadingDialog();
			// The loading dialog shown just before stays up until handleMessage dismisses it or
			// the user cancels it.
			new DetailLoadTask(this).execute(new Void[0]);

		} else {
			finish();
			app.showToast("请指定菲菲！");
		}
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
