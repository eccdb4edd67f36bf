/*
 * Posts a share request for a reservation order in the background and reports the result to
 * ActivityReservationRequesting through its handler. The URL is built from the contact fields,
 * requesting.reservationId, the latest location and the URL-encoded requestText. The reply counts
 * as success only when the trimmed body is all digits and parses to a positive number. The message
 * code is then 701; it is 702 after an exception and 703 otherwise.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

class ReservationShareTask extends AsyncTask<Void, Void, ArrayList> {

	final ActivityReservationRequesting requesting;

	ReservationShareTask(ActivityReservationRequesting requesting) {
		super();
		this.requesting = requesting;
	}

	@Override
	protected ArrayList doInBackground(Void... args) {

		HttpClient httpClient = new DefaultHttpClient();
		String urlStr = requesting.getResources().getString(
				R.string.reservation_share_request_url);

		// getLatestLocation is read as longitude then latitude: index 1 is sent as lati and index
		// 0 as longi.
		urlStr = urlStr + "?phone_num=" + requesting.app.getContactFields()[1] + "&password="
				+ Md5.md5(requesting.app.getContactFields()[2])
				+ "&reservation_order_id=" + requesting.reservationId
				+ "&lati=" + requesting.app.getLatestLocation()[1] + "&longi="
				+ requesting.app.getLatestLocation()[0];

		// requestText is encoded as UTF-8 so that spaces and non-ASCII text survive in the query.
		// If encoding throws, the one_sentence parameter is left out and the request is still
		// sent.
		try {
			urlStr = urlStr + "&one_sentence="
					+ URLEncoder.encode(requesting.requestText, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d("TAXI_PASSENGER", "url:" + urlStr.replaceAll("password=[^&]*", "password=***"));

		HttpPost postRequest = HttpUtil.postQuery(urlStr);
		Message msg = new Message();
		String response = null;
		msg.what = 703;
		try {
			ResponseHandler<String> handler = new BasicResponseHandler();
			response = httpClient.execute(postRequest, handler);
			Log.d("TAXI_PASSENGER", "response text:" + response);
			if (response != null) {
				response = response.trim();
				// Only digit strings reach parseInt. For example, '12' gives 701, '0' stays 703,
				// and 'error' or '-1' never match and stay 703. A digit run too long for an int
				// throws in parseInt and ends as 702.
				Pattern patternAlp = Pattern.compile("[0-9]+");
				Matcher matcher = patternAlp.matcher(response);
				if (matcher.matches()) {
					int resultInt = Integer.parseInt(response);
					if (resultInt > 0) {
						msg.what = 701;
					}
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
			requesting.handler.sendMessage(msg);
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
