/*
 * Polls the server once for the driver's answer to the current order and reports the result to the
 * confirming-car screen's handler as a Message code. The URL comes from a string resource plus the
 * order and passenger ids held by MyApp. If MyApp marks the order key as type B, the trimmed body
 * is read as "driverId,status"; otherwise it is read as a bare status number. Code 2 means
 * accepted and 1 means refused. Code 3 covers every other outcome, including the caught network
 * and parse failures, because the message is sent from the finally block once the thread was not
 * interrupted.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityConfirmingCar;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class QueryDriverResponseTask implements AppConstants, Runnable {
	Context context;
	MyApp app;
	int waitSeconds = 60;
	boolean running = true;
	String orderKey;
	ActivityConfirmingCar activity;

	public QueryDriverResponseTask(Context context, String orderKey) {
		this.context = context;
		// The context must be an ActivityConfirmingCar whose application is a MyApp, or these
		// casts throw ClassCastException.
		activity = (ActivityConfirmingCar) this.context;
		app = (MyApp) (activity.getApplication());
		this.orderKey = orderKey;
		Log.d("TAXI_PASSENGER",
				"Thread QueryDriverResponseTask started...");
	}

	public void run() {
		// An interrupted thread skips the whole request, so the handler gets no message at all in
		// that case.
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			String url = context.getResources().getString(
					R.string.query_driver_response_url);
			url += "?order_id=" + app.getOrderId();
			url += "&passenger_id=" + app.getPassengerId();

			Log.d("TAXI_PASSENGER", "url:" + url);
			HttpGet httpget = new HttpGet(url);
			Message msg = new Message();
			// 3 is the fallback code: it survives unless a recognized status below overwrites it.
			msg.what = 3;
			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();

			String responseBody = "error";
			try {
				responseBody = httpClient.execute(httpget, responseHandler);
				Log.d("TAXI_PASSENGER", "response text:"
						+ responseBody);

				// The checking flag is cleared only when execute returned a body; an exception
				// from execute skips this line.
				app.setCheckingUpdate(false);
				if (!(responseBody == null
						|| responseBody.trim().equals("error")
						|| responseBody == null)) {
					responseBody = responseBody.trim();

					// For example, body "2" gives code 2, "1" gives 1, "0" leaves 3, and "abc"
					// throws NumberFormatException, which also leaves 3.
					if (!app.isTypeB(orderKey)) {
						int status = Integer.parseInt(responseBody);

						if (status == 2) {// 司机接单
							msg.what = 2;// 叫车成功
							Log.d("TAXI_PASSENGER",
									"DRIVER_ACCEPT");
						} else if (status == 1) {
							msg.what = 1;// 司机拒绝
							Log.d("TAXI_PASSENGER",
									"DRIVER_REFUSED");
						}

					} else {
						// response format: "driverId,status"
						String parts[] = responseBody.split(",");
						// For example, "17,2" selects driver 17. The message becomes 2 only when
						// that driver is found locally. A non-numeric part throws
						// NumberFormatException, which is caught below and leaves 3.
						if (parts.length == 2) {
							int status = Integer.parseInt(parts[1]);
							int driverId = Integer.parseInt(parts[0]);

							if (status == 2) {
								boolean result = app.selectDriverById(driverId);
								if (result) {
									msg.what = 2; // 司机接单
									Log.d("TAXI_PASSENGER",
											"DRIVER_ACCEPT");
								} else {
									Log.d("TAXI_PASSENGER",
											"从本地保存的DriverGPSList中检索接单的菲菲出错！");
								}
							}
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} finally {
				// Sending here lets the activity hear back after any of the three caught
				// exceptions, still carrying code 3.
				activity.getHandler().sendMessage(msg);
			}

		}
	}
}
