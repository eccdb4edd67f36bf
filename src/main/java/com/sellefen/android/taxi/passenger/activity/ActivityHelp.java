/*
 * Settings screen that shows the current passenger's phone number and VIP mark and wires each menu
 * row to its own listener class. It also runs the update flow: a CheckNewEditionTask thread checks
 * for a new version alongside a cancelable checking dialog and a 15-second Timer task, and
 * downloadFile streams the update to a file. Both report back only through sendMessage, so
 * handleMessage does all dialog work on the handler's thread. It shows version-check results or
 * drives the download progress dialog, then installs the APK once the application reports it
 * downloaded.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CheckNewEditionTask;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class ActivityHelp extends Activity implements Handler.Callback,AppConstants{
	private Handler handler;
	MyApp app;
	private Button btnBack;
	private TextView titleText;
	private TextView phoneText;
	private TextView vipText;
	private LinearLayout btnProfile;
	private LinearLayout btnRank;
	private LinearLayout btnGuide;
	private LinearLayout btnChkNewEdition;
	private LinearLayout btnAbout;
	private LinearLayout btnFeedback;
	private LinearLayout btnCollect;
	private LinearLayout btnClose;
	private LinearLayout btnLogout;
	private LinearLayout btnReservation;
	private ProgressDialog checkingDialog;
	
	protected void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
	/**
	 * Wraps a code in a Message so worker threads can hand UI work to the handler built in
	 * onCreate; calling this before onCreate would hit a null handler.
	 */
	private void sendMessage(int code){
		Message msg=new Message();
		msg.what=code;
		handler.sendMessage(msg);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		app=(MyApp)getApplication();
		handler=new Handler(this);
		initViews();
		
		titleText.setText(getResources().getString(R.string.settings));
		setClickListeners();
	}
	private void setClickListeners(){
		btnClose.setOnClickListener(new HelpCloseClickListener(this));
		btnBack.setOnClickListener(new HelpBackClickListener(this));
		btnProfile.setOnClickListener(new HelpProfileClickListener(this));
		btnRank.setOnClickListener(new HelpRankClickListener(this));
		btnGuide.setOnClickListener(new HelpEmptyClickListener(this));
		btnAbout.setOnClickListener(new HelpAboutClickListener(this));
		btnFeedback.setOnClickListener(new HelpServiceChatClickListener(this));
		btnChkNewEdition.setOnClickListener(new HelpCheckEditionClickListener(this));
		btnCollect.setOnClickListener(new HelpCollectClickListener(this));
		btnReservation.setOnClickListener(new HelpReservationClickListener(this));
		btnLogout.setOnClickListener(new HelpLogoutClickListener(this));
	}
	/**
	 * Requires getCurrentPassenger to return a passenger; the phone text keeps its layout default
	 * when no number is stored.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title);
		btnBack = (Button) findViewById(R.id.btn);	
		btnProfile = (LinearLayout) findViewById(R.id.btn_account);
		btnRank = (LinearLayout) findViewById(R.id.btn_share);
		btnGuide = (LinearLayout) findViewById(R.id.btn_guide);
		btnAbout = (LinearLayout) findViewById(R.id.btn_about);
		btnAbout.setVisibility(View.GONE);
		btnFeedback = (LinearLayout) findViewById(R.id.btn_feedback);
		btnCollect = (LinearLayout) findViewById(R.id.btn_system_news);
		btnChkNewEdition = (LinearLayout) findViewById(R.id.btn_chk_new_edition);
		btnClose = (LinearLayout) findViewById(R.id.back_layout);
		btnLogout=(LinearLayout)findViewById(R.id.logoutLayout);
		btnReservation=(LinearLayout)findViewById(R.id.reserveOrderLayout);
		phoneText=(TextView)findViewById(R.id.phoneNumText);
		vipText=(TextView)findViewById(R.id.vipText);
		Passenger passenger = app.getCurrentPassenger();
		if(passenger.getPhoneNum()!=null){
			phoneText.setText(passenger.getPhoneNum());
		}
		if(passenger.getVip()){
			vipText.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE, unlike GONE, keeps the label's space so the row layout does not shift.
			vipText.setVisibility(View.INVISIBLE);	
		}
	}
	private ProgressDialog downloadDialog;
	/**
	 * 显示重新下载对话框
	 */
	private void showRedownloadDialog() {
		// Shown after a failed or unconfirmed download; listener classes given this activity
		// handle the confirm and dismiss buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.download_again_hint));
		builder.setTitle("重新下载提示");
		// 更新
		builder.setPositiveButton("确定", new HelpRedownloadConfirmListener(this));
		// 稍后更新
		builder.setNegativeButton("下次", new HelpDialogDismissListener(this));
		builder.create().show();
	}

	private void showNewEditionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.new_edition_hint));
		builder.setTitle("新版本提示");
		// 更新
		builder.setPositiveButton("确定", new HelpNewEditionConfirmListener(this));
		// 稍后更新
		builder.setNegativeButton("下次", new HelpDialogCloseListener(this));
		builder.create().show();
	}

	/**
	 * Only starts the check; the thread reports its outcome as handler messages, which
	 * handleMessage turns into dialogs.
	 */
	protected void startCheckEdition() {
		new Thread(new CheckNewEditionTask(this)).start();
	}

    /**
     * Content length of the last connection, which serves as both the dialog maximum and the
     * divisor for the progress percent.
     */
    private int fileLength; // 文件大小    
    private String fileName; //文件名
    private int downloadedBytes; //已下载字节数
	/**
	 * Blocking network and file I/O, so it belongs on a worker thread; progress is shared through
	 * fileLength and downloadedBytes, which handleMessage reads later.
	 */
	public void downloadFile(final String from, String to) {		
		try {
			// Keeps the text after the last slash, so "dl/v2/app.apk" gives "app.apk"; with no
			// slash, lastIndexOf returns -1 and the whole string is kept.
			fileName = from.substring(from.lastIndexOf("/") + 1);
			System.out.println("filename:" + fileName);
			URL url = new URL(from);     
            URLConnection conn = url.openConnection();     
            conn.connect();     
            InputStream inStream = conn.getInputStream();     
            fileLength = conn.getContentLength();       
            Log.i("value", "length = " + fileLength);
            // An unknown length, reported as -1, counts as a failure, so the progress dialog never
            // gets a zero maximum and the percent division in handleMessage never divides by zero.
            if(fileLength<=0){
            	Log.d("TAXI_PASSENGER","无法获知文件大小"); 
            	sendMessage(-1231);
            }else if (inStream != null) {
				File file = new File(to);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				this.downloadedBytes = 0;
				int length=0;
				// Sent before the first read so the dialog exists before any progress message
				// arrives, since the handler processes messages in order.
				sendMessage(1230);
				while ((length= inStream.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
					this.downloadedBytes += length;
					// One message per chunk of up to 1024 bytes; the handler reads downloadedBytes
					// when it runs, so the bar may jump past intermediate values.
					sendMessage(1231);
				}
				fos.close();
				sendMessage(1232);
				inStream.close();
			}else{
				 Log.d("TAXI_PASSENGER","stream is null");
				 sendMessage(-1231);
			}
		} catch (IOException e) {
			// Any I/O failure, including a failed connect, ends in the redownload dialog.
			sendMessage(-1231);
			e.printStackTrace();
		}
	}
	protected void showCheckingDialog() {
		// Cancelling any earlier dialog first keeps only one checking dialog open.
		this.cancelCheckingDialog();
		checkingDialog=ProgressDialog.show(this, null, "正在检查新版本...");
		checkingDialog.setCancelable(true);
		checkingDialog.setOnCancelListener(new HelpDialogCancelListener(this));
	}
	private void cancelCheckingDialog() {
		if(checkingDialog!=null){
			checkingDialog.cancel();
			checkingDialog=null;
		}
	}	
	/***
	 * 设置超时时间
	 */
	protected void scheduleTimeout() {
		// The task runs once on the Timer's own thread after 15,000 ms, whatever the outcome of
		// the check.
		new Timer().schedule(new HelpCheckTimeoutTask(this), 15 * 1000);
	}
	public Handler getHandler() {
		return handler;
	}
	protected void startDownload() {
		 Thread downLoadThread=new Thread(new HelpUpdateDownloadRunnable(this));     
         downLoadThread.start();  
	}
	boolean messagesMuted=false;
	@Override
	public boolean handleMessage(Message msg) {
		// Every message, download ones included, clears the checking dialog; cancelCheckingDialog
		// does nothing when no dialog is open.
		cancelCheckingDialog();
		switch(msg.what){
		case 1230: // download started
			app.showToast("开始下载");
			downloadDialog=new ProgressDialog(this);
			downloadDialog.setMax(fileLength);
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);     
			downloadDialog.setTitle("下载进度");
			downloadDialog.setCancelable(false);
			downloadDialog.show();
			break;
		case 1231: // download progress
			downloadDialog.setProgress(downloadedBytes);
			// Integer percent, so 512000 of 2048000 bytes gives 25; it is only printed.
			int percent=(downloadedBytes*100)/fileLength;  
			System.out.println(percent);  
			break;
		case -1231: // download failed
			if(downloadDialog!=null)downloadDialog.dismiss();
			this.showRedownloadDialog();
			break;
		case 1232: // download finished
			downloadDialog.dismiss();
			// Completion alone is not enough; the application decides whether the file counts as
			// downloaded before installing it.
			if(app.isUpdateApkDownloaded()){
				app.installApk();
			}else{
				this.showRedownloadDialog();
			}
			break;
		case 28:
			// While messagesMuted is true the version-check codes are dropped, but the download
			// codes still act.
			if(messagesMuted)return false;
			app.showAlertDialog("你的版本已经是最新版。");
			break;
		case 16:
			if(messagesMuted)return false;
			showNewEditionDialog();
			break;
		case 15:
			if(messagesMuted)return false;
			app.showAlertDialog("检查新版本失败，请稍候再试！");
			break;
		case 27:
			if(messagesMuted)return false;
			app.showAlertDialog("网络连接不可用！");
			break;
		}
		return false;
	}
}
