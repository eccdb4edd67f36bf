/*
 * Drives the app's push handling end to end under Robolectric. setUp logs in through Im and starts
 * a BackendServer for that app, and each test pushes plain text messages to Im.PHONE. The test
 * then polls with AppHost.runUntil until a broadcast, a notification or a preference shows the
 * push was handled. The helpers broadcast and notified scan everything Robolectric's shadows have
 * recorded since the test began, not only the latest item. tearDown hands the app back to Im.stop
 * after every test.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push: the app registers its push account and stays connected; each uri the backend pushes reaches NotificationReceiver and does what it says. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MyApp app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Login has to come first because Im.started needs the logged-in app to start the backend
        // for it.
        app = Im.login();
        backend = Im.started(app);
    }

    @After
    public void tearDown() {
        Im.stop(app);
    }

    /**
     * Returns true if any broadcast recorded so far carries this action. The list only grows, so a
     * match can come from an earlier push in the same test.
     */
    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on the ticker text, not the content title. String.valueOf turns a missing ticker
     * into "null", so a notification without a ticker never matches a real title.
     */
    private boolean notified(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.tickerText))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix that the name of a handled push is appended to, to form the broadcast action the app
     * sends for it.
     */
    private static final String ACTION = "com.sellefen.android.taxi.passenger.action.";

    @Test
    public void theRegisteredAppIsToldOfANewShareRequest() throws Exception {
        // The push account's user is the app's generated username at localhost with resource
        // AndroidpnClient; checking it shows the app is registered before anything is pushed.
        assertEquals(app.generateUniqueUsername() + "@localhost/AndroidpnClient",
                Im.push.getConnectionManager().getConnection().getUser());
        backend.push(Im.PHONE, "new_request_hint");

        assertTrue(AppHost.runUntil(() -> notified("您有新的约台请求"), 10000));
        // The default 0 makes this pass only if the new-request hint actually stored a count of 1.
        assertEquals(1, app.prefs.getInt("reservation_title", 0));
    }

    @Test
    public void orderPushesAreBroadcastByTheOrderState() throws Exception {
        // Which pushes become broadcasts depends on the order status. With status 2, the response
        // and driver_is_busy are broadcast; the second phase below switches to status 1 and sees
        // different results.
        app.setOrderStatus(2);
        // Fields are separated by @. The broadcast this produces carries a JSON extra whose
        // driverId and driverResponse must both read "2".
        backend.push(Im.PHONE, "responseForNewOrder@A@2@2");
        backend.push(Im.PHONE, "driver_is_busy");
        backend.push(Im.PHONE, "confirm_get_on");
        assertTrue(AppHost.runUntil(() -> broadcast(ACTION + "response_for_new_order") && broadcast(ACTION + "driver_is_busy"), 10000));
        // Every recorded broadcast is scanned, so each response broadcast, not just one of them,
        // must carry the parsed JSON.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((ACTION + "response_for_new_order").equals(intent.getAction())) {
                JSONObject answer = new JSONObject(intent.getStringExtra("response_for_new_order"));
                assertEquals("2", answer.getString("driverId"));
                assertEquals("2", answer.getString("driverResponse"));
            }
        }

        app.setOrderStatus(1);
        backend.push(Im.PHONE, "cancel");
        backend.push(Im.PHONE, "confirm_get_on");
        assertTrue(AppHost.runUntil(() -> broadcast(ACTION + "confirm_get_on"), 10000));
        // This only says something because cancel was pushed before confirm_get_on: once the later
        // push has been broadcast, the earlier one should already have been handled without a
        // broadcast.
        assertFalse(broadcast(ACTION + "cancel"));
    }

    @Test
    public void reservationPushesPostTheirNotices() throws Exception {
        // a cancel of a ride without its time posts no notice, and the reservations' title is still told
        backend.push(Im.PHONE, "cancel_reservation_order_p2p@1@小李");
        // The default is 1, so the wait ends only once a 0 has really been stored.
        assertTrue(AppHost.runUntil(() -> app.prefs.getInt("reservation_title", 1) == 0, 10000));
        // Each pair is the pushed text and the ticker text its notification must show. Fields
        // after the kind are separated by @.
        String[][] pushes = {
            {"reservation_order@1@张师傅@2026-08-02 09:30", "约台订单通知"},
            {"cancel_reservation_order@1@张师傅@2026-08-02 09:30", "约台订单取消通知"},
            {"cancel_reservation_order_p2p@1@小李@2026-08-02 09:30", "您的约台被取消"},
            {"cancel_reservation_request@receriver@1@小李@2026-08-02 09:30", "您的约台关系被对方取消"},
            {"new_request_accepted", "您的约台请求被接受"},
        };
        for (String[] push : pushes) {
            backend.push(Im.PHONE, push[0]);
            // The push text is the assertion message, so a failure names the push that produced no
            // notification.
            assertTrue(push[0], AppHost.runUntil(() -> notified(push[1]), 10000));
        }
        // After all five pushes the counter is still 0, so none of them raised it.
        assertEquals(0, app.prefs.getInt("reservation_title", 1));
    }
}
