/*
 * Looks up another user by phone number and saves what the server returns as a contact in the app
 * object; no screen is told the result. The POST URL carries the looked-up number, a one-letter
 * user type, and the current passenger's id, phone number and password. Only a reply of exactly
 * four comma-separated fields with a numeric first field above zero is kept. Any other reply, and
 * any exception, is only logged.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class TaskGetChattingUserInfo implements AppConstants,Runnable{
	private static final String TAG = LogTag.getLogTag(TaskGetChattingUserInfo.class);
	private Context context;
	private String phoneNum;
	private String userType ;  //司机为"2"，其余按乘客处理
	private MyApp app;
	public TaskGetChattingUserInfo(Context context, String phoneNum, String userType){
		this.context =context;
		this.phoneNum = phoneNum;
		this.userType = userType; 
		// Uses the application context, so any Context type works here.
		app = (MyApp) context.getApplicationContext();
		Log.d("TAXI_PASSENGER", "Thread TaskGetChattingUserInfo started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			//step1 获取自身信息
			Passenger passenger = app.getCurrentPassenger();
			//step2 url
			HttpClient httpClient = new DefaultHttpClient(); //创建httpClient对象
			String urlString = context.getResources().getString(R.string.get_user_id_from_phone_num_url);
			urlString += "?user_phone_num="+phoneNum;
			// "2" becomes "d" and every other value becomes "p"; a null userType throws
			// NullPointerException before any request is made.
			urlString += "&user_type="+(this.userType.equals("2")?"d":"p");
			//添加自身信息参数
			urlString += "&passenger_id="+app.getPassengerId();
			urlString += "&phone_num="+passenger.getPhoneNum()+"&password="+passenger.getPassword();
			// The regex replaces everything from password= up to the next & in the logged copy
			// only.
			Log.d("TAXI_PASSENGER","url:"+urlString.replaceAll("password=[^&]*", "password=***"));
			HttpPost request = HttpUtil.postQuery(urlString);  //create a POST request
			try {
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				String responseText = httpClient.execute(request,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				if (responseText != null) {
					String[] result = responseText.trim().split(",");
					String regex = "[0-9]+";        //如果是数字，则为正确
					Pattern pattern = Pattern.compile(regex);
					// Example: "12,1,nick,m" passes, with four fields and a digit-only first
					// field; "0,1,nick,m" passes here but is dropped by the check below.
					if(result!=null && result.length==4 && result[0]!=null && result[1]!=null &&result[2]!=null &&pattern.matcher(result[0]).matches()){
						// The regex allows digits only, but a digit string too long for an int
						// makes parseInt throw, which the generic catch logs.
						int userId = Integer.parseInt(result[0]);
						if(userId > 0){   //如果存在用户,则保存id,头像类型，name,昵称
							String userIdText = result[0];
							String userImageType  = result[1];
							String nickname  = result[2];
							String contactPhone  = phoneNum;
							String gender = result[3];
							// The saved type is the constructor's value, not the letter sent, and
							// the contact phone is the queried number rather than anything from
							// the reply.
							app.saveContactUser(userIdText, this.userType, nickname, gender, contactPhone, userImageType);
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
