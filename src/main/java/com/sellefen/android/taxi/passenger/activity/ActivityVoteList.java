/*
 * Lists votes in a ListView through VoteAdapter. Each resume starts a VoteListLoadTask, given this
 * activity, and shows a cancelable progress dialog. voteList and handler are package-visible.
 * Messages posted to the handler reach handleMessage, where 701 shows the list or an empty notice
 * and 703 shows a failure toast, and each of them dismisses the dialog. voteList must be set
 * before a 701 message. A child started for request 101 that returns 701 makes this screen restart
 * itself.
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

public class ActivityVoteList extends Activity implements Handler.Callback,
		AppConstants {
	private ListView listView;
	private TextView loadingText;
	List voteList;

	private void showVotes() {
		// A null or empty list shows the "暂无投票。" text instead of the list.
		if (voteList != null && voteList.size() > 0) {
			listView.setAdapter(new VoteAdapter(this, voteList, listView));
			listView.setOnItemClickListener(new VoteListItemClickListener(this));
			listView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			loadingText.setText("暂无投票。");
			loadingText.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
	}

	MyApp app;
	Handler handler;
	private ProgressDialog loadingDialog = null;

	private void findViews() {
		listView = (ListView) this.findViewById(R.id.listview);
		loadingText = (TextView) this.findViewById(R.id.tvLoading);
	}

	protected void showLoadingDialog() {
		loadingDialog = ProgressDialog.show(this, null, "正在获取数据…");
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new VoteListCancelListener(this));
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 701:
			showVotes();
			// Codes other than 701 and 703 leave the dialog open.
			hideLoadingDialog();
			break;
		case 703:
			app.showToast("加载数据失败，请稍候再试！");
			hideLoadingDialog();
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 101) {
			if (resultCode == 701) {
				// Finishing and starting a new instance reloads the list from scratch; result
				// codes other than 701, 702 and 703 are ignored.
				finish();
				Intent intent = new Intent(this, ActivityVoteList.class);
				startActivity(intent);
			} else if (resultCode == 703) {
				app.showToast("删除失败，请稍候再试");
			} else if (resultCode == 702) {
				app.showToast("网络不稳定，请稍候再试");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vote_list);
		app = (MyApp) this.getApplication();
		handler = new Handler(this);
		findViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TAXI_PASSENGER", "onResume");
		// Runs on every resume, the first included, so returning from another screen reloads the
		// votes.
		new VoteListLoadTask(this).execute();
		// The dialog opens after execute is called, and a cancel is handled by
		// VoteListCancelListener.
		showLoadingDialog();
	}
}
