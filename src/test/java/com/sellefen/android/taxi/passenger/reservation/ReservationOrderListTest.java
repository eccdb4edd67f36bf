/*
 * Covers "my reservations", opened from the main screen's settings, along with a reservation's
 * detail with the drivers' sign-ups and the score screen. Before each test, a new passenger is
 * inserted directly into server.data and logged in, so the rows counted belong to that passenger
 * only. Needs are created through the backend's send_reservation_order endpoint in publish, and
 * driver actions through AppHost.get. Screens are chained by building each next started intent,
 * and results return through receiveResult. openDetail records detailIntent, which must be reused
 * when the detail's result is handed back to the list.
 */
package com.sellefen.android.taxi.passenger.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityHelp;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationOrderList;
import com.sellefen.android.taxi.passenger.activity.ActivityScoreReservation;
import com.sellefen.android.taxi.passenger.activity.ActivitySubmitComment;
import com.sellefen.android.taxi.passenger.activity.OrderDetail;
import com.sellefen.android.taxi.passenger.custom_views.PullDownListView;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My reservations (the settings hub's list), a reservation's detail with the drivers' sign-ups, and rating its driver. */
@RunWith(RobolectricTestRunner.class)
public class ReservationOrderListTest {
    private BackendServer server;
    private MyApp app;
    private int passengerId;
    /** The intent of the detail last opened from the list. */
    private Intent detailIntent;

    /** A passenger of its own with no reservations yet, logged in. */
    @Before
    public void logIn() throws Exception {
        server = AppHost.backend();
        // Holding the server's lock makes taking the id and inserting the passenger one step for
        // anyone else who locks on the same server.
        synchronized (server) {
            passengerId = server.nextId("passengers");
            // The phone number ends in 1000 plus the id, so every passenger created here has a
            // different number and nickname.
            server.data.getJSONArray("passengers").put(new JSONObject().put("id", passengerId)
                    .put("phoneNum", "1390000" + (1000 + passengerId)).put("nickname", "预约" + passengerId).put("password", AppHost.PASSWORD));
        }
        // The same phone, nickname and password as stored are used, so the backend's checks on
        // this passenger match.
        app = AppHost.logIn(passengerId, "1390000" + (1000 + passengerId), "预约" + passengerId, AppHost.PASSWORD, false);
    }

    /** Publishes a need of this passenger through the backend, as NewReserveOrder does; returns its id. */
    private int publish(String useTime, String message) throws Exception {
        // The space in the use time is escaped as %20 for the query string. The response body is
        // the new reservation's id, and a non-numeric reply makes parseInt throw.
        return Integer.parseInt(AppHost.get("send_reservation_order?passenger_id=" + passengerId + "&use_time=" + useTime.replace(" ", "%20")
                + "&from_addr=start&from_addr_lati=22.5431&from_addr_longi=114.0579&message=" + message));
    }

    /** Opens "my reservations" from the main screen's settings menu and waits for the first page. */
    private ActivityReservationOrderList openList() throws Exception {
        Activity01 main = AppHost.main();
        main.findViewById(R.id.menu_settings).performClick();
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, shadowOf(main).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.reserveOrderLayout).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        ActivityReservationOrderList list = Robolectric.buildActivity(ActivityReservationOrderList.class, next).setup().get();
        // The wait ends on either a toast, which is the failure path, or the first rows, so both
        // outcomes return. Any toast shown earlier in the test would also end it at once.
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null || rows(list) > 0, 10000));
        return list;
    }

    private static int rows(ActivityReservationOrderList list) {
        ListView listView = ((PullDownListView) list.findViewById(R.id.listView)).listView;
        // Subtracts the pull header and the load-more footer from the adapter's count: for
        // example, 12 needs give a count of 14, which is 12 rows. With no adapter yet, the result
        // is 0.
        return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - 2;
    }

    /** Opens the detail of the list's row (1 = the first, after the pull header). */
    private OrderDetail openDetail(ActivityReservationOrderList list, int position) throws Exception {
        // Position 1 is the first row, because position 0 is the pull header.
        ListView listView = ((PullDownListView) list.findViewById(R.id.listView)).listView;
        listView.performItemClick(null, position, position);
        Intent next = shadowOf(list).getNextStartedActivity();
        detailIntent = next;
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, next).setup().get();
        ListView signUps = detail.findViewById(R.id.listView);
        TextView none = detail.findViewById(R.id.tvLoading);
        // Waits until either at least one sign-up is listed or the loading text is visible, which
        // is how the detail shows that there are none.
        assertTrue(AppHost.runUntil(() -> signUps.getAdapter().getCount() > 0 || none.getVisibility() == View.VISIBLE, 10000));
        return detail;
    }

    /** My reservations: the first page, load-more at the footer, then a pull-down refresh back to page one. */
    @Test
    public void listsMyReservationsWithLoadMoreAndPullDownRefresh() throws Exception {
        // Twelve needs with use times at minutes 10 to 21 of the same hour and messages m0 to m11.
        for (int i = 0; i < 12; i++) {
            publish("2026-09-01 08:" + (10 + i), "m" + i);
        }
        ActivityReservationOrderList list = openList();
        // The first page holds 10 rows.
        assertEquals(10, rows(list));
        PullDownListView pull = list.findViewById(R.id.listView);
        ListView listView = pull.listView;
        // Adapter position 1, the first row after the header, shows m11, the last one published.
        assertEquals("m11", ((TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.messageText)).getText().toString());

        // The last adapter item is the load-more footer.
        View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
        // A load-more that fails can be taken again, and brings the page it failed on.
        String password = app.getCurrentPassenger().getPassword();
        // The wrong password is set only on the in-memory passenger and never saved, so the
        // load-more request fails. Restoring it before the second click lets the same page be
        // requested again.
        app.getCurrentPassenger().setPassword("0123456789ABCDEF0123456789ABCDEF");
        footer.performClick();
        assertTrue(AppHost.runUntil(() -> "加载数据失败，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        app.getCurrentPassenger().setPassword(password);
        footer.performClick();
        // 12 rows means the retry brought the two remaining needs.
        assertTrue(AppHost.runUntil(() -> rows(list) == 12, 10000));

        // All events share time t. The moves run from y 40 to 400 in 30 px steps, 13 moves in all,
        // and the release at 400 starts a refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh replaces the two pages with page one alone, so the count drops back from 12
        // to 10.
        assertTrue(AppHost.runUntil(() -> rows(list) == 10, 10000));
    }

    /** A stale password: the list says loading failed and shows no rows. */
    @Test
    public void aWrongPasswordShowsTheLoadFailure() throws Exception {
        publish("2026-09-01 08:00", "x");
        Passenger passenger = app.getCurrentPassenger();
        passenger.setPassword("0123456789ABCDEF0123456789ABCDEF");
        // Unlike the load-more test, the wrong password is saved before the list opens, so the
        // very first load fails.
        app.savePassenger(passenger);
        ActivityReservationOrderList list = openList();
        assertEquals("加载数据失败，请稍候再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
    }

    /** Detail: a driver's sign-up is listed; chat and dial reach the driver; agreeing makes it the need's driver; rating it. */
    @Test
    public void detailAcceptsASignUpChatsDialsAndRates() throws Exception {
        int id = publish("2026-09-02 09:00", "hello");
        // Driver 2 signs up to the need, and the reply is the sign-up's id as a string, which the
        // find calls below use.
        String signUp = AppHost.get("driver_sign_up?driver_id=2&reservation_order_id=" + id);
        ActivityReservationOrderList list = openList();
        OrderDetail detail = openDetail(list, 1);
        ListView signUps = detail.findViewById(R.id.listView);
        View row = signUps.getAdapter().getView(0, null, signUps);
        // The row shows the backend's name for driver 2.
        assertEquals("李师傅", ((TextView) row.findViewById(R.id.driverNameText)).getText().toString());

        row.findViewById(R.id.chatBtn).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityFormClient.class.getName(), chat.getComponent().getClassName());
        // Chat and dial both take the driver's phone number from the sign-up row.
        assertEquals("13700000002", chat.getStringExtra("THE_OTHER_USER_USERNAME"));
        row.findViewById(R.id.callBtn).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());

        row.findViewById(R.id.agreeBtn).performClick();
        // Agreeing asks for confirmation, and AppHost.confirm answers it.
        AppHost.confirm();
        assertTrue(AppHost.runUntil(detail::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(2, server.find("reservations", "id", id).getInt("driverId"));
        // Agreeing sets the need's driver and also marks the sign-up itself as accepted.
        assertTrue(server.find("reservationSignUps", "id", signUp).getBoolean("accepted"));

        // Back in the list, reloaded: the need now has its driver, and can be rated.
        shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, null);
        // Idling once lets the reload show its dialog, which is captured next and then waited on
        // until it is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reloading = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.runUntil(() -> !reloading.isShowing(), 10000));
        detail = openDetail(list, 1);
        // Once the need has a driver, the button that deletes it in the refusal test is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnRefresh).getVisibility());
        detail.findViewById(R.id.btn_good).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals("reservation", comment.getStringExtra("comment_order_type"));
        ActivitySubmitComment submit = Robolectric.buildActivity(ActivitySubmitComment.class, comment).setup().get();
        assertTrue(AppHost.runUntil(submit::isFinishing, 10000));
        // The comment screen finishes with 102 once the good rating is stored.
        assertEquals(102, shadowOf(submit).getResultCode());
        assertEquals("good", server.find("reservations", "id", id).getString("fromPassengerComment"));
    }

    /** Detail: refusing a sign-up keeps the need without a driver; deleting it removes it. */
    @Test
    public void detailRefusesASignUpAndDeletesTheNeed() throws Exception {
        int id = publish("2026-09-03 10:00", "bye");
        // Driver 3 signs up this time.
        String signUp = AppHost.get("driver_sign_up?driver_id=3&reservation_order_id=" + id);
        ActivityReservationOrderList list = openList();
        OrderDetail detail = openDetail(list, 1);
        ListView signUps = detail.findViewById(R.id.listView);
        signUps.getAdapter().getView(0, null, signUps).findViewById(R.id.disagreeBtn).performClick();
        AppHost.confirm();
        assertTrue(AppHost.runUntil(detail::isFinishing, 10000));
        assertFalse(server.find("reservationSignUps", "id", signUp).getBoolean("accepted"));
        // A refused sign-up leaves the need's driverId at 0.
        assertEquals(0, server.find("reservations", "id", id).getInt("driverId"));

        detail = openDetail(list, 1);
        // On a need without a driver, this button deletes the need after confirmation, and find
        // then returns null.
        detail.findViewById(R.id.btnRefresh).performClick();
        AppHost.confirm();
        // The variable detail is reassigned above, so the lambda needs this separate copy.
        OrderDetail deleting = detail;
        assertTrue(AppHost.runUntil(deleting::isFinishing, 10000));
        assertNull(server.find("reservations", "id", id));
    }

    /** Rating a reservation's driver on its score screen: good is stored and reported as 12; a need without a driver cannot be rated. */
    @Test
    public void scoresAReservationsDriver() throws Exception {
        int rated = publish("2026-09-04 11:00", "rate");
        int none = publish("2026-09-04 12:00", "none");
        // The driver is set straight in the server's data, without going through the app.
        server.find("reservations", "id", rated).put("driverId", 1); // a driver taken earlier (the detail test takes one through the app)
        // optInt yields 0 when the driver has no count yet.
        int good = server.find("drivers", "id", 1).optInt("goodCount");

        assertEquals(12, score(rated));
        assertEquals("good", server.find("reservations", "id", rated).getString("fromPassengerComment"));
        assertEquals(good + 1, server.find("drivers", "id", 1).getInt("goodCount"));
        // The screen is still opened with driver_id 1, so it shows that driver's name, but the
        // backend refuses to rate a need that has no driver, and the screen cancels.
        assertEquals(Activity.RESULT_CANCELED, score(none));
        assertFalse(server.find("reservations", "id", none).has("fromPassengerComment"));
    }

    /** Opens the score screen with the extras its caller gives (the use time in epoch ms), sees the driver and the reservation, presses good, and returns the screen's result code. */
    private int score(int orderId) throws Exception {
        // The use time is parsed in the JVM's default time zone, so the date shown below only
        // matches if the screen formats the value in that same zone.
        String useTime = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-09-04 11:00").getTime());
        Intent open = new Intent(app, ActivityScoreReservation.class).putExtra("orderId", orderId).putExtra("driver_id", "1")
                .putExtra("time", useTime).putExtra("from_addr", "start").putExtra("to_addr", "");
        ActivityScoreReservation score = Robolectric.buildActivity(ActivityScoreReservation.class, open).setup().get();
        assertEquals("评价司机", ((TextView) score.findViewById(R.id.title)).getText().toString());
        TextView driver = score.findViewById(R.id.driver_name);
        assertTrue(AppHost.runUntil(() -> "张师傅".equals(driver.getText().toString()), 10000));
        assertEquals("09月04日 11:00", ((TextView) score.findViewById(R.id.time)).getText().toString());
        assertEquals("start", ((TextView) score.findViewById(R.id.wait_pos)).getText().toString());
        score.findViewById(R.id.btn_good).performClick();
        Intent comment = shadowOf(score).getNextStartedActivity();
        assertEquals("reservation", comment.getStringExtra("comment_order_type"));
        ActivitySubmitComment submit = Robolectric.buildActivity(ActivitySubmitComment.class, comment).setup().get();
        assertTrue(AppHost.runUntil(submit::isFinishing, 10000));
        // The comment screen's result code is handed back, after which the score screen finishes
        // with a code of its own that the method returns.
        shadowOf(score).receiveResult(comment, shadowOf(submit).getResultCode(), null);
        assertTrue(score.isFinishing());
        return shadowOf(score).getResultCode();
    }
}
