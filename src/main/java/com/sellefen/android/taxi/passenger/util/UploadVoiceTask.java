/*
 * Background job that uploads one recorded voice file as Base64 form data and reports to
 * ActivityFormClient's handler. run reads the file at path and posts the phone number, password
 * and encoded audio. Once a reply arrives, the message's bundle carries the path and index. It is
 * sent from finally with what 8 when the reply starts with "ok", and stays 9 otherwise, including
 * when a step throws.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.model.Passenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class UploadVoiceTask implements AppConstants, Runnable {

	/**
	 * Log tag derived from this class by LogTag. All logging here uses it instead of the shared
	 * literal the other tasks use.
	 */
	private static final String TAG = LogTag.getLogTag(UploadVoiceTask.class);
	Context context;
	Activity activity;
	MyApp app;
	String path;
	/** 发送录音的背景的下标，方便向服务器发送成功后改变录音的背景颜色 **/
	int index;

	public UploadVoiceTask(Context context, String path, int index) {
		this.context = context;
		this.activity = (Activity) context;
		app = (MyApp) activity.getApplication();
		this.path = path;
		this.index = index;
		Log.d(TAG, "Thread TaskUploadVoice started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {

			Message msg = new Message();
			msg.what = 9;
			try {
				FileInputStream inputStream = new FileInputStream(new File(path));
				byte[] voiceBytes = HttpUtil.readStream(inputStream);
				byte[] encodedVoice = Base64.encode(voiceBytes, Base64.DEFAULT);
				
				String serverUrl = activity.getResources().getString(R.string.upload_voice_url);
				Log.d(TAG, "url:" + serverUrl);
				Passenger passenger = app.getCurrentPassenger();
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", passenger.getPhoneNum());
				params.put("password", passenger.getPassword());
				params.put("voice_value", new String(encodedVoice));
				String result = HttpUtil.postFormOrError(serverUrl, params, "utf-8");
				Log.i(TAG,"服务器返回结果----rs:" + result);
				
				Bundle bundle = new Bundle();
				bundle.putString("path", path);
				// The message field is set only when the reply splits into exactly two parts:
				// "ok@v12" gives "--*v12.amr", while "ok@a@b" or "fail" leave it unset.
				if (result.split("@").length == 2) {
					bundle.putString("message", "--*" + result.split("@")[1] + ".amr");
				}
				bundle.putInt("index", index);
				msg.setData(bundle);
				if (result.startsWith("ok")) {
					msg.what = 8;
					Log.i(TAG, "--------- 上传成功 ------" + result.split("@")[1] + "-----------");
				} else {
					Log.i(TAG, "--------- 上传失败 --------");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				((ActivityFormClient) activity).handler.sendMessage(msg);
			}
		}
	}

}
