/*
 * Fetches one reservation request's details on a background thread and writes them into fields of
 * the ActivityReservationRequestDetail it was built with. doInBackground builds the query URL from
 * the app's stored contact fields and detail.requestId, posts it, parses the JSON reply and fills
 * in the applicant, distance, status and call fields. The outcome reaches the activity only
 * through one Message on detail.handler, sent from a finally block. Its what is 701 when parsing
 * finished and 703 otherwise, so the handler should read the detail fields only after a 701.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class ReservationDetailLoadTask extends AsyncTask<Void, Void, ArrayList> {

	final ActivityReservationRequestDetail detail;

	ReservationDetailLoadTask(ActivityReservationRequestDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	protected ArrayList doInBackground(Void... args) {

		HttpClient httpClient = new DefaultHttpClient();
		String urlStr = detail.getResources()
				.getString(R.string.reservation_request_detail_url);

		// Appending an empty string turns the id into text, whatever its numeric type.
		String passengerId = detail.app.getPassengerId() + "";

		// Index 1 of the contact fields is sent as the phone number, and index 2 is passed through
		// Md5 before it goes in as the password.
		urlStr = urlStr + "?phone_num=" + detail.app.getContactFields()[1] + "&password="
				+ Md5.md5(detail.app.getContactFields()[2]) + "&passenger_id=" + passengerId
				+ "&request_p2p_id=" + detail.requestId;

		// The regex replaces the password value, up to the next '&', with asterisks before the URL
		// is logged.
		Log.d("TAXI_PASSENGER", "url:" + urlStr.replaceAll("password=[^&]*", "password=***"));

		HttpPost postRequest = HttpUtil.postQuery(urlStr);
		Message msg = new Message();
		String response = null;
		// Starting at 703 means any early exit keeps that code, including an exception thrown
		// halfway through parsing.
		msg.what = 703;
		try {
			ResponseHandler<String> handler = new BasicResponseHandler();
			response = httpClient.execute(postRequest, handler);
			Log.d("TAXI_PASSENGER", "response text:" + response);
			if (response != null) {
				response = response.trim();
				// A plain 'error' or 'forbidden' body is not JSON, so it skips parsing and the 703
				// code stands.
				if (!response.equals("error") && !response.equals("forbidden")) {

					JSONObject responseJson = new JSONObject(response);

					detail.userId = responseJson.getJSONObject("applicant")
							.getInt("id");
					// imageType, weixin and label are optional in the applicant object, and when
					// one is absent the detail keeps its earlier value. A missing required key
					// throws instead, is caught below and leaves 703.
					if (responseJson.getJSONObject("applicant").has("imageType")) {
						detail.photoExtension = responseJson
								.getJSONObject("applicant").getString(
										"imageType");
					}
					if (responseJson.getJSONObject("applicant").has("weixin")) {

						detail.weixin = responseJson.getJSONObject(
								"applicant").getString("weixin");
					}
					detail.requesterPhoneNum = responseJson.getJSONObject("applicant")
							.getString("phoneNum");
					detail.nickname = responseJson.getJSONObject("applicant")
							.getString("nickname");
					detail.gender = responseJson.getJSONObject("applicant")
							.getString("idType");
					detail.distance =responseJson.getString("distance");
					if (responseJson.getJSONObject("applicant").has("label")) {

						detail.labelValue = responseJson.getJSONObject(
								"applicant").getString("label");
					}
					detail.oneSentence = responseJson.getString("oneSentence");

					detail.sucNum = responseJson.getJSONObject("applicant")
							.getString("successCount");
					detail.goodNum = responseJson.getJSONObject("applicant")
							.getString("goodCount");
					detail.badNum = responseJson.getJSONObject("applicant")
							.getString("badCount");
					detail.missNum = responseJson.getJSONObject("applicant")
							.getString("missCount");

					detail.operationType = responseJson.getString("status");

					Date useTime = new Date(responseJson.getJSONObject(
							"reservationOrder").getString("useTime"));

					Time now = new Time();
					now.setToNow();
					// This task only ever clears callDisabled, and only when the parsed useTime is
					// later than the current time. Otherwise the flag keeps whatever value the
					// activity gave it.
					if (useTime.getTime() > now.toMillis(false)) {// the agreed use time has not come yet
						detail.callDisabled = false;
					}

					msg.what = 701;
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs after success and after every caught exception, so the handler receives
			// exactly one message per run.
			detail.handler.sendMessage(msg);
		}
		// The result is always null because results travel through the handler, not through
		// onPostExecute.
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
