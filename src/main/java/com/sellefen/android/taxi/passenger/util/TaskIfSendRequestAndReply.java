/*
 * Asks the server whether the current passenger has sent or received a ride-sharing request for
 * one reservation, and passes the answer to ActivityReservationDetail's handler. Contact field 1
 * is sent as the phone number and field 2 goes through Md5.md5 as the password, followed by the
 * reservation id. The handler gets 1101 with the result in a bundle. It gets 1102 when the body is
 * null or "error", and 1103 when the request threw.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationDetail;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @function 查询此乘客是否已经发送或收到同乘申请
 * @category 参数：乘客信息、预约id（int）
 */
public class TaskIfSendRequestAndReply implements AppConstants, Runnable{
	private Context context; 	// context
	private ActivityReservationDetail activity;
	private MyApp app;			// 乘客App
	private int reservationOrderId;	//预约id
	public TaskIfSendRequestAndReply(Context context, int reservationOrderId ){
		this.context =context;
		// The context must be an ActivityReservationDetail; the cast throws otherwise.
		this.activity = (ActivityReservationDetail) this.context;
		app = (MyApp) activity.getApplication();
		this.reservationOrderId = reservationOrderId;
		Log.d("TAXI_PASSENGER", "Thread TaskIfSendRequestAndReply started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			HttpClient httpClient = new DefaultHttpClient(); //创建httpClient对象
			String urlString = context.getResources().getString(R.string.query_if_sent_request_and_reply_url);
			urlString += "?passenger_id="+app.getPassengerId()+"&phone_num="+app.getContactFields()[1]+"&password="+Md5.md5(app.getContactFields()[2]);
			urlString += "&reservation_order_id="+this.reservationOrderId ;
			// Only the logged copy has its password value replaced with ***.
			Log.d("TAXI_PASSENGER","Url:"+urlString.replaceAll("password=[^&]*", "password=***"));
			HttpPost httpPost = HttpUtil.postQuery(urlString); 
			Message msg = new Message();
			msg.what = 1102;  //查询失败
			try {
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				String responseText = httpClient.execute(httpPost,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				//返回两段时为 request_p2p_id,结果；否则整个字符串即为结果
				if (responseText != null && !responseText.trim().equals("error")) {
					String[] queryRequestResult = responseText.trim().split(",");
					msg.what = 1101;
					Bundle resultBundle = new Bundle();
					// Example: "37,sent" gives request_p2p_id 37 and result "sent", while "none"
					// has no comma, so the whole text "none" is the result and no id is stored.
					if(queryRequestResult.length==2){
						resultBundle.putString("query_if_sent_request_and_reply_result",queryRequestResult[1]);
						resultBundle.putInt("request_p2p_id",Integer.parseInt(queryRequestResult[0]));
					}else{
						resultBundle.putString("query_if_sent_request_and_reply_result", responseText.trim());
					}
					msg.setData(resultBundle);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				msg.what = 1103;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 1103;
			} finally {
				// Runs on every path that reaches the request, so the screen always gets exactly
				// one message.
				activity.getHandler().sendMessage(msg);
			}
		}
	}
}
