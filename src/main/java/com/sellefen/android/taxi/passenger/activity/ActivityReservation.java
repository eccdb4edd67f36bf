/*
 * Shows the passenger's own reservation orders in a pull-down list. Pulling down reloads from page
 * zero, and reaching the end fetches the next page. Each load runs a ReservationHistoryTask on a
 * fresh thread. handleMessage reacts to message 22 by turning the app's order list into adapter
 * rows, and to message 23 by showing the no-result state. The refreshing and loadingMore flags
 * keep the two kinds of load apart and tell populateOrders whether to clear or append. Filter
 * choices, the distance and the page number live in shared preferences, and onActivityResult
 * chains the add, submit, driver-check and push screens by request code.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.ReservationAdapter;
import com.sellefen.android.taxi.passenger.custom_views.PullDownCallback;
import com.sellefen.android.taxi.passenger.custom_views.PullDownListView;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.ReservationHistoryTask;
import com.sellefen.android.taxi.passenger.util.TagUtils;
import com.sellefen.android.taxi.passenger.util.TaskChkMyDrivers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onRefresh and onLoadMore are called back by the pull-down list once onCreate registers this
 * activity through setRefreshListioner, and handleMessage receives messages sent to the handler
 * built in onCreate.
 */
public class ActivityReservation extends Activity implements Handler.Callback,
		PullDownCallback, AppConstants {

	MyApp app;

	/**
	 * Created in onCreate on the main thread, so it is bound to that thread's looper and
	 * handleMessage runs there, where views may be touched.
	 */
	private Handler handler;
	private ListView itemListView;
	private RelativeLayout listContainer;
	private PullDownListView listView;
	private Button rightButton;
	Button refreshButton;
	LinearLayout titleContainer;
	private TextView titleView;
	/**
	 * The same list instance is passed to the adapter in onCreate; populateOrders clears or
	 * extends it in place and then calls notifyDataSetChanged.
	 */
	private ArrayList reservations;
	/**
	 * Holds every order shown so far, in row order; a row's "index" is its position here. It is
	 * replaced with an empty array on each refresh.
	 */
	private JSONArray shownOrders = new JSONArray();
	private SharedPreferences prefs;
	private ReservationAdapter adapter;
	/**
	 * Carried from the submit result (request 13) to the push screen (request 16).
	 */
	private int newReservationId;
	Thread loadThread;
	private String[] titles;
	private TextView noResultView;
	/**
	 * Set only by message 50; request 13 opens the driver check screen only once this is true.
	 */
	private boolean dataReady = false;
	private ImageView filterIcon = null;
	private ImageView newHintView = null;
	/**
	 * refreshing and loadingMore are each set when their kind of load starts, and both are cleared
	 * by messages 22 and 23; populateOrders reads refreshing to choose between clearing and
	 * appending.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private ProgressDialog loadingDialog = null; // 显示操作等待

	/**
	 * Backgrounds for the filter buttons: colorSelected marks a type or distance currently saved
	 * in prefs, and colorNormal marks the rest.
	 */
	final static int colorNormal = Color.parseColor("#eeeeee");
	final static int colorSelected = Color.parseColor("#9aaba1");

	/**
	 * With nothing saved the default is 1500, so on a fresh install the middle range button in the
	 * filter dialog is highlighted.
	 */
	private boolean isSavedDistance(int selection) {
		return selection == prefs.getInt("distance", 1500);
	}

	/**
	 * A type counts as checked when its "type_" key exists at all; enableType writes true and
	 * disableType removes the key, so the stored value itself is not consulted.
	 */
	boolean isTypeChecked(String label) {

		Log.i("TAXI_PASSENGER",
				"contain" + label + "?"
						+ prefs.contains(TagUtils.codeForLabel(label)));
		return prefs.contains("type_" + TagUtils.codeForLabel(label));
	}

	void saveDistance(int distance) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("distance", distance);
		editor.commit();
	}

	/**
	 * Parses the given distance as an int, so a non-numeric string throws NumberFormatException;
	 * for example "800" against the default 1500 gives true.
	 */
	private boolean isDistanceBelow(String distance) {
		return Integer.parseInt(distance) < prefs.getInt("distance", 1500);
	}

	final void enableType(String label) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("type_" + TagUtils.codeForLabel(label), true);
		editor.commit();
	}

	final void disableType(String label) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("type_" + TagUtils.codeForLabel(label));
		editor.commit();
	}

	/**
	 * Must run after titles is loaded, since refreshTitleState reads titles[1].
	 */
	private void setupButtons() {
		rightButton.setText(getResources().getString(R.string.go_back));
		refreshButton.setText("发布");
		refreshTitleState();
	}

	/**
	 * The new-hint dot is hidden first and shown again only if the app reports new applications or
	 * replies, so each call reflects the current state; the filter icon is always hidden here.
	 */
	private void refreshTitleState() {
		newHintView.setVisibility(View.GONE);
		titleView.setText(titles[1]);
		app.setReservationUpdated(false);

		if (app.hasNewApplications() || app.hasNewReplies())
			newHintView.setVisibility(View.VISIBLE);
		filterIcon.setVisibility(View.GONE);
	}

	/**
	 * Seeds all eight type keys only when none of them exists. On first launch all eight become
	 * checked. If the user has removed every one through disableType, the next onCreate checks all
	 * eight again, while any single remaining key leaves the selection as it is.
	 */
	private void initDefaultTypes() { // 初始化货栈类型，全选为默认
		if (prefs.contains("type_11")
				|| prefs.contains("type_12")
				|| prefs.contains("type_13")
				|| prefs.contains("type_14")
				|| prefs.contains("type_21")
				|| prefs.contains("type_22")
				|| prefs.contains("type_23")
				|| prefs.contains("type_24"))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("type_11", true);
		editor.putBoolean("type_12", true);
		editor.putBoolean("type_13", true);
		editor.putBoolean("type_14", true);
		editor.putBoolean("type_21", true);
		editor.putBoolean("type_22", true);
		editor.putBoolean("type_23", true);
		editor.putBoolean("type_24", true);
		editor.commit();
	}

	/**
	 * Must run after setContentView; onCreate reads listView.innerListView right after this call.
	 */
	private void bindViews() {
		rightButton = (Button) findViewById(R.id.btnRight);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		listView = (PullDownListView) findViewById(R.id.listView);
		listContainer = (RelativeLayout) findViewById(R.id.listViewContainer);
		titleContainer = (LinearLayout) findViewById(R.id.title_container);
		titleView = (TextView) findViewById(R.id.title);
		filterIcon = (ImageView) findViewById(R.id.filter);
		newHintView = (ImageView) findViewById(R.id.new_hint_point);
		noResultView = (TextView) findViewById(R.id.tv_no_result);
	}

	private void bindListeners() {
		rightButton.setOnClickListener(new ReservationCloseClickListener(this));
		titleContainer
				.setOnClickListener(new ReservationTitleClickListener(this));
		refreshButton
				.setOnClickListener(new ReservationPublishClickListener(this));
		filterIcon.setOnClickListener(new ReservationFilterClickListener(this));
	}

	/**
	 * A still-running earlier load is interrupted, and loadThread then refers to the newest one;
	 * each call builds a new task with the "mine" argument.
	 */
	private void startLoadThread() {
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		ReservationHistoryTask loader = new ReservationHistoryTask(this, "mine");
		loadThread = new Thread(loader);
		loadThread.start();
	}

	/**
	 * Rebuilds the list from the latest page. A refresh clears it first; a load-more appends.
	 * app's order list is then every order shown, and "index" is a row's position in it, which
	 * ActivityReservationDetail reads.
	 */
	private void populateOrders() {

		// A refresh starts both the rows and shownOrders over, so indices restart at 0; a
		// load-more keeps them and continues the numbering.
		if (refreshing) {
			reservations.clear();
			shownOrders = new JSONArray();
		}

		HashMap map;
		JSONObject order;
		JSONArray orders = app.getOrderList();

		// A null or empty page adds no rows.
		for (int i = 0; orders != null && orders.length() > 0
				&& i < orders.length(); i++) {
			order = (JSONObject) orders.opt(i);
			// The order is added before parsing, so an order whose fields throw JSONException
			// still takes a slot in shownOrders without getting a row, and later rows' indices
			// keep matching their positions.
			shownOrders.put(order);
			try {
				map = new HashMap();
				// Read after the put, so it is the new order's position: after ten orders from a
				// first page, a five-order load-more page gets indices 10 to 14.
				map.put("index", String.valueOf(shownOrders.length() - 1));
				map.put("order_id", order.getString("orderId"));
				map.put("passenger_id", order.getJSONObject("passenger")
						.getString("id"));
				// imageType, label, weixinNum and driverId are optional and put only when present;
				// every other key is required, and a missing one drops the whole row.
				if (order.getJSONObject("passenger").has("imageType"))
					map.put("image_type", order.getJSONObject("passenger")
							.getString("imageType"));
				map.put("name",
						order.getJSONObject("passenger").getString("name"));
				// The passenger's tag (11..24), which picks the row's avatar and gender icon.
				map.put("type", order.getJSONObject("passenger").optString("idType"));
				map.put("distance",
						order.getJSONObject("passenger").getString("distance"));
				if ((order.getJSONObject("passenger").has("label")))
					map.put("label", order.getJSONObject("passenger").getString(
							"label"));
				map.put("time", order.getString("useTime"));
				map.put("destination", order.getString("destination"));
				map.put("new_request_num", order.getString("newRequestNum"));
				map.put("suc_count", order.getJSONObject("passenger")
						.getString("successCount"));
				map.put("good_count", order.getJSONObject("passenger")
						.getString("goodCount"));
				map.put("bad_count", order.getJSONObject("passenger")
						.getString("badCount"));
				map.put("miss_count", order.getJSONObject("passenger")
						.getString("missCount"));
				map.put("phone_num", order.getJSONObject("passenger")
						.getString("phoneNum"));
				if(order.getJSONObject("passenger")
						.has("weixinNum"))
				map.put("weixin_num", order.getJSONObject("passenger")
						.getString("weixinNum"));
				map.put("is_share", order.getString("isShare"));
				if (order.has("driverId"))
					map.put("driver_id", order.getString("driverId"));
				reservations.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The app's order list now holds every shown order, not only the latest page.
		app.setOrderList(shownOrders);
		// The item click listener is attached only once at least one row exists.
		if (reservations != null && reservations.size() > 0) {
			noResultView.setVisibility(View.GONE);
			itemListView
					.setOnItemClickListener(new ReservationItemClickListener(this));
		} else {
			noResultView.setVisibility(View.VISIBLE);
		}

		// The completion callback matches the kind of load, which is why handleMessage clears
		// refreshing only after this method returns.
		if (refreshing)
			listView.onRefreshComplete();
		else
			listView.onLoadMoreComplete();
		// An empty page turns off load-more; any non-empty page leaves it on, even if it was the
		// last one.
		if (orders != null && orders.length() > 0) {
			listView.setMore(true);
		} else {
			listView.setMore(false);
		}
		adapter.notifyDataSetChanged();
		dismissLoadingDialog();
	}

	/**
	 * Its result comes back as request 13 in onActivityResult.
	 */
	private void startSubmitActivity() {
		Intent intent = new Intent(this, ActivityReservationSubmit.class);
		startActivityForResult(intent, 13);
	}

	/**
	 * Its result comes back as request 12, where an OK result opens the submit screen.
	 */
	final void startAddActivity() {
		Intent intent = new Intent(this, ActivityReservationAdd.class);
		startActivityForResult(intent, 12);
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void onLoadMore() {
		Log.i("TAXI_PASSENGER", "---- onLoadMore() ---------");

		// While a refresh is running the request is refused, and the list's load-more state is
		// ended at once.
		if (refreshing) {
			app.showToast("正在刷新，请稍候加载更多数据…");
			listView.onLoadMoreComplete();
		} else {
			Log.i("TAXI_PASSENGER", "加载更多……");
			// The saved page number goes up before the load starts: it is 0 after onCreate, 1
			// after the first load-more and 2 after the next, until a refresh resets it.
			incrementPageNum();
			loadingMore = true;
			startLoadThread();
			app.setRequestMode(2);
			
		}
	}

	protected void startTitleOptions() {
		Intent intent = new Intent(this, ActivityReservationTitleOptions.class);
		startActivityForResult(intent, 17);
	}

	/**
	 * Highlights reflect what prefs hold when the dialog opens. Each type listener receives its
	 * own button, and each distance listener receives its own button followed by the other two
	 * distance buttons.
	 */
	protected void showFilterDialog() {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("筛选");
		View view = getLayoutInflater().inflate(
				R.layout.reservation_filter_dialog,
				(ViewGroup) findViewById(R.id.dialog));
		builder.setView(view);

		TextView button_type_11 = (TextView) view.findViewById(R.id.tv_11);
		TextView button_type_12 = (TextView) view.findViewById(R.id.tv_12);
		TextView button_type_13 = (TextView) view.findViewById(R.id.tv_13);
		TextView button_type_14 = (TextView) view.findViewById(R.id.tv_14);
		TextView button_type_21 = (TextView) view.findViewById(R.id.tv_21);
		TextView button_type_22 = (TextView) view.findViewById(R.id.tv_22);
		TextView button_type_23 = (TextView) view.findViewById(R.id.tv_23);
		TextView button_type_24 = (TextView) view.findViewById(R.id.tv_24);

		TextView button_range_1 = (TextView) view.findViewById(R.id.tv_1);
		TextView button_range_2 = (TextView) view.findViewById(R.id.tv_2);
		TextView button_range_3 = (TextView) view.findViewById(R.id.tv_3);

		// The label text on each button is what TagUtils maps to the type code checked in prefs.
		if (isTypeChecked(button_type_11.getText().toString())) {
			button_type_11.setBackgroundColor(colorSelected);
		} else
			button_type_11.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_12.getText().toString())) {
			button_type_12.setBackgroundColor(colorSelected);
		} else
			button_type_12.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_13.getText().toString())) {
			button_type_13.setBackgroundColor(colorSelected);
		} else
			button_type_13.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_14.getText().toString())) {
			button_type_14.setBackgroundColor(colorSelected);
		} else
			button_type_14.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_21.getText().toString())) {
			button_type_21.setBackgroundColor(colorSelected);
		} else
			button_type_21.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_22.getText().toString())) {
			button_type_22.setBackgroundColor(colorSelected);
		} else
			button_type_22.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_23.getText().toString())) {
			button_type_23.setBackgroundColor(colorSelected);
		} else
			button_type_23.setBackgroundColor(colorNormal);

		if (isTypeChecked(button_type_24.getText().toString())) {
			button_type_24.setBackgroundColor(colorSelected);
		} else
			button_type_24.setBackgroundColor(colorNormal);

		// Only 500, 1500 and 3000 are offered; any other saved value leaves all three range
		// buttons unhighlighted.
		if (isSavedDistance(500)) {
			button_range_1.setBackgroundColor(colorSelected);
		} else
			button_range_1.setBackgroundColor(colorNormal);

		if (isSavedDistance(1500)) {
			button_range_2.setBackgroundColor(colorSelected);
		} else
			button_range_2.setBackgroundColor(colorNormal);

		if (isSavedDistance(3000)) {
			button_range_3.setBackgroundColor(colorSelected);
		} else
			button_range_3.setBackgroundColor(colorNormal);

		button_type_11
				.setOnClickListener(new ReservationFilterType11Listener(this,
						button_type_11));

		button_type_12
				.setOnClickListener(new ReservationFilterType12Listener(this,
						button_type_12));

		button_type_13
				.setOnClickListener(new ReservationFilterType13Listener(this,
						button_type_13));
		button_type_14
				.setOnClickListener(new ReservationFilterType14Listener(this,
						button_type_14));
		button_type_21
				.setOnClickListener(new ReservationFilterType21Listener(this,
						button_type_21));
		button_type_22
				.setOnClickListener(new ReservationFilterType22Listener(this,
						button_type_22));
		button_type_23
				.setOnClickListener(new ReservationFilterType23Listener(this,
						button_type_23));
		button_type_24
				.setOnClickListener(new ReservationFilterType24Listener(this,
						button_type_24));

		button_range_1
				.setOnClickListener(new ReservationFilterDistance500Listener(this,
						button_range_1, button_range_2, button_range_3));
		button_range_2
				.setOnClickListener(new ReservationFilterDistance1500Listener(this,
						button_range_2, button_range_1, button_range_3));
		button_range_3.setOnClickListener(new ReservationFilterDistance3000Listener(
				this, button_range_3, button_range_1, button_range_2));

		builder.setPositiveButton("确定",
				new ReservationDialogOkListener(this));

		builder.setNegativeButton("取消",
				new ReservationDialogCancelListener(this));

		builder.create().show();

	}

	protected void refreshData() {
		Log.i("TAXI_PASSENGER", "---- freshData() ---------");

		// A refresh is refused while a load-more is running, and onLoadMore refuses the reverse,
		// so the page number and the clear-or-append choice are never mixed.
		if (loadingMore) {
			app.showToast("正在加载更多数据，请稍候刷新…");
			listView.onRefreshComplete();

		} else {
			Log.i("TAXI_PASSENGER", "刷新数据……");

			// The page number is reset to 0 before the load starts; refreshTitleState also clears
			// the reservation-updated flag and rechecks the hint dot.
			resetPageNum();
			refreshTitleState();
			startLoadThread();
			refreshing = true;
			app.setRequestMode(2);
		}
	}

	/**
	 * Read-modify-write on prefs, using 0 as the default when the key is absent.
	 */
	public void incrementPageNum() {
		int pageNum = prefs.getInt("current_page_num", 0) + 1;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("current_page_num", pageNum);
		editor.commit();
	}

	public void resetPageNum() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("current_page_num", 0);
		editor.commit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Unknown codes fall through, and returning false lets the Handler also run its own
		// handleMessage after this callback.
		switch (msg.what) {

		case 22:
			Log.i("TAXI_PASSENGER", "---- READ_RESERVATION_ORDER_SUC ----------");
			// The flags are cleared only after populateOrders, which still needs refreshing to
			// choose between clear and append and to pick the matching completion call.
			populateOrders();
			listView.setVisibility(View.VISIBLE);
			loadingMore = false;
			refreshing = false;
			break;

		case 23:
			Log.i("TAXI_PASSENGER", "---- READ_RESERVATION_ERROR ----------");
			if (refreshing)
				listView.onRefreshComplete();
			else
				listView.onLoadMoreComplete();

			// After an error, load-more stays off until a later successful non-empty page turns it
			// on again.
			listView.setMore(false);
			adapter.notifyDataSetChanged();
			// The layout's own no-result text is shown, not a new one each time, and a later
			// result (case 22) shows the list again and hides this text.
			noResultView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingMore = false;
			refreshing = false;
			// The loading dialog from onCreate or from a title change is closed on failure as well
			// as on success.
			dismissLoadingDialog();
			break;

		case 50:
			dataReady = true;
			break;

		}

		return false;
	}

	/**
	 * Cancelable with the back key, and the cancel listener is given this activity. Each call
	 * replaces the field with a new dialog, which populateOrders or error message 23 dismisses.
	 */
	protected void showLoadingDialog() {
		loadingDialog = ProgressDialog.show(this, null, "正在获取数据…");
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new ReservationDialogDismissListener(this));
	}

	protected void dismissLoadingDialog() {

		// Nulling the field makes a second call do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 14 both 2101 and RESULT_OK refresh the list; other results do nothing.
		if (requestCode == 14) {
			if (resultCode == 2101) {
				refreshData();
			} else if (resultCode == Activity.RESULT_OK) {

				refreshData();
			}

		} else if (requestCode == 12) {
			if (resultCode == Activity.RESULT_OK) {
				startSubmitActivity();
			}
		} else if (requestCode == 13) {
			if (resultCode == Activity.RESULT_OK) {
				// Defaults to 0 when the extra is missing, and is kept for the push screen.
				newReservationId = data.getIntExtra("new_reservation_id", 0);
				refreshData();
				// If message 50 has not arrived yet, the driver check screen is not opened for
				// this reservation.
				if (dataReady)
					startActivityForResult(new Intent(this, ActivityMyDriversChk.class), 15);
			} else {
				app.showToast("提交约台时失败，请稍候再试！");
			}
		} else if (requestCode == 15) {

			if (resultCode == Activity.RESULT_OK) {
				app.showToast("正在提交服务器，请稍候……");
				// Zero entries are only skipped in the log; the whole array, zeros included, goes
				// to the push screen together with newReservationId.
				int[] driversList = data.getIntArrayExtra("reserve_drivers");

				for (int driverId : driversList) {
					if (driverId != 0)
						Log.i("TAXI_PASSENGER", "driverId:" + driverId);

				}

				Intent intent = new Intent(this,
						ActivityMyDriversPushing.class);
				intent.putExtra("reserve_drivers", driversList);
				intent.putExtra("new_reservation_id", newReservationId);
				startActivityForResult(intent, 16);
			}
		} else if (requestCode == 16) {
			// Results 701, 702 and 703 each get their own toast; any other result is silent.
			if (resultCode == 701) {
				app.showToast("推送请求已发送");
			} else if (resultCode == 703) {
				app.showToast("推送失败，请稍候再试！");
			} else if (resultCode == 702) {
				app.showToast("网络不稳定，请稍候再试！");
			}

		} else if (requestCode == 17) {
			// Result 10 saves title choice 0, clears the title-option flag and reloads with the
			// loading dialog shown.
			if (resultCode == 10) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("reservation_title", 0);
				editor.commit();
				titleView.setText(titles[0]);
				app.setTitleOptionChosen(false);

				refreshTitleState();
				showLoadingDialog();
				refreshData();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.reservation_orders);

		handler = new Handler(this);
		app = (MyApp) getApplication();
		// When the main activity exists, it is sent message 501 before this screen sets itself up.
		if (app.mainActivity != null) {
			Message msg = new Message();
			msg.what = 501;
			app.mainActivity.getHandler().sendMessage(msg);
		}
		// Shared preferences come from the application object, so the page number, distance and
		// type filters are the app-wide ones.
		prefs = app.prefs;
		bindViews();
		itemListView = listView.innerListView;
		listView.setRefreshListioner(this);
		// Created before the adapter, which is given this same instance.
		reservations = new ArrayList();
		// Loaded before setupButtons, whose refreshTitleState indexes titles[1].
		titles = this.getResources().getStringArray(R.array.reservation_title);

		adapter = new ReservationAdapter(this, reservations, itemListView);

		setupButtons();

		itemListView.setAdapter(adapter);
		bindListeners();

		// Type defaults are seeded and the page is reset to 0 before the first load.
		initDefaultTypes();

		resetPageNum();

		// The dialog shown here is dismissed by populateOrders or by error message 23.
		showLoadingDialog();
		refreshData();

		// Runs TaskChkMyDrivers on its own thread alongside the first load.
		new Thread(new TaskChkMyDrivers(this)).start();

		// The page-open flag stays true until onDestroy clears it.
		app.setReservationPageOpen(true);
		app.setRequestMode(2);
		
	}

	@Override
	public void onDestroy() {
		app.setReservationPageOpen(false);
		super.onDestroy();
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
		// The title area and the publish button are re-enabled every time the activity resumes.
		if (titleContainer != null)
			titleContainer.setEnabled(true);
		if (refreshButton != null)
			refreshButton.setEnabled(true);
	}

}
