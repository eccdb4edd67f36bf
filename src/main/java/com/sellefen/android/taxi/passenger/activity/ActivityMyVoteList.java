/*
 * Lists the user's votes and fetches them again each time the screen resumes. onResume starts
 * LoadMyVoteListTask with this activity and shows a cancelable progress dialog. handleMessage then
 * either fills the list through showVotes (701) or shows a failure toast (703), and it dismisses
 * the dialog in both cases. If request 101 returns 701, the activity finishes and starts a fresh
 * copy of itself.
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
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.VoteAdapter;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.List;

public class ActivityMyVoteList extends Activity implements Handler.Callback, 
                                   AppConstants {
	
	MyApp app;
	Handler handler;
	/**
	 * Read by showVotes. If it is null or empty, the empty-state text is shown instead of the
	 * list.
	 */
	List voteList;
	
	private TextView loadingText;
	
	private ProgressDialog progressDialog = null;
	
	private ListView listView;



    /* 显示投票列表 */
	private void showVotes() {
		// After this, exactly one of listView and loadingText is visible.
		if (voteList != null && voteList.size() > 0) {
			listView.setAdapter(new VoteAdapter(this, voteList, listView));
			listView.setOnItemClickListener(new MyVoteItemClickListener(this));
			listView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			loadingText.setText("暂无投票。");
			loadingText.setVisibility(View.VISIBLE);
		}
	}

	private void clearVotes() {

	}
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingText = (TextView) findViewById(R.id.tvLoading);
	}
	
	/**
	 * The dialog can be cancelled by the user; MyVoteListCancelListener receives the cancel.
	 */
	protected void showProgress() {
		progressDialog = ProgressDialog.show(this,
				null,
                "正在获取数据…");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new MyVoteListCancelListener(this));
	}
	
	/**
	 * The null check makes a repeat call a no-op. Clearing the field lets showProgress create a
	 * new dialog on the next resume.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public boolean handleMessage(Message msg) {
		// Codes other than 701 and 703 are ignored, and the dialog stays open.
		switch (msg.what) {
		case 701:
			showVotes();
			dismissProgress();
			break;
		case 703:
			app.showToast("加载数据失败，请稍候再试！");
			dismissProgress();
			break;
		}
		return false;
	}
	
	/**
	 * 701 restarts the screen so the list loads anew. 702 and 703 only show a toast and keep the
	 * current list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (resultCode == 701) { 
				finish();
				Intent intent = new Intent(this, ActivityMyVoteList.class);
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
		setContentView(R.layout.my_vote_list);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		bindViews();
	    clearVotes();
	}
	
	/**
	 * Runs on every resume, not only the first, so the list is fetched again after the user
	 * returns from any other screen.
	 */
	@Override 
	protected void onResume() { 
		super.onResume();
		Log.v("TAXI_PASSENGER", "onResume"); 
        new LoadMyVoteListTask(this).execute();
        showProgress();
	}

	
}
