/*
 * Compares the installed app's version code with the one the server reports and tells the calling
 * screen whether an update exists. The constructor reads the local version and clears the remote
 * MD5 held in MyApp. run then requests the server value; when it is newer, run stores the MD5 from
 * the reply in MyApp. The result goes to the handler of whichever of Activity01, ActivityHelp or
 * ActivityLoad was passed as the context.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityHelp;
import com.sellefen.android.taxi.passenger.activity.ActivityLoad;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * To check whether the edition of current APP is the latest or not.
 */
public class CheckNewEditionTask implements Runnable, AppConstants {

	Context context;
	MyApp app;

	/**
	 * Stays 0 when the package lookup fails; run then never reports 16 or 28, only 15.
	 */
	int versionCode = 0;

	/**
	 * The constructor of CheckNewEditionTask.
	 * 
	 * @param context
	 *            The context of Activity01, ActivityHelp or ActivityLoad.
	 */
	public CheckNewEditionTask(Context context) {
		this.context = context;
		this.app = (MyApp) ((Activity) this.context).getApplication();
		// Cleared first so that an MD5 from an earlier check is not left behind when this check
		// finds no update.
		app.setRemoteMd5(null);
		try {
			PackageManager packageManager = this.app.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.app.getPackageName(),
					PackageManager.GET_SIGNATURES);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			Log.d("TAXI_PASSENGER", "获取本版本号出错！");
		}
		Log.d("TAXI_PASSENGER", "Thread ChkNewEditionTask started...");
	}

	@Override
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		HttpClient httpClient = new DefaultHttpClient();

		String url = context.getResources().getString(R.string.chk_new_edition_url);

		url += "?apn_user_username=" + app.generateUniqueUsername();

		Log.d("TAXI_PASSENGER", "url:" + url);
		HttpGet httpGet = new HttpGet(url);

		Message msg = new Message();
		// 15: error, 16: new edition existed, 28: no new edition
		msg.what = 15;

		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseText = httpClient.execute(httpGet, responseHandler);

			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			System.out.println("----------------------");

			if (responseText != null) {
				// A reply of "error" skips parsing and leaves 15.
				if (!responseText.equals("error")) {
					// The reply is read as "version,md5". For example, "42,abc" with a local code
					// of 40 gives 42 > 40, stores "abc" and sends 16, while "40,abc" sends 28. A
					// non-numeric first field, or a newer version with no comma, throws, is caught
					// below and leaves 15.
					String[] array = responseText.trim().split(",");
					int newVersionCode = Integer.parseInt(array[0]);
					if (versionCode != 0) {
						if (newVersionCode > versionCode) {
							// has new version
							Log.d("TAXI_PASSENGER", "array[1]:" + array[1]);
							app.setRemoteMd5(array[1]);
							msg.what = 16;
						} else if (newVersionCode <= versionCode) {
							// no new version
							msg.what = 28;
						}
					}
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Tries each supported activity type in turn; a context that is none of the three
			// throws ClassCastException out of run.
			try {
				((Activity01) context).getHandler().sendMessage(msg);
			} catch (ClassCastException e) {
				try {
					((ActivityHelp) context).getHandler().sendMessage(msg);
				} catch (ClassCastException e1) {
					((ActivityLoad) context).getHandler().sendMessage(msg);
				}
			}
		}
	}
}
