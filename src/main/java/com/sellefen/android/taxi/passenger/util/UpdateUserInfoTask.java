/*
 * Background job that uploads the passenger's edited profile as a form post, optionally with a
 * Base64 avatar. The constructor takes the contact field array from the app. run reads the avatar
 * file at index 5 if one is set, maps the other indices to form fields and posts them, logging
 * only success. No result reaches the UI, and every exception is caught and printed.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityAccount;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传更新用户信息
 */
public class UpdateUserInfoTask implements AppConstants, Runnable {
	private Context context = null;
	private MyApp app;
	private ActivityAccount accountActivity;
	private String[] userInfo;

	public UpdateUserInfoTask(Context context) {
		this.context = context;
		accountActivity = (ActivityAccount) this.context;
		app = (MyApp) accountActivity.getApplication();
		userInfo = app.getContactFields();//全局变量中获取用户信息
		Log.d("TAXI_PASSENGER", "Thread TaskRegister started...");
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		try {
			if (!isInterrupted) {
	
				byte[] newImgs  = null;
				// A null or empty avatar path skips both the file read here and the image fields
				// below, so the profile is sent without a picture.
				String filePath=userInfo[5];
				//将头像转换为字节方式
				if (filePath!=null&&!filePath.equals("")) {
					FileInputStream imageStream = new FileInputStream(filePath);
					byte[] imgs = HttpUtil.readStream(imageStream);
					newImgs = Base64.encode(imgs, Base64.DEFAULT);
				}
				String serverUrl = app.getResources().getString(
						R.string.update_passenger_url);
				
				Log.d("TAXI_PASSENGER", "url:" + serverUrl);
				
				// Weixin and label fields that still hold their hint text are sent as empty
				// strings, so placeholder text is not stored as real values.
				Map<String,String> params=new HashMap<String,String>();
				//乘客ID
				params.put("passenger_id", new StringBuilder().append(app.getPassengerId()).toString());
				//乘客昵称
				params.put("real_name", userInfo[0]);
				//乘客电话
				params.put("phone_num", userInfo[1]);
				//密码
				params.put("password", Md5.md5(userInfo[2]));
				//乘客类型
				params.put("type", userInfo[3]);
				//微信
				params.put("weixin", userInfo[6].equals(app.getResources().getString(R.string.weixin_hint))?"":userInfo[6]);
				//乘客标识
				params.put("label", userInfo[4].equals(app.getResources().getString(R.string.label_hint))?"":userInfo[4]);
				// image_type is everything after the first dot in the path: "head.png" gives
				// "png", but "a.b.png" gives "b.png".
				if (filePath!=null&&!filePath.equals("")) {
					//头像图片类型
					params.put("image_type", filePath.substring(filePath.indexOf(".") + 1));//第一个"."之后的部分
					//头像转换为字节
					params.put("image", new String(newImgs));
				}
				//发送请求
				boolean ok = HttpUtil.postFormCheckOk(serverUrl, params, "utf-8");
				if (ok) {
					Log.i("TAXI_PASSENGER", "update user info success");
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
