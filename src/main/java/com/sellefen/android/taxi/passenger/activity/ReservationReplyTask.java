/*
 * Sends the user's reply action for a reservation request to the server in the background and
 * reports the outcome to ActivityReservationRequestReply through its handler. The URL carries the
 * contact phone number, the Md5 of the stored password, reply.relationId and reply.replyAction.
 * Exactly one Message goes out from the finally block. Its code is 701 when the trimmed body is
 * exactly 'ok', 702 when the request or its handling throws, and 703 for any other reply.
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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

class ReservationReplyTask extends AsyncTask<Void, Void, ArrayList> {

	final ActivityReservationRequestReply reply;

	ReservationReplyTask(ActivityReservationRequestReply reply) {
		super();
		this.reply = reply;
	}

	@Override
	protected ArrayList doInBackground(Void... args) {

		HttpClient httpClient = new DefaultHttpClient();
		String urlStr = reply.getResources().getString(
				R.string.reservation_request_replay_action_url);

		urlStr = urlStr + "?phone_num=" + reply.app.getContactFields()[1] + "&password="
				+ Md5.md5(reply.app.getContactFields()[2])
				+ "&request_p2p_id=" + reply.relationId 
				+ "&reply_action=" + reply.replyAction;

		Log.d("TAXI_PASSENGER", "url:" + urlStr.replaceAll("password=[^&]*", "password=***"));

		HttpPost postRequest = HttpUtil.postQuery(urlStr);
		Message msg = new Message();
		String response = null;
		// 703 is the default and is kept when the server answers with anything other than 'ok'.
		msg.what = 703;
		try {
			ResponseHandler<String> handler = new BasicResponseHandler();
			response = httpClient.execute(postRequest, handler);
			Log.d("TAXI_PASSENGER", "response text:" + response);
			if (response != null) {
				// Trimming lets a body such as 'ok' followed by a newline still count as success.
				response = response.trim();
				if (response.equals("ok")) {
					msg.what = 701;
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 702;
		} catch (IOException e) {
			msg.what = 702;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 702;
		} finally {
			reply.handler.sendMessage(msg);
		}
		return null;
	}

	protected void deliverResult(ArrayList results) {
		super.onPostExecute(results);
	}

	@Override
	protected void onPostExecute(ArrayList results) {
		deliverResult(results);
	}
}
