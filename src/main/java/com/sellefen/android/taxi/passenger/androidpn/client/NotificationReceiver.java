/*
 * Handles the SHOW_NOTIFICATION broadcast by reading five string extras and acting on the
 * notification URI alone. The URI is tested by a series of independent if blocks, not an else-if
 * chain, and each recognised command does one or more of these things: re-broadcasts an
 * app-specific action, posts a notification that opens ActivityReservation, writes the
 * reservation_title preference, or sends message 500 to the main activity's handler. Several
 * commands act only for particular values of app.getOrderStatus(). Any other action, and a null
 * URI, result in logging only.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.activity.ActivityReservation;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * This class is to notify the user of messages with NotificationManager.
 */
public final class NotificationReceiver extends BroadcastReceiver implements AppConstants {

	private static final String TAG = LogTags.tagFor(NotificationReceiver.class);

	/**
	 * Reassigned from the context on every onReceive; the cast requires the application object to
	 * be a MyApp.
	 */
	private MyApp app;

	public NotificationReceiver() {}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The host may hand the service's base context rather than the service itself.
		app = (MyApp) context.getApplicationContext();

		Log.d(TAG, "NotificationReceiver.onReceive()...");

		String action = intent.getAction();
		Log.d(TAG, "action=" + action);

		// Every branch below sits inside this test, so broadcasts with any other action do nothing
		// after logging.
		if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) {
			// Each extra is null when the sender omitted it; only the URI decides what happens,
			// and the other four are only logged.
			String notificationId = intent
					.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent
					.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent
					.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent
					.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent
					.getStringExtra("NOTIFICATION_URI");

			Log.d(TAG, "notificationId=" + notificationId);
			Log.d(TAG, "notificationApiKey=" + notificationApiKey);
			Log.d(TAG, "notificationTitle=" + notificationTitle);
			Log.d(TAG, "notificationMessage=" + notificationMessage);
			Log.d(TAG, "notificationUri=" + notificationUri);

			// driver_is_busy is acted on only while the order status is exactly 2: it
			// re-broadcasts the action, then shows the default notification.
			if ((notificationUri != null)
					&&
					(notificationUri
							.equals("driver_is_busy"))
					&& (app.getOrderStatus() == 2)) {
				Intent broadcast = new Intent(
						"com.sellefen.android.taxi.passenger.action.driver_is_busy");
				app.sendBroadcast(broadcast);
				Log.d("TAXI_PASSENGER", "已发送菲菲刚好已接单的广播");

				app.showDefaultNotification();
			}

			// cancel is acted on for every order status except 1.
			if ((notificationUri != null)
					&&
					(notificationUri
							.equals("cancel"))
					&& (app.getOrderStatus() != 1)) {
				Intent broadcast = new Intent("com.sellefen.android.taxi.passenger.action.cancel");
				app.sendBroadcast(broadcast);
				Log.d("TAXI_PASSENGER", "已发送取消订单的广播");

				app.showDefaultNotification();
			}

			// confirm_get_on is acted on for every order status except 2, the opposite of the
			// driver_is_busy test.
			if ((notificationUri != null)
					&&
					(notificationUri
							.equals("confirm_get_on"))
					&& (app.getOrderStatus() != 2)) {
				Intent broadcast = new Intent(
						"com.sellefen.android.taxi.passenger.action.confirm_get_on");
				app.sendBroadcast(broadcast);
				Log.d("TAXI_PASSENGER", "已发送确认上车的广播");

				app.showDefaultNotification();
			}

			if (notificationUri != null && (app.getOrderStatus() == 2)) {

				// String.split drops trailing empty strings, so "responseForNewOrder@a@b@" gives
				// length 3 and is ignored. A URI of "responseForNewOrder@type@driverId@response"
				// sends the extra as the JSON object OrderResponseReceiver reads.
				String notificationUriParts[] = notificationUri
						.split("@");

				// Example: "responseForNewOrder@1@77@yes" splits into four parts and yields
				// orderType 1, driverId 77 and driverResponse yes in the extra.
				if ((notificationUriParts.length == 4)
						&& (notificationUriParts[0]
								.equals("responseForNewOrder"))) {
					Intent broadcast = new Intent(
							"com.sellefen.android.taxi.passenger.action.response_for_new_order");
					broadcast.putExtra("response_for_new_order",
							"{\"orderType\":\"" + notificationUriParts[1] + "\",\"driverId\":\""
									+ notificationUriParts[2] + "\",\"driverResponse\":\""
									+ notificationUriParts[3] + "\"}");
					app.sendBroadcast(broadcast);
					Log.d("TAXI_PASSENGER", "已发送菲菲回复订单的广播");
					app.showDefaultNotification();
				}
			}

			// The reservation_order command needs exactly four @-separated parts. Part 1 is
			// unused, and parts 2 and 3 fill the notification text: "reservation_order@a@b@c" puts
			// b and then c into the message.
			if (notificationUri != null) {

				String notificationUriParts[] = notificationUri
						.split("@");

				if ((notificationUriParts.length == 4)
						&& (notificationUriParts[0]
								.equals("reservation_order"))) {

					app.sendNotification(
							"约台订单通知",
							"菲菲待约温馨提示：菲菲 "
									+ notificationUriParts[2] + " 已接受 "
									+ notificationUriParts[3] + " 的约台！",
							ActivityReservation.class.getName(),
							getClass().getSimpleName(),
							2);

					// commit writes the preference synchronously on the receiver's thread; its
					// boolean result is ignored.
					SharedPreferences.Editor editor = app.prefs.edit();
					editor.putInt("reservation_title", 1);
					editor.commit();

					Log.d("TAXI_PASSENGER", "已发送菲菲接受预约订单的广播");

					// Message 500 is sent only when a main activity is registered and the app does
					// not need an update; otherwise only the notification and the preference
					// change take effect.
					if (app.mainActivity != null
							&& !app.isNeedsUpdate()) {
						Message msg = new Message();
						msg.what = 500;
						app.mainActivity.getHandler().sendMessage(msg);
					}
				}
			}

			// Same four-part format as reservation_order. It also sets reservation_title to 1 but
			// sends no handler message.
			if (notificationUri != null) {

				String notificationUriParts[] = notificationUri
						.split("@");

				if ((notificationUriParts.length == 4)
						&& (notificationUriParts[0]
								.equals("cancel_reservation_order"))) {

					app.sendNotification(
							"约台订单取消通知",
							"菲菲待约温馨提示：菲菲 "
									+ notificationUriParts[2]
									+ " 因行程安排冲突，已取消 "
									+ notificationUriParts[3]
									+ " 的约台！", ActivityReservation.class.getName(), // componentNameStr
							getClass().getSimpleName(), // who, 一般是BroadcastReceiver的名字
							2);

					SharedPreferences.Editor editor = app.prefs.edit();
					editor.putInt("reservation_title", 1);
					editor.commit();

					Log.d("TAXI_PASSENGER", "已发送菲菲取消预约订单的广播");
				}
			}

			// Exact match on the whole URI, with no @ fields.
			if ((notificationUri != null)
					&& (notificationUri
							.equals("new_request_hint"))) {

				app.sendNotification(
						"您有新的约台请求",
						"菲菲待约温馨提示：您有新的约台请求！",
						ActivityReservation.class.getName(), // componentNameStr
						getClass().getSimpleName(), // who, 一般是BroadcastReceiver的名字
						2);

				SharedPreferences.Editor editor = app.prefs.edit();
				editor.putInt("reservation_title", 1);
				editor.commit();

				Log.d("TAXI_PASSENGER", "已发送新的约台请求的广播");

				if (app.mainActivity != null && ! app.isNeedsUpdate()) {
					Log.d("TAXI_PASSENGER", "已发送新的约台请求的广播");
					Message msg = new Message();
					msg.what = 500;
					app.mainActivity.getHandler().sendMessage(msg);
				}
			}

			// Unlike the other reservation commands, this one resets reservation_title to 0.
			if ((notificationUri != null)
					&& (notificationUri
							.equals("new_request_accepted"))) {

				app.sendNotification(
						"您的约台请求被接受",
						"菲菲待约温馨提示：您的约台请求被接受！",
						ActivityReservation.class.getName(), // componentNameStr
						getClass().getSimpleName(), // who, 一般是BroadcastReceiver的名字
						2);

				SharedPreferences.Editor editor = app.prefs.edit();
				editor.putInt("reservation_title", 0);
				editor.commit();

				Log.d("TAXI_PASSENGER", "已发送约台请求被接受的广播");

				if (app.mainActivity != null && ! app.isNeedsUpdate()) {
					Log.d("TAXI_PASSENGER", "已发送新的约台请求的广播");
					Message msg = new Message();
					msg.what = 500;
					app.mainActivity.getHandler().sendMessage(msg);
				}
			}

			// This branch checks the prefix. The notice needs four fields; with fewer it is not
			// posted, and reservation_title is still set.
			if (notificationUri != null
					&& notificationUri
							.startsWith("cancel_reservation_order_p2p@")) {

				// Parts 3 and 2 fill the message in that order, so
				// "cancel_reservation_order_p2p@a@b@c" puts c before b.
				String notificationUriParts[] = notificationUri
						.split("@");

				if (notificationUriParts.length >= 4) {
					app.sendNotification(
							"您的约台被取消",
							"菲菲待约温馨提示：您于" + notificationUriParts[3] + "的约台被发起人"
									+ notificationUriParts[2] + "取消",
							ActivityReservation.class.getName(), // componentNameStr
							getClass().getSimpleName(), // who, 一般是BroadcastReceiver的名字
							2);
				}

				SharedPreferences.Editor editor = app.prefs.edit();
				editor.putInt("reservation_title", 0);
				editor.commit();
			}

			// The prefix fixes parts 0 and 1. Exactly five parts are required, for example
			// "cancel_reservation_request@receriver@x@y@z", where z and then y fill the message.
			// This command leaves reservation_title untouched.
			if (notificationUri != null
					&& notificationUri
							.startsWith("cancel_reservation_request@receriver@")) {

				String notificationUriParts[] = notificationUri
						.split("@");

				if (notificationUriParts.length == 5) {
					app.sendNotification(
							"您的约台关系被对方取消",
							"菲菲待约温馨提示：您约台时间为" + notificationUriParts[4]
									+ "的约台关系被对方 " + notificationUriParts[3]
									+ " 取消",
							ActivityReservation.class.getName(), // componentNameStr
							getClass().getSimpleName(), // who, 一般是BroadcastReceiver的名字
							2);
				}
			}

			// The applicant variant posts the same notification text as the receriver variant,
			// with the same five-part rule.
			if (notificationUri != null
					&& notificationUri
							.startsWith("cancel_reservation_request@applicant@")) {

				String notificationUriParts[] = notificationUri
						.split("@");

				if (notificationUriParts.length == 5) {
					app.sendNotification(
							"您的约台关系被对方取消",
							"菲菲待约温馨提示：您约台时间为" + notificationUriParts[4]
									+ "的约台关系被对方 " + notificationUriParts[3]
									+ " 取消",
							ActivityReservation.class.getName(), // componentNameStr
							getClass().getSimpleName(), // who, 一般是BroadcastReceiver的名字
							2);
				}
			}

		}
	}

}
