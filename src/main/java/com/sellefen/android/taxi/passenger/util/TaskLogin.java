/*
 * Logs in with the phone number and password of app.getCurrentPassenger() and turns the server's
 * reply into a message code for ActivityLogining's handler. Each keyword reply maps to a fixed
 * code. Any other text is parsed as JSON into a Passenger, which is saved in the app object before
 * 701 is set. Network and other exceptions give 702, while a null body, "error" or bad JSON give
 * 703.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityLogining;
import com.sellefen.android.taxi.passenger.model.Passenger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 登录处理（向服务器提交手机号，密码，在服务器判断是否正确）
 * @category 1、线程被中断时不再请求
 * @category 2、服务器如果判断正确，返回的是json格式的字符串（否则是错误字符串）
 */
public class TaskLogin implements AppConstants,Runnable{
	Context context;
	ActivityLogining activity;
	MyApp app;
	public TaskLogin(Context context){
		this.context =context;
		// The context must be an ActivityLogining, whose handler receives the result.
		this.activity = (ActivityLogining) this.context;
		app = (MyApp) activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskLogin started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			HttpClient httpClient = new DefaultHttpClient(); //创建httpClient对象
			Passenger passenger = app.getCurrentPassenger();
			String urlString = context.getResources().getString(R.string.login_url);
			urlString += "?phone_num="+passenger.getPhoneNum()+"&password="+passenger.getPassword();
			Log.d("TAXI_PASSENGER","url:"+urlString.replaceAll("password=[^&]*", "password=***"));
			HttpPost httpPost = HttpUtil.postQuery(urlString);  
			Message msg = new Message();
			// Stays as the result when the body is null.
			msg.what = 703;  //登录失败
			try {
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				String responseText = httpClient.execute(httpPost,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				//服务器返回：forbidden、password_error、passenger_not_exists、error、acount_forbid_error 或 json格式的乘客信息
				//因为要进行判断，考虑去掉首尾空格是比较好的
				if (responseText != null) {
					// The checks below use exact equals, so without trimming "forbidden\n" would
					// fall through to JSON parsing and end as 703.
					String result = responseText.trim();
					// "forbidden" and "passenger_not_exists" both produce 707, so the handler
					// cannot tell them apart.
					if (result.equals("forbidden")) {
						msg.what = 707; 
					} else if (result.equals("password_error")) {
						msg.what = 706;
					} else if (result.equals("passenger_not_exists")) {
						msg.what = 707;
					} else if (result.equals("error")) {
						msg.what = 703; 
					}else if(result.equals("acount_forbid_error")){
						msg.what = 1709;
					}else {  //这说明就应该是json格式的字符串形式
						try {
							JSONObject jsonObject = new JSONObject(result);
							// If the Passenger constructor throws JSONException, nothing is saved
							// and the code is 703. Other exceptions from it or from savePassenger
							// reach the outer catch and give 702.
							Passenger loggedInPassenger = new Passenger(jsonObject);
							app.savePassenger(loggedInPassenger);
							// Set only after savePassenger returns, so a 701 message always means
							// the app already holds the new passenger.
							msg.what = 701;  //登录成功
						} catch (JSONException e) { //如果出现json格式的错误
							e.printStackTrace();
							msg.what = 703;  //登录失败
						}						
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				msg.what = 702;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 702;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 702;
			}finally{
				//发消息给activity去处理消息结果
				activity.getHandler().sendMessage(msg);
			}
		}
	}
}
