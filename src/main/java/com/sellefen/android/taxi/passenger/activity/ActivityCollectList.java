/*
 * Shows the passenger's saved drivers as a paged list, lets them delete, chat with or dial a
 * driver. onCreate sets up the views and listeners, then loadData starts a CollectListLoader and
 * opens a progress dialog. Results come back as Handler messages: handleMessage redraws the list
 * from collectList, closes the dialog and sets up the "more" footer through updateFooter. The
 * footer button moves pageInfo to the next page and starts another loader. A delete runs
 * DeleteCollectTask on loadThread; on success the list is cleared and loading starts again from
 * page 1.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.CollectAdapter;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.PageInfo;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.task.DeleteCollectTask;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class ActivityCollectList extends Activity implements Handler.Callback, AppConstants {

	private ListView listView;
	private LinearLayout backLayout;
	TextView titleView;
	private TextView loadingText;
	private CollectAdapter adapter;
    //用户信息
    MyApp app;
    private ProgressDialog progressDialog = null;
    /**
     * Read by showCollectList on every load result; this class only ever clears it, in the
     * delete-success case.
     */
    List collectList;
    Handler handler;
    private View footerView;
    Thread loadThread;
    Button moreButton;
    ProgressBar morePendingBar;
    /**
     * Holds the current page number and total, with the page size taken from the row_per_page
     * string resource.
     */
    PageInfo pageInfo;
    private final int pageSize = 10;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_list);
		app = (MyApp) this.getApplication();
		handler = new Handler(this);
		initViews();
		bindListeners();
		loadData();
	}
	
	/**
	 * Used for the first load and for the reload after a delete; the dialog it opens is closed by
	 * handleMessage in the 701, 708 and 703 cases.
	 */
	final void loadData(){
		new CollectListLoader(this).execute();
		showProgress("正在获取数据…");
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的公主");
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		listView = (ListView)findViewById(R.id.listview);
		loadingText = (TextView) findViewById(R.id.tvLoading);
		footerView = this.getLayoutInflater().inflate(R.layout.more_data,null);
		this.moreButton= (Button) footerView.findViewById(R.id.moreBtn);
		morePendingBar = (ProgressBar)footerView.findViewById(R.id.morePb);
		
		// The resource is parsed as a number, so a non-numeric value throws NumberFormatException
		// during onCreate.
		String rowPerPage = this.getResources().getString(R.string.row_per_page);
		pageInfo = new PageInfo(Integer.parseInt(rowPerPage));
	}
	
	private void showCollectList(){
		if(collectList!=null && collectList.size()>0){
			// showCollectList runs on every load result, so the count check keeps the footer from
			// being added twice; adding it before setAdapter also keeps the order that older
			// platform versions require.
			if(listView.getFooterViewsCount()==0) listView.addFooterView(footerView);
			// A new adapter is built from the whole collectList each time, so the list shows
			// everything collectList holds rather than appending one page.
			adapter = new CollectAdapter(ActivityCollectList.this, collectList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long arg3) {
				}
			});
			listView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
    	}else{
    		listView.setVisibility(View.GONE);
    		loadingText.setText("");
    		loadingText.setVisibility(View.VISIBLE);
    	}
	}
	
	private void bindListeners(){
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button stays hidden and the spinner stays visible until updateFooter runs
				// after the next result.
				moreButton.setVisibility(View.GONE);
				morePendingBar.setVisibility(View.VISIBLE);
				// The page number is raised before the loader starts, so a list on page 1 asks for
				// page 2.
				pageInfo.setPageNum(pageInfo.getPageNum()+1);
				new CollectListLoader(ActivityCollectList.this).execute();
				
			}
		});
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Only the positive button acts, by calling deleteCollect; the negative button just closes the
	 * dialog.
	 */
	public void showDeleteDialog(final DriverInfo driver){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定删除？");
		
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				deleteCollect(driver);
			}
		});
		
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		
		AlertDialog dialog = builder.create(); 
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	/**
	 * Each call makes a new dialog and overwrites progressDialog; cancelling it interrupts
	 * loadThread if that thread is still running.
	 */
	protected void showProgress(String msg) {
		progressDialog = ProgressDialog.show(ActivityCollectList.this, null, msg);
    	progressDialog.setCancelable(true);
    	progressDialog.setOnCancelListener(new OnCancelListener() {
    		@Override
    		public void onCancel(DialogInterface arg0) {
    			if(loadThread!=null && loadThread.isAlive()){
    				loadThread.interrupt();
    			}
    		}
    	});
	}
	
	/**
	 * The footer is removed when the page number equals the total or the total is 0. For example,
	 * page 3 of a total of 3 removes it, and page 2 of 3 shows the button again. After removal,
	 * the footer-count check in showCollectList adds it back on the next load.
	 */
	public void updateFooter(){
		if(pageInfo.getPageNum()==pageInfo.getTotal() || pageInfo.getTotal()==0){
			listView.removeFooterView(footerView);
			morePendingBar.setVisibility(View.GONE);
		}else{
			morePendingBar.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	public void deleteCollect(DriverInfo driver){
		showProgress("正在提交，请稍后..");
    	// A running thread is interrupted before loadThread is replaced, so at most one thread is
    	// tracked for cancellation.
    	if(loadThread!=null && loadThread.isAlive()){
			loadThread.interrupt();
		}
    	loadThread = new Thread(new DeleteCollectTask(this,driver));
    	loadThread.start();
	}
	
	protected void dismissProgress() {
		if(progressDialog!=null){
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 7006:
				dismissProgress();
				app.showToast("登录失败，请重新登录。");
				break;
			case 7003:
				dismissProgress();
				app.showToast("提交失败，请稍后再试。");
				break;
			case 7001:
				dismissProgress();				
				app.showToast("删除成功。");
				// Clearing the list and going back to page 1 before loadData makes the reload
				// start from the first page.
				collectList=null;
				pageInfo.setPageNum(1);
				loadData();
				break;
			case 701:
				showCollectList();
				dismissProgress();
				updateFooter();
				break;
			case 708:
				showCollectList();
				dismissProgress();
				updateFooter();
				break;
			case 703:
				app.showToast("加载数据失败，请稍候再试！");
				dismissProgress();
				break;
		}
		return false;
	}
	
	public void startChat(DriverInfo driver){
		// The avatar is stored on the app object before the chat screen starts. USERID is the
		// passenger's phone number followed by "p", and the other user's type is always "2".
		Drawable drawable = getResources().getDrawable(R.drawable.female);
		 
		app.setAvatarDrawable(drawable);
		Intent intent = new Intent(this,ActivityFormClient.class);
		Passenger passenger = app.getCurrentPassenger();
		intent.putExtra("THE_OTHER_USER_NICKNAME", driver.getRealName());
		intent.putExtra("USERID", passenger.getPhoneNum()+"p");
		intent.putExtra("THE_OTHER_USER_USERNAME", driver.getPhoneNum());
		intent.putExtra("THE_OTHER_USER_USERTYPE", "2");
		intent.putExtra("THE_OTHER_USER_USERID", driver.getDriverId());
		
		startActivity(intent);
	}
	
	public void dialCollect(DriverInfo driver){
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent call = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ driver.getPhoneNum()));
		call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(call);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

}
