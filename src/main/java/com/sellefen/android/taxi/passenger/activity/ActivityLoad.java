/*
 * Shows the start screen, counts this launch and starts a background check for a newer edition,
 * then either downloads and installs that edition or moves on to Activity01 once the demo date
 * allows it. Worker threads never touch views: downloadFile and the tasks it starts post integer
 * codes through the Handler built in onCreate, and handleMessage acts on them on the main thread.
 * handleMessage reacts to 16 (offer the new edition), 28 (run the demo date check) and the
 * download codes -1, 0, 1, 2. The downloadedBytes and contentLength fields are written by the
 * download thread and read when code 1 or 0 arrives. Code 0 must come before 1 and 2, because it
 * creates the progress dialog they use.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CheckNewEditionTask;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动时加载界面 Activity
 */
public class ActivityLoad extends Activity implements Handler.Callback, AppConstants {

    /*
     * 显示进度条数据
     */
    private ProgressDialog  progressDialog;
    /**
     * Root layout of the load screen; checkDemoDate swaps its background for the expired-demo
     * image.
     */
    private LinearLayout    loadLayout;

    /** 全局状态数据类 */
    MyApp                   app;
    /**
     * Created in onCreate on the main thread with this activity as its callback, so every code
     * sent through it is handled on the main thread. It is null before onCreate runs.
     */
    private Handler         handler;

    /** 计数器：下载字节数 */
    private int             downloadedBytes;
    /** 内容长度 */
    private int             contentLength;
    /** 下载文件的名字 */
    private String          fileName;

