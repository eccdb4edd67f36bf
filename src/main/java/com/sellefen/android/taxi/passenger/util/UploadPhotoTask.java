/*
 * Background job that uploads one picture from a file path as Base64 form data and reports the
 * outcome to ActivityFormClient's handler. run reads the file and posts the phone number,
 * password, encoded image and photo type. It expects a reply of the form ok@name. On success it
 * sends what 18 with index, photoName and a --# message; otherwise it sends what 7 with only the
 * index.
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

public class UploadPhotoTask implements AppConstants, Runnable {
	Context context;
	Activity activity;
	MyApp app;
	String path;//路径
	String photoType;
	String photoName;
	/** 发送图片的缩略图的下标，方便传送成功后改变图片的背景颜色 **/
	int index;

	public UploadPhotoTask(Context context, String path, String photoType,String photoName, int index) {
		this.context = context;
		this.activity = (Activity) context;
		app = (MyApp) activity.getApplication();
		this.path = path;
		this.index = index;
		this.photoType = photoType;
		this.photoName = photoName;
		System.out.println("UploadPhotoTask===");
		Log.d("TAXI_PASSENGER", "Thread UploadPhotoTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {

			// what starts at 0 and stays 0 if reading the file or posting throws before the result
			// is checked.
			Message msg = new Message();
			try {
				FileInputStream inputStream = new FileInputStream(new File(path));
				//将图片转化为byte数组
				byte[] imageBytes = HttpUtil.readStream(inputStream);
				//将图片数组进行Base64编码
				byte[] encodedImage = Base64.encode(imageBytes, Base64.DEFAULT);
				
				String serverUrl = activity.getResources().getString(
						R.string.upload_photo_url);
				Log.d("TAXI_PASSENGER", "url:" + serverUrl);
				System.out.println("url==="+serverUrl);
				//创建请求参数的MAP
				Map<String, String> params = new HashMap<String, String>();
				Passenger passenger = app
						.getCurrentPassenger();
				params.put("tel", passenger.getPhoneNum());//手机号
				// The password is sent exactly as the Passenger returns it. Unlike the vote and
				// history tasks, it is not passed through Md5 here.
				params.put("password", passenger.getPassword());//密码
				params.put("photo_value", new String(encodedImage));//图片数组字符串
				params.put("photo_type", photoType);//图片类型
				Bundle bundle = new Bundle();
				String result =  HttpUtil.postFormOrError(serverUrl, params, "utf-8");
				//判断结果是否以ok开头
				if (result.startsWith("ok")) {
					//图片上传成功
					msg.what = 18;
					String[] photoMessage = result.split("@");
					bundle.putInt("index", index);
					bundle.putString("photoName", photoName);
					// For "ok@abc" the receiver gets the message "--#abc". Only the part between
					// the first and second @ is taken.
					bundle.putString("message", "--#" + photoMessage[1]);
					msg.setData(bundle);
					
				} else {
					bundle.putInt("index", index);
					msg.what = 7;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Exceptions from the cast or the send in finally are swallowed, so a failed
				// report produces no trace.
				try {
					((ActivityFormClient) activity).handler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		}
	}

}
