/*
 * Fetches the passengers who could share a ride for one reservation, stores them in
 * ActivityReservationDetail as a list of string maps, then notifies its handler. The credentials
 * and reservation id are sent as in the request-and-reply query. The reply is a JSON array whose
 * items are comma-separated rows. The handler gets 3101 once the list is filled. It gets 3102 for
 * a null body, "error" or an unparsable array, and 3103 for network exceptions.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @function 查询可以同乘的乘客
 * @category 参数：乘客信息、预约id（int）
 */
public class TaskQueryShareCarFriends implements AppConstants, Runnable{
	private Context context; 	// context
	private ActivityReservationDetail activity;
	private MyApp app;			// 乘客App
	private int reservationOrderId;	//预约id
	public TaskQueryShareCarFriends(Context context, int reservationOrderId ){
		this.context =context;
		this.activity = (ActivityReservationDetail) this.context;
		app = (MyApp) activity.getApplication();
		this.reservationOrderId = reservationOrderId;
		Log.d("TAXI_PASSENGER", "Thread TaskQueryShareCarFriends started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			HttpClient httpClient = new DefaultHttpClient(); //创建httpClient对象
			String urlString = context.getResources().getString(R.string.query_share_car_friends_url);
			// Contact field 2 goes through Md5.md5 before it is sent as the password.
			urlString += "?passenger_id="+app.getPassengerId()+"&phone_num="+app.getContactFields()[1]+"&password="+Md5.md5(app.getContactFields()[2]);
			urlString += "&reservation_order_id="+this.reservationOrderId ;
			Log.d("TAXI_PASSENGER","Url:"+urlString.replaceAll("password=[^&]*", "password=***"));
			HttpPost httpPost = HttpUtil.postQuery(urlString); 
			Message msg = new Message();
			msg.what = 3102;  //查询失败
			try {
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				String responseText = httpClient.execute(httpPost,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				//返回json数组，每一项是用逗号分隔的乘客信息
				if (responseText != null && !responseText.trim().equals("error")) {
					try {
						JSONArray friendArray = new JSONArray(responseText);
						// The activity's list is replaced only after the array has parsed, so a
						// bad reply keeps the previous list. The rows are added from this
						// background thread.
						activity.setShareFriends( new ArrayList<HashMap<String,String>>());
						for ( int i =0; friendArray!=null&& 
								friendArray.length() >0&& i<friendArray.length(); i++) {
							String friendRow = friendArray.opt(i).toString();
							
							// A limit of -1 keeps trailing empty fields, so "5,9,,Li,1,200,hi,"
							// gives eight fields with an empty image type and an empty label. Rows
							// with fewer than seven fields throw at the fixed indexes below.
							String[] oneShareFriendArr = friendRow.split(",", -1);
							HashMap<String, String> oneShareFriend = new HashMap<String, String>();
							oneShareFriend.put("relation_p2p_id", oneShareFriendArr[0]);
							oneShareFriend.put("passenger_id", oneShareFriendArr[1]);
							// An empty image type leaves the key absent rather than mapping it to
							// "".
							if(oneShareFriendArr[2]!=null&&!oneShareFriendArr[2].equals("")){
								oneShareFriend.put("image_type", oneShareFriendArr[2]);
							}
							oneShareFriend.put("name", oneShareFriendArr[3]);
							oneShareFriend.put("type", oneShareFriendArr[4]);
							oneShareFriend.put("distance", oneShareFriendArr[5]);
							oneShareFriend.put("one_sentence", oneShareFriendArr[6]);
							// A label is read only when the row has exactly eight fields; any
							// other count maps label to "".
							if(oneShareFriendArr.length==8&& oneShareFriendArr[7]!=null && !oneShareFriendArr.equals("")){
								oneShareFriend.put("label",oneShareFriendArr[7]);
							}else{
								oneShareFriend.put("label", "");
							}
							activity.getShareFriends().add(oneShareFriend);
						}
						// Reached only after every row has been added, so 3101 means a complete
						// list.
						msg.what = 3101;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				msg.what = 3103;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 3103;
			} finally {
				// Sends exactly one message for every request attempt, including JSON failures,
				// which keep 3102.
				activity.getHandler().sendMessage(msg);
			}
		}
	}
}
