/*
 * Lists the user's car friends. onCreate starts a CarFriendsLoader with this activity and shows a
 * cancelable progress dialog. The load result arrives in handleMessage as 701, which binds the
 * list, or 703, which shows a toast and closes. Deleting asks for confirmation in a dialog whose
 * listener gets the friend id. A later result for request 101 either reloads the screen or shows
 * an error toast.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.CarFriendsAdapter;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.ArrayList;

/**
 * 我的车友
 */
public class ActivityCarFriends extends Activity implements
        Handler.Callback, AppConstants {
    MyApp app;

    private TextView titleView;
    private Button button;
    private ListView listView;
    private TextView loadingView;
    ArrayList friends;
    Handler handler;

    private ProgressDialog progressDialog = null;

    /**
     * A null or empty list hides the list view and puts a hint in the loading text view instead;
     * otherwise the adapter and item click listener are attached.
     */
    private void showFriends() {
        if (friends != null && friends.size() > 0) {
            listView.setAdapter(new CarFriendsAdapter(this, friends, listView));
            listView.setOnItemClickListener(new CarFriendItemClickListener(this));
        } else {
            listView.setVisibility(View.GONE);
            loadingView.setText("暂无车友，使用约车服务可以自动将约过的用户添加到这个列表哦！");
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        button.setOnClickListener(new CarFriendsCloseListener(this));
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        button = (Button) findViewById(R.id.btn);
        listView = (ListView) findViewById(R.id.listview);
        loadingView = (TextView) findViewById(R.id.tvLoading);
    }

    protected void showProgress() {
        // Cancelable, so Back can dismiss it and call CarFriendsDialogCancelListener.
        progressDialog = ProgressDialog.show(this, null,
                "正在获取数据…");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CarFriendsDialogCancelListener(this));
    }

    /**
     * The id is handed unchanged to the confirm listener; the cancel listener gets no id.
     */
    public void confirmDelete(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定删除？");
        builder.setPositiveButton("确定", new CarFriendDeleteConfirmListener(this,
                id));

        builder.setNegativeButton("取消", new CarFriendDeleteCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    protected void dismissProgress() {
        if (progressDialog != null) {

            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The list is bound before the dialog is dismissed.
            case 701:
                showFriends();
                dismissProgress();
                break;

            case 703:
                app.showToast("加载数据失败，请稍候再试！");
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            // On 701 the screen finishes and starts a fresh copy of itself, which loads the list
            // again. Codes 703 and 702 only show toasts, and any other result or request code is
            // ignored.
            if (resultCode == 701) {
                finish();
                Intent intent = new Intent(this, ActivityCarFriends.class);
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
        setContentView(R.layout.my_car_friends);

        app = (MyApp) getApplication();
        // A Handler built without a looper binds to the main thread. Its messages are therefore
        // handled only after onCreate returns, when showProgress has already run, even though the
        // loader is started first.
        handler = new Handler(this);

        findViews();
        setListeners();
        titleView.setText(getResources().getString(R.string.my_car_friends));
        new CarFriendsLoader(this).execute();
        showProgress();
    }

}
