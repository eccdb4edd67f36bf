/*
 * Shows a ranked list and loads its rows each time the screen resumes. onResume starts
 * LoadRankListTask with this activity and shows a cancelable progress dialog. On 701,
 * handleMessage fills the list via showRanks; on 703, it shows a toast and closes the screen. A
 * header back layout closes the screen through RankCloseClickListener. If request 101 returns 701,
 * the activity is recreated.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.RankAdapter;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class ActivityRankList extends Activity implements Handler.Callback, 
                                   AppConstants {
	
	MyApp app;
	Handler handler;
	/**
	 * Read by showRanks; null or empty shows the empty-state text instead of the list.
	 */
	List rankList;
	
	private TextView titleView;
	private TextView loadingText;
	
	private ProgressDialog progressDialog = null;
	
	private LinearLayout backLayout;
	
	private ListView listView;

    /* 显示排行榜 */
	private void showRanks() {
		// After this, exactly one of listView and loadingText is visible.
		if (rankList != null && rankList.size() > 0) {
			listView.setAdapter(new RankAdapter(this, rankList, listView));
			listView.setOnItemClickListener(new RankItemClickListener(this));
			listView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			loadingText.setText("暂无排行数据。");
			loadingText.setVisibility(View.VISIBLE);
		}
	}

    /* 关闭按钮点击事件 */
	private void bindBackClick() {
		backLayout.setOnClickListener(new RankCloseClickListener(this));
	}
	
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title);
		// The header text is set here in code rather than read from resources.
		titleView.setText("小蓝排行榜"); 
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		
		listView = (ListView) findViewById(R.id.listview);
		loadingText = (TextView) findViewById(R.id.tvLoading);
	}
	
	/**
	 * The dialog is cancelable; RankCancelListener receives the cancel.
	 */
	protected void showProgress() {
		progressDialog = ProgressDialog.show(this,
				null,
                "正在获取数据…");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new RankCancelListener(this));
	}
	
	/**
	 * The null check makes a repeat call a no-op. Clearing the field lets the next resume create a
	 * fresh dialog.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 701:
			showRanks();
			dismissProgress();
			break;
		case 703:
			app.showToast("加载数据失败，请稍候再试！");
			dismissProgress();
			// Unlike the vote list, a load failure also closes this screen, so the user lands back
			// on the previous one.
			ActivityRankList.this.finish();
			break;
		}
		return false;
	}
	
	/**
	 * 701 recreates the screen so the ranks reload. 702 and 703 only show a toast.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (resultCode == 701) { 
				finish();
				Intent intent = new Intent(this, ActivityRankList.class);
				startActivity(intent);
			} else if (resultCode == 702) {
				app.showToast("网络不稳定，请稍候再试");
			} else if (resultCode == 703) {
				app.showToast("删除失败，请稍候再试");
			}
		}		
	}

	/**
	 * Initialize the activity.
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.rank_list);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		bindViews();
	    bindBackClick();
	}
	
	/**
	 * Runs on every resume, so the ranks are fetched again after returning from another screen.
	 */
	@Override 
	protected void onResume() { 
		super.onResume();
		Log.v("TAXI_PASSENGER", "onResume"); 
        new LoadRankListTask(this).execute();
        showProgress();
	}

	
}
