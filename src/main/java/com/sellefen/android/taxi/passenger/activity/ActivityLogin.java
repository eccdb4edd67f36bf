/*
 * Shows the login screen: it pre-fills the phone field from the stored contact fields and wires
 * the back, submit, register and find-password controls. Recovering a password goes from a dialog
 * to a cancelable sending dialog, and the outcome arrives through the Handler as codes 501 to 504;
 * every code closes the sending dialog first. The login outcome arrives instead through
 * onActivityResult for request code 21, using the same result codes that ActivityLogining sets. On
 * 701 the screen picks an avatar, stores it as the default drawable and returns to Activity01. A
 * touch that reaches the activity itself hides the soft keyboard.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.ClearEditText;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

/**
 * Implements Handler.Callback so that codes posted to handler are handled here on the main thread.
 */
public class ActivityLogin extends Activity implements Handler.Callback, AppConstants {

    /*
     * 界面顶端视图对象
     */
    private TextView         titleView;
    /**
     * The area that returns to the home screen.
     */
    private LinearLayout     backLayout;
    /**
     * The whole layout acts as the submit button; LoginSubmitListener handles its clicks.
     */
    private LinearLayout     loginLayout;

    /*
     * 界面主体视图对象
     */
    private TextView         registerView;                                    // 注册按钮
    /**
     * The link that opens the find-password dialog.
     */
    private TextView         forgetPasswordView;                              // 找回密码链接
    ClearEditText            phoneEdit;                                       // 电话输入框
    /**
     * Password field read by the submit listener along with phoneEdit.
     */
    ClearEditText            passwordEdit;                                    // 密码输入框

    /** 全局状态数据类 */
    MyApp                    app;
    /**
     * Created in onCreate; getHandler exposes it so the code that sends the password request can
     * post 501 to 504 back here.
     */
    private Handler          handler;

    /** 屏幕软键盘对象 */
    InputMethodManager       inputMethodManager;
    /** 进度条对话框 */
    ProgressDialog           progressDialog = null;

    /**
     * Must run after setContentView and after app is assigned, because it reads
     * app.getContactFields().
     */
    private void initViews() {
        // 顶部
        titleView = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);

