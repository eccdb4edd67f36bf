/*
 * Lets the passenger tick drivers to push to. onCreate starts LoadDriverChkTask, and the list,
 * buttons and adapter stay untouched until code 701 arrives. Then the progress bar is hidden, the
 * list shown, both buttons enabled and a DriverCheckAdapter bound to the drivers field. Code 703
 * shows a toast and closes the screen. The checked indexes are kept in selected and exposed
 * through getSelected.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.DriverCheckAdapter;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.ArrayList;

public class ActivityMyDriversChk extends Activity implements
        Handler.Callback, AppConstants {

    /** 司机信息列表 */
    ArrayList              drivers;
    /** 选择的司机复选框索引数组 */
    int[]                 selected;

    /** 全局变量 */
    MyApp                 app;
    /** 事件处理器 */
    Handler               handler;
    /*
     * 操作界面视图
     */
    private ListView      listView;          // 司机列表容器
    private ProgressBar   progressBar;       // 进度条
    private Button        enterButton;       // 确定按钮
    private Button        cancelButton;      // 取消按钮

    /**
     * 视图init辅助方法：创建DriverCheckAdapter并将其设置到列表框中
     */
    private void bindAdapter() {
        // The adapter is given the drivers field, so it must be filled before 701 arrives.
        DriverCheckAdapter adapter = new DriverCheckAdapter(this,
                drivers);
        listView.setAdapter(adapter);
    }

    /**
     * 视图init辅助方法：为“确定”与“取消”按钮设置监听器
     *
     * @see ReserveDriversConfirmListener
     * @see DriversChkCancelListener
     */
    private void setButtonListeners() {
        // Both listeners receive this activity; the confirm listener can reach the checked indexes
        // through getSelected.
        enterButton.setOnClickListener(new ReserveDriversConfirmListener(this));
        cancelButton.setOnClickListener(new DriversChkCancelListener(this));
    }

    /**
     * 视图init辅助方法：获取视图中的组件对象实例
     */
    private void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        listView = (ListView) findViewById(R.id.listview);
        enterButton = (Button) findViewById(R.id.btn_enter);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * 获取选择的司机复选框索引数组
     *
     * @return 选择的司机复选框索引数组
     */
    public int[] getSelected() {
        // Returns the field itself, not a copy, so callers share the same array. It is null until
        // something assigns it.
        return selected;
    }

    /**
     * 处理界面事件
     *
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only the 701 branch enables the buttons, so until the list arrives they keep whatever
        // state the layout gives them.
        switch(msg.what) {
        case 701:
            // 隐藏进度条
            progressBar.setVisibility(ProgressBar.GONE);
            // 显示司机列表
            listView.setVisibility(ListView.VISIBLE);
            // 重新启用按钮
            enterButton.setEnabled(true);
            cancelButton.setEnabled(true);
            // 绑定adapter
            bindAdapter();
            break;
        case 703:
            app.showToast("加载数据失败，请稍候再试！");
            // 遇错返回
            finish();
            break;
        }
        return false;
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
        // findViews must run before setButtonListeners, and the load task starts last, once the
        // views exist.
        super.onCreate(savedInstanceState);
        // 设置视图组件
        setContentView(R.layout.my_drivers_chk);
        // 获取全局变量
        app = (MyApp) this.getApplication();
        // 初始化Handler
        handler = new Handler(this);
        // 获取视图组件对象实例
        findViews();
        // 设置按钮监听器
        setButtonListeners();
        // 设置标题
        setTitle("请选择推送的小蓝");
        // 开始加载司机列表
        new LoadDriverChkTask(this).execute();
    }

}
