/*
 * Drives the order's side screens under Robolectric against the in-process backend. Each test
 * builds a screen from the intent its caller would send and waits for asynchronous loads through
 * AppHost.runUntil. It then checks the views, the intents the screen starts and the records the
 * backend now holds. Screens reached for a result are chained by hand: the intent one screen
 * started is used to build the next one, and its result code is handed back with receiveResult so
 * the caller's onActivityResult runs.
 */
package com.sellefen.android.taxi.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The order's side screens, started as their callers would (nothing in the code starts history or the car filter). */
@RunWith(RobolectricTestRunner.class)
public class OrderSideScreensTest {

    /** Driver detail by id: the server's fields fill the page; call, add contact and chat work; an unknown id closes it. */
    @Test
    public void driverDetailByIdLoadsAndOffersCallContactAndChat() throws Exception {
        AppHost.backend();
        MyApp app = AppHost.logIn(2, "13900000001", false);
        ActivityDriverDetail2 detail = Robolectric.buildActivity(ActivityDriverDetail2.class,
                new Intent(app, ActivityDriverDetail2.class).putExtra("driver_id", 1)).setup().get();
        TextView name = detail.findViewById(R.id.driver_name);
        // The driver's fields arrive asynchronously, so the name is polled for up to 10000 ms; the
        // plate is read only after that, once the load is known to have landed.
        assertTrue(AppHost.runUntil(() -> "张师傅".equals(name.getText().toString()), 10000));
        assertEquals("粤B12345", ((TextView) detail.findViewById(R.id.car_number)).getText().toString());

        detail.findViewById(R.id.btn_call).performClick();
        // getNextStartedActivity pops the oldest started intent, so each click is followed at once
        // by its own pop; the call is a tel: URI carrying the driver's number.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13700000001", call.getDataString());
        detail.findViewById(R.id.btn_send_message).performClick();
        // The chat is opened with the same number the call used, passed as the peer's username.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityFormClient.class.getName(), chat.getComponent().getClassName());
        assertEquals("13700000001", chat.getStringExtra("THE_OTHER_USER_USERNAME"));

        // Id 99 has no driver on the server, and the page must finish itself instead of staying
        // open empty.
        ActivityDriverDetail2 unknown = Robolectric.buildActivity(ActivityDriverDetail2.class,
                new Intent(app, ActivityDriverDetail2.class).putExtra("driver_id", 99)).setup().get();
        assertTrue(AppHost.runUntil(unknown::isFinishing, 10000));
    }

    /** History → rating → comment: the unrated accepted order opens the rating; "good" is stored and the list reloads. */
    @Test
    public void ratesAnOrderFromTheHistory() throws Exception {
        BackendServer server = AppHost.backend();
        MyApp app = AppHost.logIn(3, "13900000002", false);
        ActivityHistoryOrders history = Robolectric.buildActivity(ActivityHistoryOrders.class).setup().get();
        LinearLayout rows = history.findViewById(R.id.ordersContainer);
        // Rows appear only after the history loads; index 2 below assumes at least three rows,
        // newest first.
        assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0, 10000));
        // Order 1, rated by its driver, still shows its destination.
        assertEquals("深圳北站", ((TextView) rows.getChildAt(2).findViewById(R.id.des_pos)).getText().toString());

        // Newest first: order 2 has no rating yet and opens the rating screen.
        rows.getChildAt(0).performClick();
        // The row starts the rating for a result, so it is taken from the for-result queue; its
        // intent is reused to build the rating screen.
        ShadowActivity.IntentForResult score = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(ActivityScore.class.getName(), score.intent.getComponent().getClassName());
        ActivityScore scoreScreen = Robolectric.buildActivity(ActivityScore.class, score.intent).setup().get();
        assertEquals("张师傅", ((TextView) scoreScreen.findViewById(R.id.driver_name)).getText().toString());
        // Read before rating so the +1 check below holds whatever count the seed data starts with.
        int goodBefore = server.find("drivers", "id", 1).optInt("goodCount");

        scoreScreen.findViewById(R.id.btn_good).performClick();
        ShadowActivity.IntentForResult submit = shadowOf(scoreScreen).getNextStartedActivityForResult();
        // Building the comment screen from the intent the rating screen started is what submits
        // the rating; it finishes by itself once the server answers, with 102 on success.
        ActivitySubmitComment comment = Robolectric.buildActivity(ActivitySubmitComment.class, submit.intent).setup().get();
        assertTrue(AppHost.runUntil(comment::isFinishing, 10000));
        assertEquals(102, shadowOf(comment).getResultCode());
        JSONObject order = server.find("orders", "id", 2);
        assertEquals("good", order.getString("fromPassengerCommentText"));
        assertEquals(goodBefore + 1, server.find("drivers", "id", 1).optInt("goodCount"));

        // Results travel back by hand: 102 into the rating screen makes it set 12, and 12 into the
        // history makes it start a fresh ActivityHistoryOrders, which is how the list reloads.
        shadowOf(scoreScreen).receiveResult(submit.intent, 102, null);
        assertEquals(12, shadowOf(scoreScreen).getResultCode());
        shadowOf(history).receiveResult(score.intent, 12, null);
        assertEquals(ActivityHistoryOrders.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // Rating the same order again is answered "done", which the app takes as success too; a wrong password is 101.
        comment = Robolectric.buildActivity(ActivitySubmitComment.class, submit.intent).setup().get();
        assertTrue(AppHost.runUntil(comment::isFinishing, 10000));
        assertEquals(102, shadowOf(comment).getResultCode());
        // Only the in-memory passenger's password changes, and the next submit made with it comes
        // back 101.
        app.getCurrentPassenger().setPassword("wrong");
        comment = Robolectric.buildActivity(ActivitySubmitComment.class, submit.intent).setup().get();
        assertTrue(AppHost.runUntil(comment::isFinishing, 10000));
        assertEquals(101, shadowOf(comment).getResultCode());
    }

    /** The car-type filter returns the chosen row; the blank redraw screen closes itself. */
    @Test
    public void filterOptionsReturnTheCarTypeAndFakeClosesItself() throws Exception {
        ActivityFilterOptions filter = Robolectric.buildActivity(ActivityFilterOptions.class).setup().get();
        ListView list = filter.getListView();
        // getView builds a real row to hand to the click; position 1 must come back as the
        // overlay_car_type_selected extra with RESULT_OK, and the screen finishes on the click
        // itself, with no wait.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(1, shadowOf(filter).getResultIntent().getIntExtra("overlay_car_type_selected", -1));

        ActivityFake fake = Robolectric.buildActivity(ActivityFake.class).setup().get();
        // ActivityFake gets no input; it is only given up to 5000 ms to finish on its own.
        assertTrue(AppHost.runUntil(fake::isFinishing, 5000));
    }
}
