/*
 * Loads the current passenger's car friends in the background: doInBackground calls loadFriends,
 * which rebuilds activity.friends from a server JSON array and saves each friend as a contact
 * through the app. Every outcome is reported to the activity's handler as a Message whose what is
 * 701 after a full parse and 703 otherwise, so the handler, not onPostExecute, drives the UI. The
 * returned list is always null, and onPostExecute only passes it through deliverResult to the base
 * method.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

class CarFriendsLoader extends AsyncTask<Void, Void, ArrayList> {
	final ActivityCarFriends activity;
	
	CarFriendsLoader(ActivityCarFriends activity) {
		this.activity = activity;
	}

	// 自定义的获取之车友信息的方法。
	protected ArrayList loadFriends(Void... params) {
		// The list is replaced before the request, so after a failure the activity holds an empty
		// list rather than the previous friends.
		activity.friends = null;
		activity.friends = new ArrayList<>();

		// 第一步，创建HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();

		// 下载所需的url地址，在strings.xml文件中定义
		String url = activity.getResources().getString(R.string.my_car_friends_url);
		// The query carries the phone number and the MD5 of the stored password from
		// getContactFields slots 1 and 2, plus the passenger id.
		url += "?phone_num=" + activity.app.getContactFields()[1] + "&password="
				+ Md5.md5(activity.app.getContactFields()[2]) + "&passenger_id="
				+ activity.app.getPassengerId();
		// The password value is masked so it does not appear in the log.
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		
		// 第二步，创建代表请求的对象,参数是访问的服务器地址
		HttpPost request = HttpUtil.postQuery(url);

		String str = null;
		
		Message msg = new Message();
		// Starts as 703; only a fully parsed response changes it, so the "error" and "forbidden"
		// replies, a null body and any exception all report 703.
		msg.what = 703;
		
		try {
			str = httpClient.execute(request, new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + str);
			if (str == null || str.trim().equals("error")
				|| str.trim().equals("forbidden")) {
				// 出错或无权限时不解析，保留初始消息
			} else {
				JSONArray friends_arr = new JSONArray(str.trim());
				
				int my_passenger_id = activity.app.getPassengerId();
				for ( int i = 0; friends_arr != null && friends_arr.length() > 0 && i < friends_arr.length(); i++) {
				    Object obj = friends_arr.opt(i);
					// Each element is a comma-separated string of seven fields, e.g.
					// "5,12,_,Ann,1,_,100" gives relation id 5, passenger id 12, no image type,
					// name Ann, type 1, empty label and phone 100; fewer fields throw and end the
					// loop in the catch.
					String element = obj.toString();

					String[] eles = element.split(",");
					int passenger_id = Integer.parseInt(eles[1]);
					
					// Skips the passenger's own entry in the list.
					if (my_passenger_id == passenger_id) {
						continue;
					}
					
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("relation_p2p_id", eles[0]);
					item.put("passenger_id", eles[1]);
					if (!eles[2].equals("_")) {
						item.put("image_type", eles[2]);
					}
					item.put("name", eles[3]);
					item.put("type", eles[4]);
					item.put("label", (eles[5].equals("_") ? "" : eles[5]));
					item.put("phone_num", eles[6]);
					
					activity.friends.add(item);
					
					// Only the first character of the type decides the contact kind: "1" maps to
					// "1" and anything else to "2", so type "12" saves as "1".
					String type = eles[4].substring(0, 1);
					
					// 保存车友信息
					activity.app.saveContactUser(eles[1], "1", eles[3], (type.equals("1") ?  "1" : "2"),
							eles[6],
							item.get("image_type"));
				}
				
				// Set only after every element is handled; an exception part-way leaves 703 while
				// friends added so far stay in the list.
				msg.what = 701;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sending in finally means the handler hears exactly once, even after an exception.
			activity.handler.sendMessage(msg);
		}

		return null;
	}

	protected void deliverResult(ArrayList items) {
		super.onPostExecute(items);
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadFriends(params);
	}

	@Override
	protected void onPostExecute(ArrayList items) {
		deliverResult(items);
	}

}
