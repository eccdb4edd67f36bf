/*
 * Lists the user's reservation orders in a pull-down list that supports pull-to-refresh and
 * automatic load-more. Pages are fetched by FetchOrderListTask, which is given this activity. Each
 * load shows a cancelable progress dialog. handleMessage either redraws the list or reports a
 * failure, and it clears the refreshing and loadingMore flags. The orders list is the same object
 * handed to OrderAdapter, so it is cleared in place and the adapter is notified. pageInfo holds
 * the current page: a refresh resets it to 1, a load-more adds 1, and a failed load-more subtracts
 * it again.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.a.b_2;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.OrderAdapter;
import com.sellefen.android.taxi.passenger.custom_views.PullDownCallback;
import com.sellefen.android.taxi.passenger.custom_views.PullDownListView;
import com.sellefen.android.taxi.passenger.model.PageInfo;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.ArrayList;
import java.util.List;

public class ActivityReservationOrderList extends Activity implements Handler.Callback,PullDownCallback {
	MyApp app;
	Handler handler;
	/**
	 * The same list object is handed to OrderAdapter. reloadFirstPage empties it in place rather
	 * than replacing it.
	 */
	List orders;
	
	private ProgressDialog progressDialog = null;
	
	TextView titleText;
	PageInfo pageInfo;
	private PullDownListView pullDownList;
	private ListView orderListView;
	private TextView loadingText;
	private OrderAdapter orderAdapter;
	private final int firstPage = 1;
	/**
	 * onRefresh refuses while loadingMore is set, and onLoadMore refuses while refreshing is set.
	 * Both flags are cleared when a 701, 708 or 703 message arrives.
	 */
	private boolean refreshing = false, loadingMore = false;
	private LinearLayout backLayout;
	
	private void loadOrders() {
		new FetchOrderListTask(this).execute(new Void[0]);
		showProgressDialog();
	}
	
	
	/**
	 * initializing views and widgets in list activity
	 */
	private void initViews(){
		titleText=(TextView) findViewById(R.id.title);
		titleText.setText("我的预约");
		pullDownList = (PullDownListView) findViewById(R.id.listView);
		pullDownList.setRefreshListioner(this);//设置下拉刷新事件监听者
		orderListView = pullDownList.listView;
		pullDownList.setAutoLoadMore(true);
		loadingText = (TextView) findViewById(R.id.tvLoading);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		String numPerPage = this.getResources().getString(R.string.row_per_page);
		// Rows per page come from a string resource, so a non-numeric value makes parseInt throw
		// here.
		pageInfo=new PageInfo(Integer.parseInt(numPerPage));
	}
	
	/**
	 * refill the list data, and refresh the list view
	 */
	private void updateList(){
		// With no rows, the whole pull-down list is hidden and an empty loading text is shown in
		// its place.
		if (orders==null || orders.size()<=0) {//has no data to show
			pullDownList.setVisibility(View.GONE);
			loadingText.setText("");
			loadingText.setVisibility(View.VISIBLE);
		} else {
			orderListView.setVisibility(View.VISIBLE);
			orderListView.setOnItemClickListener(new OrderItemClickListener(this));
			pullDownList.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		}
		// The gestures in progress are completed before the flags are cleared, so each complete
		// call matches the action that set its flag.
		if (refreshing) {
			pullDownList.onRefreshComplete();
		}
		if(loadingMore){
			pullDownList.onLoadMoreComplete();
		}
		refreshing=false;
		loadingMore=false;
		orderAdapter.notifyDataSetChanged();
	}
	
	private void bindListeners(){
		backLayout.setOnClickListener(new CloseOrderListListener(this));
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		// 701 and 708 both redraw the list. 703 reports the failure, completes the gesture in
		// progress and gives a failed load-more's page back, so a later refresh or load-more is
		// taken and asks for that page again.
		case 701 :
		case 708	:
			updateList();
			dismissProgressDialog();
			break;
		case 703:
			app.showToast("加载数据失败，请稍候再试！");
			if (refreshing) {
				pullDownList.onRefreshComplete();
			}
			if (loadingMore) {
				pullDownList.onLoadMoreComplete();
				pageInfo.setPageNum(pageInfo.getPageNum() - 1);
			}
			refreshing = false;
			loadingMore = false;
			// A refresh has already cleared the list.
			orderAdapter.notifyDataSetChanged();
			dismissProgressDialog();
			break;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_passenger_order_list);
		
		app = (MyApp) this.getApplication();
		
		handler = new Handler(this);
		initViews();
		bindListeners();
		// On a new instance orders is still null, so a list is created before the adapter is built
		// on it.
		if (orders==null) {
			orders=new ArrayList();
		}
		orderAdapter=new OrderAdapter(this, orders, orderListView);
		orderListView.setAdapter(orderAdapter);
		loadOrders();
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child started with request code 1 that returns RESULT_OK makes the list reload from
		// page 1.
		if (requestCode==1 && resultCode==Activity.RESULT_OK) {
			reloadFirstPage();
		}
	}
	
	private void reloadFirstPage() {
		// The list is emptied and the page reset to 1 before fetching. Setting refreshing makes
		// the result complete the pull-down gesture.
		orders.clear();
		pageInfo.setPageNum(firstPage);
		refreshing=true;
		loadOrders();
	}
	
	protected void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, null, "正在获取数据…");
		// Cancelling the dialog goes to DialogCancelListener with this activity.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
	}
	
	@Override
	public void onRefresh() {
		if (loadingMore) {
			app.showToast("正在加载更多数据，请稍候刷新…");
			// The gesture is completed at once, so the pull-down header does not stay open while
			// load-more runs.
			pullDownList.onRefreshComplete();
		} else {
			reloadFirstPage();
		}
	}

	@Override
	public void onLoadMore() {
		if (refreshing) {
			app.showToast("正在刷新，请稍候加载更多数据…");
			pullDownList.onLoadMoreComplete();
		} else {
			// The page is advanced before the fetch, for example from 2 to 3. A 703 failure turns
			// it back to 2.
			pageInfo.setPageNum(pageInfo.getPageNum()+1);
			loadingMore = true;
			loadOrders();
		}
	}
	
	protected void dismissProgressDialog() {
		// The null check and the reset make any later call do nothing until a new dialog is shown.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
}