    /**
     * Wraps a code in a fresh Message and queues it, so the download thread can hand its UI work
     * to the main thread.
     */
    private void sendWhat(int what) {
        android.os.Message msg = new android.os.Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 记录启动次数，并执行更新检查
     */
    private void recordLaunchCount() {
        // The count is read, raised and stored again through MyApp; a stored 4 becomes 5.
        int count = app.getLaunchCount();
        count++;
        Log.d("TAXI_PASSENGER", "启动次数count:" + count);
        app.setLaunchCount(count);
        // 检查更新
        startUpdateCheck();
    }

    /**
     * 开始检查新版本
     *
     * @see CheckNewEditionTask
     */
    private void startUpdateCheck() {
        // 开启线程检查新版本
        new Thread(new CheckNewEditionTask(this)).start();
    }

    /**
     * 显示"是否重新下载"对话框：显示"需要重新下载"提示文本，提供"确定"和"下次"两个按钮
     * 
     * @see LoadRetryListener
     * @see LoadCloseListener
     */
    private void showRedownloadDialog() {
        // Built fresh each time it is shown: after failure code -1, or when code 2 arrives but
        // MyApp reports that the update APK was not downloaded.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.download_again_hint);
        // 设置对话框内容
        builder.setMessage(message);
        // 设置对话框标题
        builder.setTitle("重新下载提示");
        // 设置确定按钮监听器
        builder.setPositiveButton("确定", new LoadRetryListener(this));
        // 设置取消按钮监听器
        builder.setNegativeButton("下次", new LoadCloseListener(this));
        // 显示对话框
        builder.create().show();
    }

    /**
     * 显示"是否下载新版本"对话框：显示"有新版本"提示文本，提供"确定"和"下次"两个按钮
     *
     * @see LoadConfirmListener
     * @see LoadBackListener
     */
    private void showNewVersionDialog() {
        // Shown when code 16 reaches handleMessage.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.new_edition_hint);
        // 设置对话框内容
        builder.setMessage(message);
        // 设置对话框标题
        builder.setTitle("新版本提示");
        // 设置确定按钮监听器
        builder.setPositiveButton("确定", new LoadConfirmListener(this));
        // 设置取消按钮监听器
        builder.setNegativeButton("下次", new LoadBackListener(this));
        // 显示对话框
        builder.create().show();
    }

    /**
     * 开启下载新版本的线程
     */
    protected void startLoadThread() {
        // 开启线程下载新版本
        Thread downloadThread = new Thread(new NewestEditionDownloadTask(this));
        // The download runs on its own thread because downloadFile blocks on network reads, and
        // Android rejects network access on the main thread.
        downloadThread.start();
    }

    // 网络文件下载
    public void downloadFile(String fileUrl, String savePath) {
        // Blocks until the whole body is read, so it must be called off the main thread. Every
        // outcome is reported only through codes: 0 at the start, 1 after each chunk, 2 when done,
        // and -1 on a bad length or any IOException.
        try {
            // 取URL中的文件名
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            // Everything after the last slash is kept, so a URL ending in /dir/app.apk gives
            // app.apk. A URL with no slash gives lastIndexOf -1, so the whole string is kept.
            System.out.println("filename:" + fileName);
            URL url;
            // 网络文件地址
            url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            // getContentLength returns -1 when the server sends no length, and that counts as a
            // failure below.
            contentLength = conn.getContentLength();
            Log.i("value", "length = " + contentLength);
            // 内容长度无效则下载失败
            if (contentLength <= 0) {
                // Returns before any file is created or any progress dialog exists; handleMessage
                // therefore null-checks the dialog on -1.
                sendWhat(-1);
                return;
            }
            if (is != null) {
                File file = new File(savePath);
                // An existing file at savePath is truncated and overwritten.
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Reset before code 0 so that a retry starts counting from zero.
                downloadedBytes = 0;
                // Code 0 makes handleMessage create the progress dialog, with contentLength as its
                // maximum.
                sendWhat(0);
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadedBytes += len;
                    // One message is sent per read of up to 1024 bytes, so a 1,048,576-byte body
                    // sends at least 1024 progress messages.
                    sendWhat(1);
                }
                fos.close();
                // Sent only after the output stream is closed, so the installer started on code 2
                // sees the complete file.
                sendWhat(2);
                is.close();
            } else {
                sendWhat(-1);
            }
        } catch (IOException e) {
            // Any failure, including a failed connect, shows the redownload prompt through code
            // -1.
            sendWhat(-1);
            e.printStackTrace();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 检查该版本是否过期
     */
    public void checkDemoDate() {
        // An empty demo_date resource means there is no time limit. A set date must use the
        // yyyy-MM-dd pattern.
        try {
            Date currentDate = new Date();
            String strDate = getResources().getString(R.string.demo_date);
            if (strDate.length() > 0) {
                // 转换提供期限为Date类型
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The parsed date is midnight at the start of that day in the default time zone,
                // so the deadline already counts as passed during the deadline day itself.
                Date deadline = formatter.parse(strDate);
                if (deadline.before(currentDate)) {
                    // 如果提供期限在当前日期之前，说明期限已到
                    // 显示试用期已到的背景
                    loadLayout.setBackgroundResource(R.drawable.demo);
                } else {
                    // 没有过期，结束当前界面并启动Activity01
                    finish();
                    // finish is called before starting Activity01 so that the load screen does not
                    // stay on the back stack. The source_activity extra tells Activity01 where it
                    // was opened from.
                    Intent intent = new Intent(this, Activity01.class);
                    intent.putExtra("source_activity", ActivityLoad.class.getSimpleName());
                    startActivity(intent);
                }
            } else {
                // 没有设置期限，结束当前界面并启动Activity01
                finish();
                Intent intent = new Intent(this, Activity01.class);
                intent.putExtra("source_activity", ActivityLoad.class.getSimpleName());
                startActivity(intent);
            }
        } catch (ParseException e) {
            // An unparsable date is only logged, and the screen stays on the load layout with no
            // navigation.
            e.printStackTrace();
        }
    }

    /**
     * 处理下载及版本检查消息
     * 
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Code 16 offers the new edition, 28 runs the demo check, and -1, 0, 1 and 2 come from
        // downloadFile.
        switch (msg.what) {
        case 16:
            // 显示"新版本"对话框
            showNewVersionDialog();
            break;
        case 1:
            progressDialog.setProgress(downloadedBytes);
            // For example, 512000 bytes of 1024000 gives 50. contentLength is above zero here,
            // because downloadFile sends code 1 only after that check passes. The percent is only
            // printed.
            int percent = (downloadedBytes * 100) / contentLength;
            System.out.println(percent);
            break;
        case -1:
            // Code -1 can arrive before code 0 has created the dialog, for example after a bad
            // length or a failed connect.
            if (progressDialog != null) {
                progressDialog.dismiss(); // 结束掉进度条对话框
            }
            // 显示"是否重新下载"对话框
            showRedownloadDialog();
            break;
        case 0:
            app.showToast("开始下载");
            // 显示进度条
            progressDialog = new ProgressDialog(this);
            progressDialog.setMax(contentLength);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("下载进度");
            progressDialog.setCancelable(false);
            progressDialog.show();
            break;
        case 2:
            // The dialog exists here because downloadFile always sends 0 before 2.
            progressDialog.dismiss();
            // Installs only when MyApp confirms the APK is present; otherwise the user is offered
            // another download.
            if (app.isUpdateApkDownloaded()) {
                app.installApk();
            } else {
                showRedownloadDialog();
            }
            break;
        case 28:
            checkDemoDate();
            break;
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing in the
        // base class.
        return false;
    }

    /**
     * Activity创建回调
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Handler must exist before recordLaunchCount starts the check thread, because
        // background work reaches this screen through getHandler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load);
        loadLayout = (LinearLayout) findViewById(R.id.load_layout);
        // 获取全局数据操作类实例
        app = (MyApp) getApplication();
        // 初始化Handler
        handler = new Handler(this);
        // 记录启动次数
        recordLaunchCount();
    }

}
