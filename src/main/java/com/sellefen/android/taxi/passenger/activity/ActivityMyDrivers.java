/*
 * Lists the drivers who have served the passenger. onCreate starts LoadDriversTask and shows a
 * cancelable loading dialog. Code 701 renders the drivers field, or an empty-state text if it
 * holds nothing, and 703 shows a toast and closes the screen. Deleting a driver starts with
 * confirmDelete and DeleteDriverConfirmListener. The result comes back as request 101 in
 * onActivityResult, and on success the activity restarts itself so the list reloads.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.DriverListAdapter;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.ArrayList;

public class ActivityMyDrivers extends Activity implements Handler.Callback, AppConstants {

    /** 服务过的司机列表 */
    ArrayList             drivers;
    /** 全局变量 */
    MyApp                 app;
    /** 事件处理器 */
    Handler               handler;
    /*
     * 操作界面视图
     */
    private TextView      titleView;         // 标题栏的文本标题
    private Button        backButton;        // 标题栏的返回按钮
    private ListView      driversListView;   // 司机列表容器
    private TextView      loadingView;       // 载入列表过程提示
    /** 进度条对话框 */
    private ProgressDialog  progressDialog = null;

    /**
     * 视图init辅助方法：创建DriverListAdapter并将其设置到列表框中
     *
     * @see DriverItemClickListener
     */
    private void showDrivers() {
        // A null or empty list hides the ListView and shows the explanatory text instead, and no
        // click listener is attached.
        if(drivers != null && drivers.size() > 0) {
            DriverListAdapter adapter = new DriverListAdapter(
                    this, drivers, driversListView);
            driversListView.setAdapter(adapter);
            driversListView.setOnItemClickListener(new DriverItemClickListener(this));
        } else {
            // 没有加载到任何司机，显示提示并隐藏列表框
            driversListView.setVisibility(ListView.GONE);
            loadingView.setText("暂无服务过的小蓝，使用小蓝待约捎货可以自动将服务过的小蓝添加到这个列表哦！");
            loadingView.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * 视图init辅助方法：为标题栏的"返回"按钮设置监听器
     * 
     * @see FinishClickListener
     */
    private void setButtonListener() {
        // FinishClickListener gets this activity so that the back button can close it.
        backButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * 视图init辅助方法：获取视图中的组件对象实例
     */
    private void findViews() {
        // Must run after setContentView, and before the title or button listener is set.
        titleView = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.btn);
        driversListView = (ListView) findViewById(R.id.listview);
        loadingView = (TextView) findViewById(R.id.tvLoading);
    }

    /**
     * 显示正在加载数据对话框
     * 
     * @see DriversCancelListener
     */
    protected void showLoadingDialog() {
        // onCreate starts the task before showing this dialog. The task's 701 or 703 still cannot
        // be handled before onCreate returns, because handleMessage runs on the same main thread,
        // so the dialog always exists by then.
        progressDialog = ProgressDialog.show(this, null, "正在获取数据…");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DriversCancelListener(this));
    }

    /**
     * 显示确认删除对话框
     * 
     * @param driverId
     *            要删除的司机ID
     * @see DeleteDriverConfirmListener
     * @see DeleteDriverCancelListener
     */
    public void confirmDelete(int driverId) {
        // 显示确认删除对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框标题
        builder.setTitle("提示");
        // DeleteDriverConfirmListener carries driverId so that the confirm button acts on the
        // driver that was chosen.
        builder.setMessage("确定删除？");
        // 设置确定按钮监听器
        builder.setPositiveButton("确定", new DeleteDriverConfirmListener(
                this, driverId));
        // 设置取消按钮监听器
        builder.setNegativeButton("取消", new DeleteDriverCancelListener(this));
        // 显示确认删除对话框
        builder.create().show();
    }

    /**
     * 关闭进度对话框
     */
    protected void dismissLoadingDialog() {
        // A null check makes a second call do nothing, and the 701 and 703 branches and the cancel
        // path may all end up here.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 处理界面事件
     *
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The drivers field must be filled before 701 arrives, because showDrivers reads it.
        switch(msg.what) {
        case 701:
            // 显示司机列表
            showDrivers();
            // 关闭加载中的对话框
            dismissLoadingDialog();
            break;
        case 703:
            app.showToast("加载数据失败，请稍候再试！");
            dismissLoadingDialog();
            // 遇错返回
            finish();
            break;
        }
        return false;
    }

    /**
     * 由带返回值的Activity返回时会调用此方法
     *
     * @see android.app.Activity#onActivityResult(int, int,
     *      android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        // 根据开启的活动不同以及活动返回结果执行相应操作
        switch(requestCode) {
        // Code 701 reloads the list, 703 and 702 show toasts, and any other result, such as a
        // cancel, is ignored.
        case 101: // 删除司机
            if(resultCode == 701) {
                // 重建活动重新加载列表
                finish();
                // Finishing before starting a new instance replaces this screen rather than
                // stacking a second copy, and the new instance loads the list again.
                startActivity(new Intent(this, ActivityMyDrivers.class));
            } else if(resultCode == 703)
                app.showToast("删除失败，请稍候再试");
              else if(resultCode == 702)
                app.showToast("网络不稳定，请稍候再试");
              break;
        }
    }

    /**
     * 活动创建时调用此方法
     * 
     * @param savedInstanceState
     *            该活动最后一次存储的状态数据
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图组件
        setContentView(R.layout.my_drivers);
        // 获取全局变量
        app = (MyApp) this.getApplication();
        // 初始化Handler
        handler = new Handler(this);
        // 获取视图组件对象实例
        findViews();
        // 设置按钮监听器
        setButtonListener();
        // 设置标题
        titleView.setText(getResources().getString(R.string.my_drivers));
        // 开始加载司机列表
        new LoadDriversTask(this).execute();
        // Runs after the task starts; see showLoadingDialog for why the dialog is still shown
        // before any result is handled.
        showLoadingDialog();
    }

}
