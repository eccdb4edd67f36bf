/*
 * Fetches one phone number with an HTTP GET to a URL held in string resources and reports the
 * outcome to the screen that started the task. The constructor only stores the context and the
 * application object, and run does the request on whatever thread runs it. Once the request
 * starts, the finally block always sends one message: 501 with the trimmed number in the bundle,
 * 502 when no body came back, or 503 when the request threw.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityLogin;
import com.sellefen.android.taxi.passenger.activity.ActivityRegister;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @function 从服务器获取找回密码用的手机号码，结果发给登录或注册界面
 * @category 线程被中断时不再请求
 */
public class TaskFindPasswordPhoneNum implements AppConstants,Runnable{
	Context context;
	MyApp app;
	public TaskFindPasswordPhoneNum(Context context){
		this.context =context;
		// The cast requires an Activity context; any other Context makes the constructor throw
		// ClassCastException.
		app = (MyApp) ((Activity) context).getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskFindPasswordPhoneNum started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			HttpClient httpClient = new DefaultHttpClient(); //创建httpClient对象
			String urlString = context.getResources().getString(R.string.find_password_phone_num_url);
			Log.d("TAXI_PASSENGER","url:"+urlString);
			HttpGet httpGet = new HttpGet(urlString);  //create a get request
			Message msg = new Message();
			// Starts as the failure code, so a null body keeps 502 unless an exception replaces it
			// with 503.
			msg.what = 502;  //获取失败
			try {
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body as a string and throws for statuses of 300
				// and above, so those end in the catch blocks with 503.
				String responseText = httpClient.execute(httpGet,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				if (responseText != null) {
					// Trimming drops surrounding whitespace and line breaks, so a body of
					// "12345\n" is stored as "12345".
					String findPasswordPhoneNum = responseText.trim();
					msg.what = 501;
					Bundle findPasswordPhoneNumBndl = new Bundle();
					findPasswordPhoneNumBndl.putString("find_password_phone_num", findPasswordPhoneNum);
					msg.setData(findPasswordPhoneNumBndl);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				msg.what = 503;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 503;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 503;
			}finally{
				//发消息给登录界面，不是登录界面时发给注册界面
				try{
					((ActivityLogin) context).getHandler().sendMessage(msg);
				} catch(ClassCastException e){
					((ActivityRegister) context).getHandler().sendMessage(msg);
				}
			}
		}
	}
}
