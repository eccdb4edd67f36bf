/*
 * Shows a form for posting a new reservation inside an AlertDialog that sits over the activity's
 * own layout. The form covers the start address, destination, day, time, tip and a share option.
 * onCreate finds the views and sets the default day and time 15 minutes ahead. It then starts a
 * map search, and if the app holds a last location it reverse-geocodes that location. Finally it
 * binds the listener objects and shows the dialog. Each listener and callback object is handed
 * this activity, so its package-visible fields and final helpers are reachable to them. onPause
 * stops the shared map manager and onResume starts it again.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.a.b_2;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityReservationAdd extends Activity implements AppConstants{
	MyApp app;
	SharedPreferences preferences;
	
	private LayoutInflater layoutInflater;
	private View dialogView;
	private AlertDialog.Builder dialogBuilder;
	private Dialog dialog;
	
	private RadioGroup useDateGroup;
	
	EditText fromAddressEdit, destinationEdit, useTimeEdit;
	
	private RadioGroup tipGroup;
	TextView tipMoneyText;
	
	CheckBox shareCheckBox;
	
	/**
	 * Flags for the start-address search. showFromNotFound sets fromNotFound, and hideFromResult
	 * clears it.
	 */
	boolean fromSearching=false, fromNotFound=false;
	/**
	 * Start point in degrees. onCreate seeds it from the app's last location, reading index 1 as
	 * latitude and index 0 as longitude.
	 */
	double latitude,longitude;
	ListView fromResultList;
	private TextView fromResultText;
	
	boolean destNotFound=false, destSearching=false;
	private TextView destResultText;
	ListView destResultList;
	
	boolean submitting=false;
	/**
	 * The chosen use time. initDefaultTime replaces it with a new instance, and
	 * setDefaultTimeLabel changes only its hour and minute.
	 */
	Time reservationTime;
	
	String pendingNote;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_layout);
		
		app=(MyApp) this.getApplication();
		
		reservationTime = new Time();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// initViews must run first because the next calls use the widgets it finds. initGeoSearch
		// must run before the reverse geocode below, which needs geoSearch.
		initViews();
		initDefaultTime();
		initGeoSearch();
		
		if (app.getLatestLocation()!=null) {
			latitude=app.getLatestLocation()[1];
			longitude=app.getLatestLocation()[0];
			// The map API takes integer microdegrees, so 31.2304 becomes 31230400, and the cast
			// drops any fraction left over.
			geoSearch.reverseGeocode(new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6)));
		}
		
		// Listeners are bound after initDefaultTime, so the default checks and time text set there
		// reach no listener.
		bindListeners();
		showOrderDialog();
		
	}
	
	private void initViews(){
		layoutInflater=getLayoutInflater();
		// The form is inflated on its own and later set as the dialog's view, so every widget is
		// looked up on dialogView rather than on the activity.
		dialogView = layoutInflater.inflate(R.layout.new_order_form_dialog, (ViewGroup) findViewById(R.id.dialog));
		
		useDateGroup=(RadioGroup) dialogView.findViewById(R.id.et_use_date);
		useTimeEdit=(EditText) dialogView.findViewById(R.id.et_use_time);
		
		fromAddressEdit=(EditText) dialogView.findViewById(R.id.et_from_addr);
		destinationEdit=(EditText) dialogView.findViewById(R.id.et_destination);
		fromResultText=(TextView) dialogView.findViewById(R.id.tv_result);
		fromResultList=(ListView) dialogView.findViewById(R.id.lv_result);
		destResultText=(TextView) dialogView.findViewById(R.id.tv_des_result);
		destResultList=(ListView) dialogView.findViewById(R.id.lv_des_result);
		
		tipMoneyText=(TextView) dialogView.findViewById(R.id.tip_money);
		tipGroup=(RadioGroup) dialogView.findViewById(R.id.radioGroup1);
		shareCheckBox=(CheckBox) dialogView.findViewById(R.id.chk_share);
	}
	
	private void bindListeners(){
		useDateGroup.setOnCheckedChangeListener(new AddDayOptionCheckedListener(this));
		useTimeEdit.setOnTouchListener(new AddTimePickerTouchListener(this));
		tipGroup.setOnCheckedChangeListener(new AddTipCheckedListener(this));
		fromAddressEdit.setOnFocusChangeListener(new AddFromFieldFocusListener(this));
		destinationEdit.setOnFocusChangeListener(new AddToFieldFocusListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog for date and time picker, defaulting to 15 minutes from now
		
		Time pickerTime=new Time();
		pickerTime.setToNow();
		// The pickers open 15 minutes ahead of the moment this runs, not ahead of reservationTime.
		pickerTime.set(pickerTime.toMillis(false)+15*60*1000);
		
		// Id 101 gives the date picker and 102 the 24-hour time picker. Any other id returns null.
		switch (id) {
		case 101:
			return new DatePickerDialog(this, new AddDatePickedListener(this), pickerTime.year, pickerTime.month, pickerTime.monthDay);
		case 102:
			return new TimePickerDialog(this, new AddTimePickedListener(this), pickerTime.hour, pickerTime.minute, true);
		}
		return null;
	}
	
	/** initiate the geo search with the map manager and register its listener **/
	MKSearch geoSearch;
	private void initGeoSearch(){
		geoSearch=new MKSearch();
		// The search is tied to the app's shared map manager, and its results go to
		// AddMapSearchCallback with this activity.
		geoSearch.init(app.mapManager, new AddMapSearchCallback(this));
	}

	/**
	 * Sets the default use time to now plus 15 minutes. If that crosses midnight, for example
	 * 23:50 to 00:05, yearDay (or, on 31 December, the year) grows and "tomorrow" is selected.
	 */
	final void initDefaultTime(){
		Time curTime=new Time();
		curTime.setToNow();
		reservationTime=new Time();
		reservationTime.set(curTime.toMillis(false)+15*60*1000);
		// Today is checked first so one option is always selected. Checking tomorrow afterwards
		// replaces it.
		useDateGroup.check(R.id.use_date_today);
		if (reservationTime.yearDay>curTime.yearDay || reservationTime.year>curTime.year) {
			useDateGroup.check(R.id.use_date_tomorrow);
		}
		// %H:%M gives zero-padded 24-hour text such as 09:05.
		useTimeEdit.setText(""+reservationTime.format("%H:%M"));
	}
	
	final void showFromNotFound(){
		fromNotFound=true;
		// Clears the coordinates that may have been seeded from the last location.
		latitude=0;
		longitude=0;
		fromResultText.setVisibility(View.VISIBLE);
		fromResultList.setVisibility(View.GONE);
		fromResultText.setText("没有娱乐场所名称，请重新输入");
		Log.i("TAXI_PASSENGER", "没有娱乐场所名称，请重新输入");
	}
	
	final void showDestNotFound(){
		destNotFound=true;
		destResultText.setVisibility(View.VISIBLE);
		destResultList.setVisibility(View.GONE);
		destResultText.setText("没有娱乐场所名称，请重新输入");
		Log.i("TAXI_PASSENGER", "没有娱乐场所名称，请重新输入");
	}
	
	/**
	 * Only the message text is hidden; the result list keeps whatever visibility it has.
	 */
	final void hideDestResult(){
		destNotFound = false;
		destResultText.setVisibility(View.GONE);
	}
	
	final void hideFromResult(){
		fromNotFound = false;
		fromResultText.setVisibility(View.GONE);
	}
	
	private void showOrderDialog(){
		// The positive button, the negative button and a back-key cancel each get their own
		// listener object holding this activity.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("发布新的约台");
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton("确定", new AddSubmitDialogListener(this));
		dialogBuilder.setNegativeButton("取消", new AddCancelButtonListener(this));
		dialogBuilder.setOnCancelListener(new AddCancelDialogListener(this));
		dialog=dialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * Pads by hand, so hour 7 and minute 5 become "07:05". Only the hour and minute of reservationTime
	 * change; its day, month, year and second stay as already chosen.
	 */
	protected void setDefaultTimeLabel(){
		Time defaultTime=new Time();
		defaultTime.setToNow();
		defaultTime.set(defaultTime.toMillis(false)+15*60*1000);
		
		String strHour=""+defaultTime.hour;
		if (strHour.length()==1) {
			strHour="0"+strHour;
		}
		String strMinute=""+defaultTime.minute;
		if (strMinute.length()==1) {
			strMinute="0"+strMinute;
		}
		useTimeEdit.setText(strHour+":"+strMinute);
		// Time.set takes second, minute, hour, monthDay, month and year in that order.
		reservationTime.set(reservationTime.second, defaultTime.minute, defaultTime.hour, reservationTime.monthDay, reservationTime.month, reservationTime.year);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 answered with result 12 closes this screen and opens a new copy, which starts
		// again with fresh defaults.
		if (requestCode==11&&resultCode==12) {
			this.finish();
			Intent intent=new Intent(this, ActivityReservationAdd.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("TAXI_PASSENGER", "----------------onDestroy()");
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		b_2.b(this);
		// The map manager is checked for null in both places; onResume starts it before calling
		// super.
		if(app.mapManager!=null)
			app.mapManager.stop();
	}

	@Override
	public void onResume() {
		if(app.mapManager!=null)
			app.mapManager.start();
		super.onResume();
		b_2.a(this);
	}
	
}