        // 界面主体
        registerView = (TextView) findViewById(R.id.tv_go_register);
        forgetPasswordView = (TextView) findViewById(R.id.tv_find_back_password);
        phoneEdit = (ClearEditText) findViewById(R.id.phoneNumEdit);
        passwordEdit = (ClearEditText) findViewById(R.id.passwordEdit);
        // Element 1 of the contact fields is put into the phone field; when it is null the field
        // stays empty.
        if (app.getContactFields()[1] != null) {
            phoneEdit.setText(app.getContactFields()[1]);
        }
    }

    /**
     * Must run after initViews, otherwise the views it uses are still null.
     */
    private void setClickListeners() {
        // 返回按钮
        backLayout.setOnClickListener(new LoginToHomeListener(this));
        loginLayout.setOnClickListener(new LoginSubmitListener(this));
        // 注册按钮
        registerView.setOnClickListener(new OpenRegisterListener(this));
        // 找回密码按钮
        forgetPasswordView.setOnClickListener(new FindPasswordListener(this));
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 显示"找回密码"对话框
     * 
     * @see PhoneVerifyListener
     * @see LoginDialogDismissListener
     */
    protected void showFindPasswordDialog() {
        // etPhone is handed to PhoneVerifyListener so it can read the entered number when the user
        // confirms.
        View dialogView = getLayoutInflater().inflate(R.layout.find_password_dialog, (ViewGroup) findViewById(R.id.dialog));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("找回密码");
        builder.setView(dialogView);
        // 找回密码电话号码EditText
        EditText etPhone = (EditText) dialogView.findViewById(R.id.et_reg_phone_num);
        // 设置确定按钮监听器
        builder.setPositiveButton("确定", new PhoneVerifyListener(this, etPhone));
        // 设置取消按钮监听器
        builder.setNegativeButton("取消", new LoginDialogDismissListener(this));
        builder.create().show();
    }

    /**
     * 显示正在发送提示
     *
     * @see LoginDialogCancelListener
     */
    protected void showSendingProgress() {
        // The dialog can be cancelled with the back key, which runs LoginDialogCancelListener.
        progressDialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoginDialogCancelListener(this));
    }

    /**
     * 关闭进度对话框
     */
    protected void dismissProgress() {
        // Callers must only call this while a dialog is showing, because a null field throws here.
        // Clearing the field makes the next showSendingProgress create a new dialog.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every result code closes the sending dialog, so each of these messages must follow
        // showSendingProgress.
        dismissProgress();
        // 获取发送消息处理
        switch (msg.what) {
        case 501:
            // find_password_phone_num is where the SMS goes. The text is P#FW# followed by the
            // registered number, so reg_phone_num 123 gives P#FW#123.
            String phoneNum = msg.getData().getString("find_password_phone_num");
            String content = "P#FW#" + msg.getData().getString("reg_phone_num");
            // 调用发送短信方法
            app.sendSms(phoneNum, content);
            // 显示提醒对话框
            app.showAlertDialog("感谢您的使用，新密码会在24小时内发送到您的手机！");
            break;
        // Codes 502 and 503 share the same failure alert.
        case 502:
        case 503:
            // 显示提醒对话框
            app.showAlertDialog("请求失败，请联系http://www.vendor.example/product/taxiIndex.html");
            break;
        // Code 504 means the number has no account, which is shown as a toast rather than an
        // alert.
        case 504:
            // 显示Toast提醒信息
            app.showToast("该号码尚未注册");
            break;
        }
        return false;
    }

    /**
     * 由带返回值的活动启动的活动返回时调用此方法
     *
     * @param requestCode
     *            请求代码
     * @param resultCode
     *            结果代码
     * @param data
     *            返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断活动来源
        if (requestCode == 21) {
            // Code 701 means the login succeeded. 704, 706 and 707 each get their own message, 705
            // is ignored, and any other code, such as 702, 703 or the 203 that ActivityLogining
            // sets on cancel, gets the generic failure toast.
            switch (resultCode) {
            case 701:
                // 判断用户是否已经设置过图像
                String accountInfo[] = app.getContactFields();
                Drawable drawable; // 头像
                // An empty element 5 means no custom avatar is set, so the gender code in element
                // 3 picks the male or female default.
                if (accountInfo[5].equals("")) {
                    if (TagUtils.isMaleCode(accountInfo[3])) {
                        drawable = getResources().getDrawable(R.drawable.male);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.female);
                    }
                } else {
                    // Element 5 holds a file path, and BitmapFactory.decodeFile returns null when
                    // the file cannot be decoded.
                    Log.d("TAXI_PASSENGER", "----------account[5]:" + accountInfo[5]);
                    // 获取存储的头像路径
                    String path = accountInfo[5];
                    // 获取路径对应的Bitmap对象
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // 获取Bitmap对应的BitmapDrawable实例
                    drawable = new BitmapDrawable(bitmap);
                }
                if (drawable != null) {
                    // The chosen avatar is stored in MyApp for the other screens.
                    app.setDefaultDrawable(drawable);
                }
                // 结束当前活动
                ActivityLogin.this.finish();
                // 启动下一个活动
                Intent intent = new Intent(ActivityLogin.this, Activity01.class);
                // 清除目标活动之上的活动
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Activity01 and
                // brings that instance forward instead of stacking another one.
                startActivity(intent);
                break;
            // Code 705 closes nothing and shows nothing.
            case 705:
                break;
            case 704:
                // 登录超时，显示提示
                app.showToast("登录超时，请稍候再试！");
                break;
            case 706:
                // 密码错误，显示提示
                app.showToast("密码错误！");
                break;
            case 707:
                // 手机号不存在，显示提示
                app.showToast("手机号不存在！");
                break;
            default:
                // 登录失败，显示提示
                app.showToast("登录失败，请稍候再试！");
                break;
            }
        }
    }

    /**
     * The order matters: app must be set before initViews, and titleView exists only after
     * initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // 获取全局数据操作类实例
        app = (MyApp) this.getApplication();
        // 初始化Handler
        handler = new Handler(this);
        // 初始化输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 初始化所有视图
        initViews();
        // 设置标题
        titleView.setText(getResources().getString(R.string.login));
        // 设置点击监听器
        setClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.a.b_2.b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.baidu.a.b_2.a(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach this method. ACTION_DOWN hides the
        // keyboard from whichever view has focus, if it has a window token.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 隐藏软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
        }
        return super.onTouchEvent(event);
    }
}
