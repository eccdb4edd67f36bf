/*
 * Shows one driver's profile and offers call, save-contact, chat and ride-request actions. The
 * profile comes from a DriverInfo passed in the starting intent, or else from the app's shared
 * driver JSON list matched by phone number. onCreate finds views, binds listeners, fills the
 * profile and starts the photo load, and any failure there closes the screen with a toast.
 * showDestinationDialog builds the destination and tip dialog and sets app.nearbyPickup from the
 * current location name. A ride request stores the matched driver JSON as the app's selected
 * driver and opens ActivityConfirmingCar with request code 2, whose result decides whether this
 * screen closes or shows a toast.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDriverDetail extends Activity implements AppConstants {

	private TextView titleView;
	private Button backButton;
	private Button callButton;

	private Button addContactsButton;
	private Button sendMessageButton;
	private Button submitButton;
	private TextView driverNameView;
	private TextView distanceView;
	private TextView sucNumView;
	private TextView goodNumView;
	private TextView badNumView;
	private TextView missNumView;
	ImageView photoView;
	private ImageView genderIcon;

	/**
	 * Shared application object, assigned at the start of onCreate; findViews and every later step
	 * read it.
	 */
	MyApp app;
	private DriverInfo driver;
	int driverId; // 司机ID
	/**
	 * Key for the list lookup and the photo file name; it comes from the intent extra, or from
	 * driver.getVehicleNo() when a DriverInfo was passed.
	 */
	String phoneNum = null; // 司机手机号
	String note = null;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

	/**
	 * Entry matched in the app's driver list by fillDriverInfo; goToConfirmCar hands it to the app
	 * as the selected driver.
	 */
	private JSONObject driverJson = null;
	/**
	 * Chooses the default photo and the gender icon; it stays false unless a gender value is
	 * found.
	 */
	private boolean isFemale = false; // 是否是女司机
	/**
	 * Filled only when the order status is 3 and the app has a selected driver with a phoneNum
	 * key.
	 */
	String currentOrderPhone = null; //当前订单司机手机号码

	/** 装载头像图片 **/
	private void loadPhoto(ImageView imageView, String photoUrl, int drawableId) {
		// 从网络获取装载图片
		try {
			imageView.setTag(photoUrl);
			// A drawable the loader already holds is shown at once; otherwise the default resource
			// is shown, and the loader gets the URL and a DriverDetailImageCallback for this
			// activity.
			Drawable cacheImage = imageLoader.loadDrawable(photoUrl, new DriverDetailImageCallback(this));
			if (cacheImage != null)
				imageView.setImageDrawable(cacheImage);
			else {
				// 设置默认图片
				imageView.setImageResource(drawableId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充司机资料框：有传入的司机对象时用它的资料，
	 * 否则在司机列表中查找手机号码相同的司机
	 * 
	 * @throws JSONException
	 **/

	private void fillDriverInfo() throws JSONException {
		// Read up front but used only when no DriverInfo was passed.
		JSONArray driverList = app.getDriverList();
		if(driver!=null){
			// parseInt throws NumberFormatException on a non-numeric id, and onCreate's last catch
			// turns that into finish plus toast.
			driverId = Integer.parseInt(driver.getDriverId());
			driverNameView.setText(driver.getRealName());
			// In this branch the success-count view shows getVehicleType() and the female flag
			// comes from getAvailable(); the distance and good-count views keep their layout text.
			sucNumView.setText(driver.getVehicleType()+"");
			badNumView.setText(driver.getBadCount()+"");
			missNumView.setText(driver.getMissCount()+"");
			isFemale = driver.getAvailable();
			if (driver.getAvailable()) { // 女司机
				genderIcon.setImageResource(R.drawable.icon_girl);
			} else {
				genderIcon.setImageResource(R.drawable.icon_boy);
			}
			// Submit is hidden whenever a DriverInfo was passed, so only the list branch leaves a
			// request button.
			submitButton.setVisibility(View.GONE);
		}else if (driverList != null && driverList.length() > 0) {
			// Stops at the first entry whose phoneNum equals phoneNum; reaching a non-null last
			// entry without a match returns with nothing filled. Example: with 3 entries and a
			// match at index 1 the loop breaks at i=1; with no match it returns at i=2. An entry
			// lacking phoneNum makes getString throw JSONException.
			for (int i = 0; i < driverList.length(); i++) {
				if ((driverJson = driverList.optJSONObject(i)) != null) {
					if (driverJson.getString("phoneNum").equals(phoneNum)) {
						break;
					}
					if (i == driverList.length() - 1) {
						return;
					}
				}
			}
			// driverId, realName and distance are read without has() checks, so an entry missing
			// one throws JSONException; the count keys are optional.
			driverId = driverJson.getInt("driverId");
			if (driverJson.getString("realName") != null)
				driverNameView.setText(driverJson.getString("realName"));
			// A zero distance or count leaves the layout's text in place, as does a missing count
			// key.
			if (driverJson.getInt("distance") != 0)
				distanceView.setText(driverJson.getInt("distance") + "");
			if (driverJson.has("sucOrderCount") && driverJson.getInt("sucOrderCount") != 0)
				sucNumView.setText(driverJson.getInt("sucOrderCount") + "");
			if (driverJson.has("goodCount") && driverJson.getInt("goodCount") != 0)
				goodNumView.setText(driverJson.getInt("goodCount") + "");
			if (driverJson.has("badCount") && driverJson.getInt("badCount") != 0)
				badNumView.setText(driverJson.getInt("badCount") + "");
			if (driverJson.has("missCount") && driverJson.getInt("missCount") != 0)
				missNumView.setText(driverJson.getInt("missCount") + "");
			// Without a gender key isFemale stays false and the icon keeps its layout image.
			if (driverJson.has("gender")) {
				isFemale = driverJson.getBoolean("gender");
				if (isFemale) {
					genderIcon.setImageResource(R.drawable.icon_girl);
				} else {
					genderIcon.setImageResource(R.drawable.icon_boy);
				}
			}
		}
	}

	/** 按钮事件绑定 **/

	private void bindListeners() {
		backButton.setOnClickListener(new DriverDetailBackListener(this));

		addContactsButton.setOnClickListener(new SaveContactClickListener(this));
		callButton.setOnClickListener(new CallPhoneClickListener(this));
		// clickListener is set by field initialisation, which runs before onCreate, so it is
		// non-null here.
		submitButton.setOnClickListener(clickListener);
		sendMessageButton.setOnClickListener(new DriverDetailChatClickListener(this));
	}

	/** findviewbyid **/

	private void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (Button) findViewById(R.id.btn);
		// 控制按钮
		addContactsButton = (Button) findViewById(R.id.btn_add_contacts);
		callButton = (Button) findViewById(R.id.btn_call);
		submitButton = (Button) findViewById(R.id.btn_submit_request);
		sendMessageButton = (Button) findViewById(R.id.btn_send_message);
		// Submit is clickable only when the order status is exactly 1.
		if(app.getOrderStatus() != 1)
			submitButton.setClickable(false);
		// 填充司机资料模块
		driverNameView = (TextView) findViewById(R.id.driver_name);
		distanceView = (TextView) findViewById(R.id.distance);
		sucNumView = (TextView) findViewById(R.id.suc_num);
		goodNumView = (TextView) findViewById(R.id.good_num);
		badNumView = (TextView) findViewById(R.id.bad_num);
		missNumView = (TextView) findViewById(R.id.miss_num);
		photoView = (ImageView) findViewById(R.id.photo);
		genderIcon = (ImageView) findViewById(R.id.icon_gender);
	}

	/** 选择目的地Dialog **/
	final void showDestinationDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.destination_dialog, (ViewGroup) findViewById(R.id.dialog));

		// 在“就近上车“中才显示”上车地点“
		LinearLayout startPlaceLayout = (LinearLayout) layout.findViewById(R.id.start_place_layout);
		// nearbyPickup is reset on every open and set only alongside showing the start-place row.
		app.nearbyPickup = false;
		// Only an exact match with the nearby string resource shows the start-place row; any other
		// location leaves the row at its layout visibility.
		if (app.getLocationName().equals(getResources().getString(R.string.nearby))) {
			startPlaceLayout.setVisibility(View.VISIBLE);
			app.nearbyPickup = true;
		}
		
		final TextView tipText = (TextView) layout.findViewById(R.id.tip_money);

		RadioGroup radiogroup = (RadioGroup) layout.findViewById(R.id.radioGroup1);
		radiogroup.setOnCheckedChangeListener(new TipCheckedChangeListener(this, tipText));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.destination_dialog_title));
		builder.setView(layout);
		final EditText destinationEditText = (EditText) layout.findViewById(R.id.destinationEditText);
		final EditText startEditText = (EditText) layout.findViewById(R.id.start_place);
		// The confirm handler gets the destination, tip and start fields; the start field is
		// passed even when its row stays hidden.
		builder.setPositiveButton("确定", new PeopleCountDialogListener(this, destinationEditText, tipText,startEditText));
		builder.setNegativeButton("取消", new DriverDetailDialogClickListener(this));
		builder.create().show();
	}

	View.OnClickListener clickListener = new DriverRequestClickListener(this);

	/**
	 * 跳转到正在连接菲菲
	 */
	protected void goToConfirmCar() {
		app.setSelectedDriver(driverJson);
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityConfirmingCar.class);
		i.putExtra("is_broadcast_type", "A");
		// Request code 2 is the only one onActivityResult acts on.
		startActivityForResult(i, 2);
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
		// Result codes other than 1 to 4, such as RESULT_CANCELED (0) from a back press, do
		// nothing.
		if (requestCode == 2) {
			if (resultCode == 2) {
				// Code 2 means the request went through: this screen passes RESULT_OK to its own
				// caller and closes.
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
	 * 
	 * @see android.os.Bundle
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_detail);
		app = (MyApp) getApplication();
		// app must be assigned first, because findViews reads the order status from it.
		findViews();
		titleView.setText(getResources().getString(R.string.driver_info));
		bindListeners();
		// 得到司机信息
		Intent intent = this.getIntent();
		phoneNum = intent.getStringExtra("driver_detail_phone_num");
		driver = (DriverInfo) intent.getSerializableExtra("driver");
		if(driver!=null){
			// A passed DriverInfo overrides the phone extra, and its getVehicleNo() value then
			// names the photo file.
			phoneNum = driver.getVehicleNo();
		}
		// Without a phone value there is nothing to look up, so the screen closes at once.
		if (phoneNum != null) {
			try {
				fillDriverInfo();
				// 添加头像
				int drawableId;
				if (isFemale){
					drawableId = R.drawable.female;
				}	
				else
					drawableId = R.drawable.male;
				// Example: phoneNum 123 gives the driver_photo_dir_url string followed by 123.jpg.
				String photoUrl = app.getResources().getString(R.string.driver_photo_dir_url) + phoneNum + ".jpg";

				loadPhoto(photoView, photoUrl, drawableId);
			} catch (JSONException e) {
				e.printStackTrace();
				finish();
				app.showToast("获取菲菲信息出错，请稍候重试！");
				return;
			} catch (NullPointerException e) {
				e.printStackTrace();
				finish();
				app.showToast("获取菲菲信息出错，请稍候重试！");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				finish();
				app.showToast("获取菲菲信息出错，请稍候重试！");
				return;
			}
			
			//读取当前司机手机号码
			if(app.getOrderStatus() == 3 && app.getSelectedDriver() != null){
				try {
					if(app.getSelectedDriver().has("phoneNum"))
						currentOrderPhone = app.getSelectedDriver().getString("phoneNum");
				} catch (JSONException e) {
					Log.d("TAXI_PASSENGER", "读取当前订单的菲菲的手机号出错");
					e.printStackTrace();
					finish();
				}
			}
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
