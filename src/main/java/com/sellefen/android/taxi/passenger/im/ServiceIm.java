/*
 * Background service that keeps an XMPP chat login and shows ride notices over other apps. Each
 * onStartCommand starts a LoginThread. handleMessage acts on code 221 by rebuilding the chat setup
 * through ConnectionSetupRunnable. It acts on code 222 by closing the connection and starting the
 * shared ReLoginThread when no user is logged in. showNotice puts a ride overlay into the app's
 * window manager, plays a sound and wakes the screen. onCreate prepares the handler, connection
 * listener, relogin thread and the app's default avatar before any start command is handled.
 */
package com.sellefen.android.taxi.passenger.im;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;
import com.sellefen.android.taxi.passenger.util.UserKeys;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceIm extends Service implements Handler.Callback, AppConstants {
	static final String TAG = LogTag.getLogTag(ServiceIm.class);

	ChatManagerListener chatListener;

	Handler handler;

	ChatManager chatManager;

	/**
	 * A Thread can be started only once, so startReLoginThread swaps this for a new ReLoginThread
	 * after the old one has finished.
	 */
	private Thread loginThread;

	/**
	 * Looks up the user id in "contact_user" by phone number and user type. When several rows
	 * match, the last one read wins; with no match or on an error it returns 0.
	 */
	int findContactId(String username, String userType) {
		SQLiteDatabase db = null;
		ImDatabaseHelper helper = null;
		Cursor cursor = null;
		int userId = 0;
		try {
			helper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			db = helper.getReadableDatabase();
			cursor = db.query("contact_user", new String[] { UserKeys.userIdKey },
					UserKeys.phoneNumKey + "=? and " + UserKeys.userTypeKey
							+ " = ?", new String[] { username, userType },
					null, null, null);

			while (cursor.moveToNext()) {
				userId = cursor.getInt(cursor.getColumnIndex(UserKeys.userIdKey));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();
		}

		return userId;
	}

	/**
	 * Application context set in onCreate. showNotice inflates its layout through it, and
	 * wakeScreen gets system services through it.
	 */
	Context context;


	/**
	 * account needs at least 6 fields with account[5] non-null. A non-empty account[5] is read as
	 * an image file path. When empty, the default avatar is male or female depending on
	 * TagUtils.isMaleCode(account[3]).
	 */
	private void setupAvatar() {
		String[] account = app.getContactFields();
		if (account[5].equals("")) { // 设置我的聊天头像
			if (TagUtils.isMaleCode(account[3])) {
				app.setDefaultDrawable(getResources().getDrawable(
						R.drawable.male));
			} else {
				app.setDefaultDrawable(getResources().getDrawable(
						R.drawable.female));
			}
		} else {
			Log.d("TAXI_PASSENGER", "----------account[5]:" + account[5]);
			// decodeFile returns null when the file cannot be decoded. The drawable stored here is
			// the one ActivityMsgRecord reads through getDefaultDrawable.
			Bitmap bm = BitmapFactory.decodeFile(account[5]);
			app.setDefaultDrawable(new BitmapDrawable(bm));
		}
		Log.i(TAG, "------------ 成功设置我的聊天头像 -----------");
	}

	ConnectionListener connectionListener;

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	/**
	 * Single overlay container reused for each notice; noticeShowing tells whether it is currently
	 * attached to the window manager.
	 */
	LinearLayout noticeLayout;
	boolean noticeShowing = false;

	/**
	 * Ride JSON waiting for a MSG_SHOW_NOTICE message; handleMessage shows it once and then clears
	 * it.
	 */
	String pendingNotice;
	static final int MSG_SHOW_NOTICE = 100;

	public void showNotice(String rideJson, int soundId) {

		// An overlay that is still attached is removed and emptied first, so only one notice is on
		// screen at a time.
		if (noticeLayout == null) {
			noticeLayout = new LinearLayout(this);
		} else {
			if (noticeShowing) {
				app.windowManager.removeView(noticeLayout);
				noticeLayout.removeAllViews();
				noticeShowing = false;
			}
		}
		View notice = LayoutInflater.from(context)
				.inflate(R.layout.notice_driver_apply, null);
		LinearLayout sendTimeLayout = (LinearLayout) notice
				.findViewById(R.id.sendTimeLayout);
		TextView noticeTitleText = (TextView) notice
				.findViewById(R.id.noticeTitleText);
		TextView sendTimeText = (TextView) notice
				.findViewById(R.id.sendTimeText);
		TextView fromAddressText = (TextView) notice
				.findViewById(R.id.startAddrText);
		TextView messageText = (TextView) notice.findViewById(R.id.messageText);
		TextView driverNameText = (TextView) notice
				.findViewById(R.id.driverNameText);

		Button detailBtn = (Button) notice.findViewById(R.id.detailBtn);
		Button closeBtn = (Button) notice.findViewById(R.id.closeBtn);

		Ride order = null;
		JSONObject result;
		// If the JSON cannot be parsed, the method returns before any sound, listener or overlay
		// is set up; any earlier overlay has already been removed.
		try {
			result = new JSONObject(rideJson);
			System.out.println("valueStr:" + rideJson);
			if (result != null) {
				order = new Ride(result);
				if (order != null) {
					sendTimeText.setText(order.getUseTime());
					sendTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					messageText.setText(order.getMessage());
					fromAddressText.setText(order.getFromAddr());

					if (order.getDriver() != null) {
						driverNameText.setText(order.getDriver().getRealName());
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// The driver is cleared after its name has been shown, so OrderDetailClickListener
		// receives the ride without driver data.
		order.setDriver((DriverInfo) null);
		detailBtn.setOnClickListener(new OrderDetailClickListener(this, order));
		closeBtn.setOnClickListener(new HideOverlayClickListener(this));

		// SoundPool.play: soundId is a loaded sound id, played at full left and right volume,
		// priority 0, no loop, normal rate.
		if (app.noticeSoundPool != null) {
			app.noticeSoundPool.play(soundId, 1, 1, 0, 0, 1);
		}

		noticeLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		noticeLayout.setGravity(Gravity.CENTER);
		noticeLayout.setBackgroundColor(Color.parseColor("#aa000000"));

		noticeLayout.addView(notice);
		// windowManager and layoutParams are set up by initWindowParams when the first notice
		// needs them.
		if (app.windowManager == null) {
			app.initWindowParams();
		}
		app.windowManager.addView(noticeLayout, app.layoutParams);
		noticeShowing = true;
		wakeScreen();
	}

	public Handler getHandler() {
		return handler;
	}

	public void startReLoginThread() {

		// Needs loginThread to be non-null, which onCreate ensures. Only a thread that is not
		// alive is started; a finished one throws IllegalThreadStateException and is replaced by a
		// fresh ReLoginThread.
		synchronized (loginThread) {
			if (!loginThread.isAlive()) { // 避免线程重复启动
				try {
					loginThread.start();
				} catch (IllegalThreadStateException e) {
					Log.i(TAG, "线程重复 start ，忽略");
					loginThread = new ReLoginThread(this);
					loginThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/* 登录 */
	protected void loginIm() {
		Log.i(TAG, "---loginInstantMessenger()-------");
		// A new LoginThread is started on every call.
		new LoginThread(this).start();
	}

	/**
	 * 重置登录
	 * **/
	protected void resetLogin() {
		// chatManager is dropped before ConnectionSetupRunnable runs on its own thread, away from
		// the main thread.
		chatManager = null;

		Thread connectionSetup = new Thread(new ConnectionSetupRunnable(this));
		connectionSetup.start();
	}

	/**
	 * Both notify methods send an action-only broadcast with no extras.
	 */
	public void notifyNewMessage() {
		Intent i = new Intent(
				"com.sellefen.android.taxi.passenger.action.receiver_new_message");
		sendBroadcast(i);
	}

	public void notifyChatListUpdate() {
		Intent i = new Intent(
				"com.sellefen.android.taxi.passenger.action.update_chat_list");
		sendBroadcast(i);
	}

	/** Disabled while a notice shows; closing the notice enables it again. */
	KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Lifts the keyguard and briefly takes a wake lock with ACQUIRE_CAUSES_WAKEUP, so the screen
	 * turns on for the overlay just added. The wake lock is released at once.
	 */
	public void wakeScreen() {
		System.out.println("=====keyguardManagerOpen");
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// Created once and reused, so every call disables the same lock.
		if (keyguardLock == null)
			keyguardLock = keyguardManager.newKeyguardLock("unLock");
		keyguardLock.disableKeyguard();

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// 得到WakeLock
		PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_DIM_WAKE_LOCK),
				"bright");

		// 唤醒屏幕
		wl.acquire();
		// 释放
		wl.release();
	}

	MyApp app;

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		case 221:
			System.out.println("----- LoginInstantMessenger.OK ----------");
			resetLogin();
			break;

		case 222:
			System.out.println("----- LoginInstantMessenger.ERROR ----------");
			XmppConnectionHolder.closeConnection();
			Log.i(TAG, "---loginInstantMessenger Result:ERROR---");

			// Once the connection is closed, a null user means there is no session, so the relogin
			// thread is started.
			if (XmppConnectionHolder.getConnection().getUser() == null) {
				startReLoginThread();
			}
			break;
		case MSG_SHOW_NOTICE:

			// With nothing pending, this case falls into default and does nothing.
			if (pendingNotice != null) {
				showNotice(pendingNotice, app.soundId);
				pendingNotice = null;
				break;
			}
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "----ServiceIm 启动-----");
		// app and context are assigned first because setupAvatar, ImConnectionListener, showNotice
		// and wakeScreen use them.
		app = (MyApp) getApplication();

		context = getApplicationContext();
		handler = new Handler(this);
		connectionListener = new ImConnectionListener(this, app);
		// Created here but not started; startReLoginThread starts it.
		loginThread = new ReLoginThread(this);
		setupAvatar();

	}

	@Override
	public void onDestroy() {

		XmppConnectionHolder.closeConnection();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("TAXI_PASSENGER", "-----------------ServiceIm  onStartCommand()");
		loginIm();

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand and the login again.
		return START_STICKY;
	}

}
