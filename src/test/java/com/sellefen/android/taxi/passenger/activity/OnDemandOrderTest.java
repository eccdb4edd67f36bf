/*
 * Follows the on-demand order on the main map, from the first location fix through choosing a
 * driver, the dispatch wait and the driver coming, to the pick-up, cancellations and a restore.
 * start() logs passenger 2 in, opens Activity01 and sends a fix; requestDriver walks marker,
 * driver detail and dispatch screen; waitForAnswer advances the looper clock through the
 * two-minute wait. Screens are built from the intents their callers started, and their results are
 * handed back with receiveResult, as the system would. The @After method closes the main screen
 * and cancels waiting orders, because the backend's orders and driver 2 are shared with later
 * tests.
 */
package com.sellefen.android.taxi.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.im.ActivityChat;
import com.sellefen.android.taxi.passenger.service.ServiceBdLocation;
import com.sellefen.android.taxi.passenger.service.ServiceDriverComeTimeLong;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main map and the on-demand order, from Activity01 as the trial check opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandOrderTest {
    /** Passenger 2's fix, near the civic centre; driver 2 (13700000002) waits about 500 m away. */
    private static final double LAT = 22.5440;
    /**
     * Together with LAT, this is the fix that AppHost.fix gives the app in start().
     */
    private static final double LNG = 114.0590;
    /**
     * Driver 2's phone number; it finds the driver's record and is passed as the order's driver
     * when a cancel is repeated.
     */
    private static final String DRIVER_PHONE = "13700000002";

    private BackendServer server;
    private MyApp app;
    private Activity01 main;

    /**
     * The main screen is closed, so that its timers do not run on into later tests, and the passenger cancels the orders
     * still waiting, so that a later accept of driver 2 in another test pushes no "driver is busy".
     */
    @After
    public void cancelWaitingOrders() throws Exception {
        if (main != null) {
            // Destroying the screen stops its timers, which would otherwise keep running into
            // later tests.
            main.onDestroy();
        }
        // server is still null when a test fails before start(); the empty array then skips the
        // loop.
        JSONArray orders = server == null ? new JSONArray() : server.data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if ("waiting".equals(order.getString("state"))) {
                // Each waiting order is cancelled through the backend with its own id and
                // passenger id, and the backend must answer "ok".
                assertEquals("ok", AppHost.get("cancel_order?order_id=" + order.getInt("id") + "&passenger_id=" + order.getInt("passengerId")));
            }
        }
    }

    private void start() throws Exception {
        server = AppHost.backend();
        app = AppHost.logIn(2, "13900000001", "小王", AppHost.PASSWORD, true);
        main = AppHost.main();
        AppHost.fix(LAT, LNG);
        // The list filling up and the title starting with the city name show that both the
        // nearby-driver lookup and the address lookup for the fix have answered.
        assertTrue(AppHost.runUntil(() -> main.driverListView.getAdapter().getCount() > 0
                && main.positionTitle.getText().toString().startsWith("深圳市"), 10000));
    }

    private JSONObject order() throws Exception {
        // The backend's live record of the order whose id the app currently holds.
        return server.find("orders", "id", app.getOrderId());
    }

    /** The next screen of this class that the app asked for (the started screens are one queue). */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> cls) {
        // The started screens form a single queue, so the loop drops every entry up to the first
        // matching one; later calls cannot see the entries it skipped.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !next.intent.getComponent().getClassName().equals(cls.getName()));
        assertNotNull(next);
        return next;
    }

    /** The next service of this class that the app started (implicitly, by its class name). */
    private Intent service(Class<?> cls) {
        Intent next;
        do {
            // The app starts these services by an action equal to their class name, so the match
            // is on the action and not on a component.
            next = shadowOf(app).getNextStartedService();
        } while (next != null && !cls.getName().equals(next.getAction()));
        assertNotNull(next);
        return next;
    }

    /** Taps driver 2's marker on the map, submits a destination and a tip, and returns the dispatch screen. */
    private ActivityController<ActivityConfirmingCar> requestDriver(String destination) throws Exception {
        main.findViewById(R.id.tvMapMod).performClick();
        JSONObject driver = server.find("drivers", "phoneNum", DRIVER_PHONE);
        // GeoPoint takes micro-degrees, so 22.544 becomes 22544000; the int cast drops any
        // fraction smaller than that.
        GeoPoint at = new GeoPoint((int) (driver.getDouble("latitude") * 1e6), (int) (driver.getDouble("longitude") * 1e6));
        Point p = main.mapView.getProjection().toPixels(at, null);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event 3 pixels above the projected point of the driver's marker is
        // the tap the map reacts to.
        main.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));

        ShadowActivity.IntentForResult detailIntent = started(main, ActivityDriverDetail.class);
        // The main screen opens the driver detail with request code 10, and its result comes back
        // to main under that code.
        assertEquals(10, detailIntent.requestCode);
        ActivityDriverDetail detail = Robolectric.buildActivity(ActivityDriverDetail.class, detailIntent.intent).setup().get();
        assertEquals("李师傅", ((TextView) detail.findViewById(R.id.driver_name)).getText().toString());

        detail.findViewById(R.id.btn_submit_request).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing the 10 tip here is what makes the backend order carry tips 10.
        dialog.findViewById(R.id.tip_10).performClick();
        // The destination is asked for: without it the dialog stays and nothing is sent.
        AppHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Drains everything the detail screen started and checks that none of it is the dispatch
        // screen, because the first confirm had no destination.
        for (Intent i = shadowOf(detail).getNextStartedActivity(); i != null; i = shadowOf(detail).getNextStartedActivity()) {
            assertFalse(i.getComponent().getClassName().equals(ActivityConfirmingCar.class.getName()));
        }
        ((EditText) dialog.findViewById(R.id.destinationEditText)).setText(destination);
        AppHost.click(dialog, DialogInterface.BUTTON_POSITIVE);

        ShadowActivity.IntentForResult confirm = started(detail, ActivityConfirmingCar.class);
        ActivityController<ActivityConfirmingCar> car = Robolectric.buildActivity(ActivityConfirmingCar.class, confirm.intent).setup();
        // The order id is set once the dispatch screen has sent the order, so the callers can read
        // and answer it.
        assertTrue(AppHost.runUntil(() -> app.getOrderId() != null, 10000));
        // The holders keep the detail screen and both intents, so that waitForAnswer and the tests
        // can pass results back down the chain.
        detailIntentHolder = detailIntent;
        detailHolder = detail;
        confirmHolder = confirm;
        return car;
    }

    private ShadowActivity.IntentForResult detailIntentHolder;
    private ActivityDriverDetail detailHolder;
    private ShadowActivity.IntentForResult confirmHolder;

    /** Lets the two-minute wait run on until the dispatch screen closes, and hands its result back down the chain. */
    private int waitForAnswer(ActivityConfirmingCar car) throws Exception {
        // Up to 130 one-second steps covers the two-minute wait with some margin; at steps 60 and
        // 116 the loop also gives pending work 1500 ms of real time.
        for (int i = 0; i < 130 && !car.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppHost.runUntil(() -> false, i == 60 || i == 116 ? 1500 : 0);
        }
        assertTrue(car.isFinishing());
        int result = shadowOf(car).getResultCode();
        // The dispatch screen's result code is passed to the detail screen as the system would
        // pass it, with no data intent.
        shadowOf(detailHolder).receiveResult(confirmHolder.intent, result, null);
        return result;
    }

    /** From a fix to the driver coming: map, detail, dispatch, the driver accepts. */
    private void driverComing() throws Exception {
        start();
        ActivityController<ActivityConfirmingCar> car = requestDriver("深圳 北站");
        // The backend marks the order as accepted, and the dispatch screen then finishes with
        // result 2.
        assertEquals("ok", AppHost.get("driver_answer_order?answer=accept&order_id=" + app.getOrderId()));
        assertEquals(2, waitForAnswer(car.get()));
        // Destroying the finished dispatch screen ends its polling, which would otherwise keep
        // querying the order.
        car.destroy(); // the dispatch screen has finished: the system ends it, and its polling with it
        assertTrue(detailHolder.isFinishing());
        // The detail screen has finished with RESULT_OK; handing that to main moves the app into
        // the driver-coming state, status 3.
        shadowOf(main).receiveResult(detailIntentHolder.intent, Activity.RESULT_OK, null);
        assertEquals(3, app.getOrderStatus());
    }

    /** Main map: the first fix picks up the passenger there, with the address, the drivers, the tabs, the locate button, the menu and the exit dialog. */
    @Test
    public void mainMapShowsThePickupAddressAndNearbyDrivers() throws Exception {
        start();
        // The app keeps its position in micro-degrees, so it is divided by 1e6 and compared with a
        // tolerance of 1e-6.
        assertEquals(LAT, app.getCurrentGeoPoint().getLatitudeE6() / 1e6, 1e-6);
        assertTrue(app.getLocationName().startsWith("深圳市"));
        // Three drivers are seeded near the fix, and each gets a list row and a map overlay item.
        assertEquals(3, main.driverListView.getAdapter().getCount());
        // Opening the main map also starts ActivityFake; taking it from the queue keeps it from
        // hiding the screens expected later.
        started(main, ActivityFake.class);
        assertTrue(main.mapView.getOverlays().contains(app.getOverlayManager()));
        assertEquals(3, app.getOverlayItems().size());

        // The list shows first; the map tab swaps them, the list tab back.
        assertEquals(View.GONE, main.mapView.getVisibility());
        main.findViewById(R.id.tvMapMod).performClick();
        assertEquals(View.VISIBLE, main.mapView.getVisibility());
        main.findViewById(R.id.tvListMod).performClick();
        assertEquals(View.VISIBLE, main.driverListView.getVisibility());

        // The locate button goes back to the fix after a tap elsewhere.
        main.onMapTapped(new GeoPoint(22552500, 114056500));
        assertTrue(AppHost.runUntil(() -> main.positionTitle.getText().toString().contains("福中一路"), 10000));
        main.findViewById(R.id.locationImg).performClick();
        assertEquals((int) (LAT * 1e6), app.getCurrentGeoPoint().getLatitudeE6());

        // The menu key opens the menu: my drivers, chat, settings; exit asks first.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_containers).getVisibility());
        main.findViewById(R.id.menu_my_drivers).performClick();
        started(main, ActivityMyDrivers.class);
        main.findViewById(R.id.menu_chat).performClick();
        started(main, ActivityChat.class);
        main.findViewById(R.id.menu_settings).performClick();
        started(main, ActivityHelp.class);
        main.findViewById(R.id.menu_exit).performClick();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        AppHost.click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // The back key asks the same; the screen stays until the exit is confirmed.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit dialog needs both the down and the up event of the back key.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    /** The bottom hint offers the nearby places; the chosen one becomes the pickup address. */
    @Test
    public void choosesThePickupPlaceAmongTheNearbyOnes() throws Exception {
        start();
        main.findViewById(R.id.bottom_hint).performClick();
        ShadowActivity.IntentForResult places = started(main, ActivityOptionalPlaces.class);
        // The nearby places screen is opened with request code 1.
        assertEquals(1, places.requestCode);
        ActivityOptionalPlaces list = Robolectric.buildActivity(ActivityOptionalPlaces.class, places.intent).setup().get();
        ListView view = list.getListView();
        assertEquals(5, view.getAdapter().getCount());
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(places.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The optional places are comma-separated; the title shows the part after the first comma,
        // so "a,b" gives "b".
        String chosen = app.getOptionalPlaces()[1];
        assertEquals(chosen, app.getLocationName());
        assertEquals(chosen.split(",")[1], main.positionTitle.getText().toString());
    }

    /** Driver detail and request: the marker opens the detail with the photo; submit sends the order with destination and tip. */
    @Test
    public void tappingADriverSendsAnOrderWithDestinationAndTip() throws Exception {
        start();
        requestDriver("深圳 北站");
        ImageView photo = detailHolder.findViewById(R.id.photo);
        assertTrue(AppHost.runUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.male, 10000));
        JSONObject order = order();
        assertEquals("深圳 北站", order.getString("destination"));
        assertEquals(10, order.getInt("tips"));
        assertEquals(2, order.getInt("driverId"));
        assertEquals("waiting", order.getString("state"));
        assertEquals(2, app.getOrderStatus());
    }

    /** Dispatch wait: a refusal comes back as 1, silence ends after two minutes as 3, the busy push closes the wait. */
    @Test
    public void dispatchEndsOnRefusalTimeOutOrBusyDriver() throws Exception {
        start();
        ActivityConfirmingCar car = requestDriver("北站").get();
        // After a refusal the dispatch screen returns 1, the order status goes back to 1 and the
        // detail screen stays open for another try.
        assertEquals("ok", AppHost.get("driver_answer_order?answer=refuse&order_id=" + app.getOrderId()));
        assertEquals(1, waitForAnswer(car));
        assertEquals(1, app.getOrderStatus());
        assertFalse(detailHolder.isFinishing());

        detailHolder.findViewById(R.id.btn_submit_request).performClick();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.destinationEditText)).setText("北站");
        AppHost.click(again, DialogInterface.BUTTON_POSITIVE);
        confirmHolder = started(detailHolder, ActivityConfirmingCar.class);
        car = Robolectric.buildActivity(ActivityConfirmingCar.class, confirmHolder.intent).setup().get();
        // With no answer for two minutes the dispatch screen returns 3, while the order status
        // stays at 1.
        assertEquals(3, waitForAnswer(car));
        assertEquals(1, app.getOrderStatus());

        // A third dispatch screen is built from the same intent, and the busy broadcast closes it
        // after one pass of the looper.
        car = Robolectric.buildActivity(ActivityConfirmingCar.class, confirmHolder.intent).setup().get();
        app.sendBroadcast(new Intent("com.sellefen.android.taxi.passenger.action.driver_is_busy"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(car.isFinishing());
        assertEquals(1, app.getOrderStatus());
    }

    /** Driver coming: car and dashed line, distance then "arrived", the elapsed time, the position upload (on a device that writes 22,5 for 22.5). */
    @Test
    @Config(qualifiers = "de-rDE")
    public void tracksTheComingDriverUntilArrival() throws Exception {
        driverComing();
        assertEquals(View.VISIBLE, main.findViewById(R.id.driver_confirmed_and_arriving_hint).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_cancel_order).getVisibility());
        TextView eta = main.findViewById(R.id.ETA);
        assertTrue(AppHost.runUntil(() -> eta.getText().length() > 0, 10000));
        // Driver 2 starts about 500 m away, so the distance shown must be above 400.
        assertTrue(Integer.parseInt(eta.getText().toString()) > 400);
        assertTrue(main.mapView.getOverlays().stream().anyMatch(o -> o instanceof DashedLineOverlay));

        // The elapsed-time service broadcasts each second; the bar shows it.
        Intent timeService = service(ServiceDriverComeTimeLong.class);
        Intent location = service(ServiceBdLocation.class);
        // Only the elapsed-time service is started here; the ServiceBdLocation intent is taken
        // from the queue now and started further down.
        ServiceController<ServiceDriverComeTimeLong> timer = Robolectric.buildService(ServiceDriverComeTimeLong.class, timeService).create().startCommand(0, 1);
        TextView elapsed = main.findViewById(R.id.tv_driver_come_time_long);
        // The service broadcasts once a second, so after two seconds the bar shows "02".
        assertTrue(AppHost.runUntil(() -> elapsed.getText().toString().equals("02"), 5000));
        timer.destroy();

        // The position upload while the driver comes.
        Robolectric.buildService(ServiceBdLocation.class, location).create().startCommand(0, 1);
        AppHost.fix(22.5441, 114.0591);
        JSONObject passenger = server.find("passengers", "id", 2);
        // Under the German locale the device writes decimal commas, so an exact match on the
        // stored latitude shows the upload still reached the backend as 22.5441.
        assertTrue(AppHost.runUntil(() -> passenger.optDouble("latitude") == 22.5441, 10000));

        // The driver comes within 30 m: "arrived".
        assertEquals("ok", AppHost.get("driver_move?driver_id=2&lati=22.5441&longi=114.0591"));
        // One poll is run directly instead of waiting for its timer.
        new LocationPollTask(main).run();
        TextView arrived = main.findViewById(R.id.tvDriverArrived);
        assertTrue(AppHost.runUntil(() -> arrived.getVisibility() == View.VISIBLE, 10000));

        // The ride ends: the driver reports the pick-up, the push client broadcasts it, the passenger confirms.
        assertEquals("ok", AppHost.get("driver_pick_up?order_id=" + app.getOrderId()));
        // This broadcast is the one the app's push client sends when the driver reports the
        // pick-up.
        app.sendBroadcast(new Intent("com.sellefen.android.taxi.passenger.action.confirm_get_on"));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(ActivityConfirmGetOn.class, started(main, ActivityConfirmGetOn.class).intent).setup();
        JSONObject order = order();
        assertTrue(AppHost.runUntil(() -> "done".equals(order.optString("state")), 10000));
        assertEquals(1, app.getOrderStatus());
        assertFalse(app.isDriverComing());
        // The backend still accepts moves of driver 2 after the ride is done.
        assertEquals("ok", AppHost.get("driver_move?driver_id=2&lati=22.5470&longi=114.0631"));
    }

    /** Opened again after the app's process ended while a driver was coming: no driver is known any more, so the map opens idle. */
    @Test
    public void restoredWithNoDriverKnownOpensIdle() throws Exception {
        server = AppHost.backend();
        app = AppHost.logIn(2, "13900000001", false);
        Bundle saved = new Bundle();
        // Status 3 means a driver is coming, but the app has no driver recorded, so the restored
        // screen shows no cancel button and falls back to status 1.
        saved.putInt("AppStatus", 3);
        main = Robolectric.buildActivity(Activity01.class).setup(saved).get();
        assertEquals(View.GONE, main.findViewById(R.id.btn_cancel_order).getVisibility());
        assertEquals(1, app.getOrderStatus());
    }

    /** A tap on the map before the first fix (no position yet): the drivers near the tapped place are listed. */
    @Test
    public void aTapBeforeTheFirstFixListsTheDriversThere() throws Exception {
        server = AppHost.backend();
        app = AppHost.logIn(2, "13900000001", "小王", AppHost.PASSWORD, true);
        main = AppHost.main();
        // The tap comes before any fix, so the drivers listed can only come from the tapped point.
        main.onMapTapped(new GeoPoint(22552500, 114056500));
        assertTrue(AppHost.runUntil(() -> main.driverListView.getAdapter().getCount() > 0, 10000));
    }

    /** Cancel (after the phone is turned, which keeps the order): the cancel button asks, then the cancel screen tells the server and returns 202. */
    @Test
    public void passengerCancelsTheComingDriver() throws Exception {
        driverComing();
        Bundle saved = new Bundle();
        // Saving the state, destroying the screen and building a new one from the same intent and
        // bundle acts as a turn of the phone; the order status must stay 3.
        main.onSaveInstanceState(saved);
        main.onDestroy();
        main = Robolectric.buildActivity(Activity01.class, main.getIntent()).setup(saved).get();
        assertEquals(3, app.getOrderStatus());
        main.findViewById(R.id.btn_cancel_order).performClick();
        // AppHost.confirm accepts the dialog the cancel button opens; only then is the cancel
        // screen started.
        AppHost.confirm();
        ShadowActivity.IntentForResult cancel = started(main, ActivityCancelOrder.class);
        assertEquals(12, cancel.requestCode);
        // The cancel button is hidden as soon as the cancel screen has been started.
        assertEquals(View.GONE, main.findViewById(R.id.btn_cancel_order).getVisibility());
        ActivityCancelOrder screen = Robolectric.buildActivity(ActivityCancelOrder.class, cancel.intent).setup().get();
        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        // 202 is the result code the cancel screen returns after the backend has marked the order
        // as cancelled by the passenger.
        assertEquals(202, shadowOf(screen).getResultCode());
        assertEquals("passenger_canceled", order().getString("state"));

        // A second cancel of the same order fails on the server: 201.
        app.setOrderTypeAndDrivers(new String[] {"A", DRIVER_PHONE});
        screen = Robolectric.buildActivity(ActivityCancelOrder.class, cancel.intent).setup().get();
        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        assertEquals(201, shadowOf(screen).getResultCode());
    }

    /** Driver cancelled: the minute check finds "C", the alert shows and the order is over. */
    @Test
    public void driverCancelIsFoundByTheMinuteCheck() throws Exception {
        driverComing();
        assertEquals("ok", AppHost.get("driver_cancel_order?order_id=" + app.getOrderId()));
        // Advancing the looper clock by one minute sets off the check that finds the driver's
        // cancel, with status "C".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(AppHost.runUntil(() -> app.getOrderStatus() == 1, 10000));
        Intent alert = started(main, ActivityAlertDialog.class).intent;
        assertEquals(app.getString(R.string.driver_canceled_order_hint), alert.getStringExtra("alert_text"));
    }
}
