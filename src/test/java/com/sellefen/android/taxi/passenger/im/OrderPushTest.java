/*
 * Drives an order from the passenger's side while the test plays the driver through plain backend
 * HTTP calls, and checks that each driver action reaches the app over the push connection. setUp
 * starts the services and feeds a location fix so the driver list and the address get loaded.
 * accepted then selects a driver, waits for the order to be created and accepted, and returns the
 * order id for the tests to pick up or cancel.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityAlertDialog;
import com.sellefen.android.taxi.passenger.activity.ActivityConfirmGetOn;
import com.sellefen.android.taxi.passenger.activity.ActivityConfirmingCar;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's actions reach the app by push: the answer closes the dispatch wait, the pick-up asks to confirm, the cancel alerts. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        app = Im.login();
        Im.started(app);
        // the passenger's fix near the civic centre: the main screen finds the address and the drivers
        AppHost.fix(22.5440, 114.0590);
        // Both a non-empty driver list and an address starting with 深圳市 are required, because
        // accepted looks its driver up in that list.
        assertTrue(AppHost.runUntil(() -> app.getDriverList() != null && app.getDriverList().length() > 0
                && app.getLocationName() != null && app.getLocationName().startsWith("深圳市"), 10000));
    }

    @After
    public void tearDown() {
        Im.stop(app);
    }

    /** Driver 李师傅 is asked as ActivityDriverDetail.goToConfirmCar asks, and accepts: the pushed answer closes the wait. */
    private String accepted() throws Exception {
        JSONArray drivers = app.getDriverList();
        for (int i = 0; i < drivers.length(); i++) {
            // If no driver has this phone, nothing is selected here and any earlier selection
            // stays.
            if ("13700000002".equals(drivers.getJSONObject(i).getString("phoneNum"))) {
                app.setSelectedDriver(drivers.getJSONObject(i));
            }
        }
        Intent intent = new Intent(app, ActivityConfirmingCar.class).putExtra("is_broadcast_type", "A");
        ActivityConfirmingCar car = Robolectric.buildActivity(ActivityConfirmingCar.class, intent).setup().get();
        // Waits up to 10 seconds for the screen to obtain an order id.
        assertTrue(AppHost.runUntil(() -> app.getOrderId() != null, 10000));
        String order = app.getOrderId();
        // The answer goes to the backend over HTTP, so the screen finishing afterwards shows that
        // it reached the app.
        assertEquals("ok", AppHost.get("driver_answer_order?answer=accept&order_id=" + order));
        assertTrue(AppHost.runUntil(car::isFinishing, 10000));
        // The screen's result code and the app's order status are both checked, so the answer was
        // handled and not merely the screen closed.
        assertEquals(2, shadowOf(car).getResultCode());
        assertEquals(3, app.getOrderStatus());
        return order;
    }

    private Intent started(Class<?> cls) throws Exception {
        // Matches an intent the app started by exact component class name, waiting up to 10
        // seconds.
        return AppHost.appStarted(app, i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()), 10000);
    }

    @Test
    public void theAnswerAndThePickUpArriveByPush() throws Exception {
        String order = accepted();
        assertEquals("ok", AppHost.get("driver_pick_up?order_id=" + order));
        // The passenger confirms getting on: the ride ends and the driver is free again.
        Robolectric.buildActivity(ActivityConfirmGetOn.class, started(ActivityConfirmGetOn.class)).setup();
        JSONObject stored = AppHost.backend().find("orders", "id", order);
        // Waits until the backend's stored order reports the state done.
        assertTrue(AppHost.runUntil(() -> "done".equals(stored.optString("state")), 10000));
    }

    @Test
    public void theDriversCancelArrivesByPush() throws Exception {
        String order = accepted();
        assertEquals("ok", AppHost.get("driver_cancel_order?order_id=" + order));
        Intent alert = started(ActivityAlertDialog.class);
        assertEquals(app.getString(R.string.driver_canceled_order_hint), alert.getStringExtra("alert_text"));
        // After the cancel the order status reads 1, where acceptance had left it at 3.
        assertEquals(1, app.getOrderStatus());
    }
}
