/*
 * Tests shared rides between passengers: the list, the older publish form, the detail, asking and
 * answering, cancelling, and the main screen's hint. Passengers, rides and share asks are written
 * straight into server.data, and logging in means writing the app's default shared preferences.
 * Rows are mapped to rides through app.getOrderList, which the list fills, so a list has to be
 * built and loaded before a ride can be tapped. Screens report through result codes, read with
 * finishedWith and handed back with receiveResult. The ask objects returned by ask are the ones
 * the server holds, so status changes can be read from them directly.
 */
package com.sellefen.android.taxi.passenger.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityAccount;
import com.sellefen.android.taxi.passenger.activity.ActivityDriverDetail2;
import com.sellefen.android.taxi.passenger.activity.ActivityReservation;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationAdd;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationCancel;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationDetail;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationRequestDetail;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationRequestReply;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationRequesting;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationSubmit;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationTitleOptions;
import com.sellefen.android.taxi.passenger.activity.ActivityScoreReservation;
import com.sellefen.android.taxi.passenger.custom_views.PullDownListView;
import com.sellefen.android.taxi.passenger.receiver.ReceiverAlarm;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared rides between passengers: list, publish, detail, asking and answering, cancelling, the hint. */
@RunWith(RobolectricTestRunner.class)
public class ShareRideTest {
    /**
     * One hour in milliseconds, used to place use times ahead of now.
     */
    private static final long HOUR = 3600 * 1000L;

    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.backend();
        // Nobody is logged in yet; each test logs in with logIn after creating its passengers.
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    // ---- the jobs ----

    /** Rows, load-more from the footer, refresh, the title options and the filter dialog. */
    @Test
    public void sharedRideListPagesRefreshesAndFilters() throws Exception {
        // The viewer carries tag 12 and the owner tag 23, and the filter below takes tag 23 off.
        int viewer = passenger("12");
        int owner = passenger("23");
        for (int i = 0; i < 12; i++) {
            // Twelve rides of the owner, each 3 hours ahead, with their destination text kept in
            // the message field.
            ride(owner, 3 * HOUR, "目的地" + i);
        }
        logIn(viewer, "12");
        ActivityReservation list = Robolectric.buildActivity(ActivityReservation.class).setup().get();
        // The inner list is wrapped in a HeaderViewListAdapter, and count reads the wrapped
        // adapter, so the header and footer are never counted.
        ListView rows = ((com.sellefen.android.taxi.passenger.custom_views.PullDownListView) list.findViewById(R.id.listView)).innerListView;
        assertTrue(AppHost.runUntil(() -> count(rows) == 10, 10000));
        // Row 0 shows the last ride created.
        assertEquals("目的地11", destination(rows, 0));

        HeaderViewListAdapter wrapped = (HeaderViewListAdapter) rows.getAdapter();
        // The last position of the wrapped adapter is the load-more footer.
        wrapped.getView(wrapped.getCount() - 1, null, rows).performClick();
        assertTrue(AppHost.runUntil(() -> count(rows) > 10, 10000));
        // Row 11 holds the first ride created, so the second page is appended after the first.
        assertEquals("目的地0", destination(rows, 11));
        // A row of the first page and one of the last each open their own ride.
        opensItsRide(list, rows, 0);
        opensItsRide(list, rows, 11);

        // The refresh is called directly rather than through a pull gesture, and brings the list
        // back to one page of 10.
        list.onRefresh();
        assertTrue(AppHost.runUntil(() -> count(rows) == 10, 10000));
        opensItsRide(list, rows, 0);

        list.findViewById(R.id.title_container).performClick();
        Intent options = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityReservationTitleOptions.class.getName(), options.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(ActivityReservationTitleOptions.class, options).setup().get();
        chooser.findViewById(R.id.tv_others_container).performClick();
        // Choosing the others' rides finishes the options screen with code 10. Handing that code
        // back makes the list load again.
        assertEquals(10, shadowOf(chooser).getResultCode());
        shadowOf(list).receiveResult(options, 10, null);
        assertTrue(AppHost.runUntil(() -> count(rows) == 10, 10000));

        // The filter: taking the owner's tag off leaves none of the owner's rides.
        list.findViewById(R.id.filter).performClick();
        // The filter is an AlertDialog: tapping tv_23 takes the owner's tag off, and the positive
        // button applies the choice.
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        filter.findViewById(R.id.tv_23).performClick();
        AppHost.click(filter, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.runUntil(() -> count(rows) < 10 && !hasRideOf(owner), 10000));
        // The filter keeps each chosen tag as a "type_" key in the default preferences, and the
        // owner's key is gone once its tag is off.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("type_23"));
    }

    /** A load that fails takes its wait dialog down, and a later one that works shows the list again. */
    @Test
    public void aFailedLoadThenAWorkingOneShowsTheList() throws Exception {
        int me = passenger("11");
        ride(me, 3 * HOUR, "1人");
        logIn(me, "11");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The wrong password is set before the list is built, so its first load fails.
        prefs.edit().putString("password", "0123456789ABCDEF0123456789ABCDEF").commit();
        // The pull header's closing animation runs on the clock, which stands still here: it goes on with the real one.
        Thread clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(20);
                    SystemClock.sleep(20);
                }
            } catch (InterruptedException e) {
                // the test is over
            }
        });
        clock.start();
        try {
            ActivityReservation list = Robolectric.buildActivity(ActivityReservation.class).setup().get();
            PullDownListView pull = list.findViewById(R.id.listView);
            // After the failed load, the list itself is hidden and the wait dialog is dismissed.
            assertTrue(AppHost.runUntil(() -> pull.getVisibility() == View.GONE, 10000));
            assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

            prefs.edit().putString("password", AppHost.PASSWORD).commit();
            list.findViewById(R.id.title_container).performClick();
            // The options screen is never built; the intent it was started with is answered with
            // 10 directly, which reloads the list.
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 10, null);
            assertTrue(AppHost.runUntil(() -> count(pull.innerListView) > 0, 10000));
            assertEquals(View.VISIBLE, pull.getVisibility());
        } finally {
            // Interrupting in finally stops the clock thread even when an assertion fails.
            clock.interrupt();
        }
    }

    /** The older form (ActivityReservationAdd) and its submit screen publish a ride. */
    @Test
    public void publishingWithTheOlderFormAddsARide() throws Exception {
        int me = passenger("13");
        logIn(me, "13");
        // The main screen is opened before the list, and the older form's start address is filled
        // in asynchronously and awaited below.
        AppHost.main();
        ActivityReservation list = Robolectric.buildActivity(ActivityReservation.class).setup().get();
        // On this list, this button starts the older add form.
        list.findViewById(R.id.btnRefresh).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityReservationAdd.class.getName(), addIntent.getComponent().getClassName());
        ActivityReservationAdd add = Robolectric.buildActivity(ActivityReservationAdd.class, addIntent).setup().get();
        // The add activity shows its form as an AlertDialog.
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText from = form.findViewById(R.id.et_from_addr);
        assertTrue(AppHost.runUntil(() -> from.getText().length() > 0, 10000));

        // No number of people: the form stays open with a hint.
        AppHost.click(form, DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isShowing());
        assertFalse(add.isFinishing());

        ((EditText) form.findViewById(R.id.et_destination)).setText("3人");
        AppHost.click(form, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add form's RESULT_OK is handed back, and the list then starts the submit screen.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        Intent submitIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityReservationSubmit.class.getName(), submitIntent.getComponent().getClassName());
        ActivityReservationSubmit submit = Robolectric.buildActivity(ActivityReservationSubmit.class, submitIntent).setup().get();
        assertTrue(AppHost.runUntil(submit::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        // The id defaults to 0 when the extra is missing.
        int id = shadowOf(submit).getResultIntent().getIntExtra("new_reservation_id", 0);
        JSONObject ride = server.find("reservations", "id", id);
        assertEquals(me, ride.getInt("passengerId"));
        assertEquals("3人", ride.getString("message"));
        assertEquals(from.getText().toString(), ride.getString("fromAddr"));
        // The form's default use time: a quarter of an hour from now.
        assertTrue(Math.abs(useTime(id) - System.currentTimeMillis() - 15 * 60 * 1000) < 5 * 60 * 1000);
    }

    /** The own ride's detail shows the new asks and the partners, learns of the driver, opens the driver and the comment, and sets the reminder. */
    @Test
    public void ownRideDetailShowsAsksPartnersAndDriverAndSetsTheReminder() throws Exception {
        int owner = passenger("14");
        int asker = passenger("21");
        int partner = passenger("22");
        int ride = ride(owner, 3 * HOUR, "2人");
        // Neither has a label and neither left a sentence, so their rows end in empty fields.
        ask(ride, asker, "A", "");
        ask(ride, partner, "B", "");
        // The detail should clear this count of new asks back to 0.
        server.find("reservations", "id", ride).put("newRequestNum", 1);
        // Driver 1 takes the ride through the backend, and the detail should then mark the driver
        // as known.
        assertEquals("ok", AppHost.get("driver_accept_reservation?driver_id=1&reservation_order_id=" + ride));

        logIn(owner, "14");
        ActivityReservationDetail detail = openFromList(ride);
        View asks = detail.findViewById(R.id.lv_requests);
        View partners = detail.findViewById(R.id.lv_share_car_friends);
        assertTrue(AppHost.runUntil(() -> asks.getVisibility() == View.VISIBLE && partners.getVisibility() == View.VISIBLE, 10000));
        // Each entry adds two child views to its container, just as three asks give six in
        // answeringApplicants.
        assertEquals(2, ((android.view.ViewGroup) asks).getChildCount());
        assertEquals(2, ((android.view.ViewGroup) partners).getChildCount());
        JSONObject stored = server.find("reservations", "id", ride);
        // stored is the very object the server holds, so the test can poll it for changes the
        // server makes.
        assertTrue(AppHost.runUntil(() -> stored.optInt("newRequestNum") == 0 && stored.optBoolean("driverKnown"), 10000));
        assertEquals("张师傅", ((TextView) detail.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("大叔", ((TextView) detail.findViewById(R.id.type)).getText().toString());

        detail.findViewById(R.id.driver_detail).performClick();
        Intent driver = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityDriverDetail2.class.getName(), driver.getComponent().getClassName());
        // The driver screen gets the driver's id as an int, while the score screen below gets it
        // as a string.
        assertEquals(1, driver.getIntExtra("driver_id", 0));
        detail.findViewById(R.id.comment_driver).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityScoreReservation.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", comment.getStringExtra("driver_id"));

        // The reminder: an alarm 30 minutes ahead of the use time; when it rings it clears itself.
        detail.findViewById(R.id.btn_alert).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Another ride's reminder is its own: both stay scheduled.
        openFromList(ride(owner, 4 * HOUR, "1人")).findViewById(R.id.btn_alert).performClick();
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The next alarm is the earliest one, which belongs to the first ride, 3 hours ahead. Its
        // trigger is that ride's minute-precision use time minus 30 minutes.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(useTime(ride) - 30 * 60 * 1000, alarm.getTriggerAtMs());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The reminder stores the ride's id under a key that ends with that same id.
        assertEquals(ride, prefs.getInt("ALERM_ERSERVATION_ID_" + ride, 0));
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        // The intent saved in the alarm's pending intent is delivered directly to the receiver,
        // which should remove the key.
        new ReceiverAlarm().onReceive(app, ring);
        assertFalse(prefs.contains("ALERM_ERSERVATION_ID_" + ride));
    }

    /** Asking to share another passenger's ride (after the missing tag and a too short sentence), cancelling the ask, and acknowledging the owner's cancel. */
    @Test
    public void askingToShareAnotherPassengersRide() throws Exception {
        int owner = passenger("24");
        int me = passenger("00");
        int ride = ride(owner, 3 * HOUR, "1人");
        // The asker logs in with tag 00, and the first send then opens the account screen instead
        // of asking, so that tag counts as missing.
        logIn(me, "00");
        ActivityReservationDetail detail = openFromList(ride);
        Button send = detail.findViewById(R.id.btn_send);
        // Waits until no loading dialog is showing before pressing send.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestDialog() == null || !ShadowAlertDialog.getLatestDialog().isShowing(), 10000));

        send.performClick();
        assertEquals(ActivityAccount.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("type", "11").commit();
        send.performClick();
        AlertDialog sentence = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) sentence.findViewById(R.id.et_content)).setText("好的");
        AppHost.click(sentence, DialogInterface.BUTTON_POSITIVE);
        // The first sentence is rejected, since nothing is started, while the longer one below
        // goes through.
        assertNull(shadowOf(detail).getNextStartedActivity());
        ((EditText) sentence.findViewById(R.id.et_content)).setText("我也去机场一起吧");
        AppHost.click(sentence, DialogInterface.BUTTON_POSITIVE);
        Intent requesting = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityReservationRequesting.class.getName(), requesting.getComponent().getClassName());
        // The requesting screen finishes with 701. Handed back to the detail, it disables the send
        // button.
        assertEquals(701, finishedWith(Robolectric.buildActivity(ActivityReservationRequesting.class, requesting).setup().get()));
        shadowOf(detail).receiveResult(requesting, 701, null);
        assertFalse(send.isEnabled());
        assertEquals(1, server.find("reservations", "id", ride).getInt("newRequestNum"));
        // The hint endpoint answers with two numbers. The owner sees 1,0, a new ask on its ride,
        // and after the acceptance the asker sees 0,1.
        assertEquals("1,0", AppHost.post("chk_new_reservation_hint?" + credentials(owner)));

        // The owner accepts: the asker sees it, and may cancel the ask.
        JSONObject ask = latestAsk(ride, me);
        // Reply action B accepts the ask, the same status that the accept button gives in
        // answeringApplicants.
        assertEquals("ok", AppHost.post("reservation_request_replay_action?" + credentials(owner) + "&request_p2p_id=" + ask.getInt("id") + "&reply_action=B"));
        assertEquals("0,1", AppHost.post("chk_new_reservation_hint?" + credentials(me)));
        detail = openFromList(ride);
        Button cancel = detail.findViewById(R.id.btn_send);
        // Once the accepted ask has loaded, the same button becomes the cancel-ask button.
        assertTrue(AppHost.runUntil(() -> detail(cancel).equals(app.getString(R.string.cancel_reservation_request)), 10000));
        cancel.performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityReservationRequestReply.class.getName(), reply.getComponent().getClassName());
        assertEquals("D", reply.getStringExtra("relation_p2p_reply_action"));
        // Cancelling sends reply action D, the reply screen finishes with 804, and the ask's
        // status becomes D.
        assertEquals(804, finishedWith(Robolectric.buildActivity(ActivityReservationRequestReply.class, reply).setup().get()));
        assertEquals("D", ask.getString("status"));

        // Another ride whose owner cancelled the shared ride: seeing it is acknowledged.
        int other = ride(owner, 3 * HOUR, "1人");
        // Status E is an accepted ask that was then cancelled, as the owner's cancel produces in
        // answeringApplicants. Marking it unseen lets the test see the detail acknowledge it.
        JSONObject cancelled = ask(other, me, "E", "一起去车站吧");
        cancelled.put("unseen", true);
        ActivityReservationDetail second = openFromList(other);
        Button state = second.findViewById(R.id.btn_send);
        assertTrue(AppHost.runUntil(() -> !cancelled.optBoolean("unseen"), 10000));
        assertEquals(app.getString(R.string.the_other_already_canceled_reservation_request), state.getText().toString());
    }

    /** The owner answers asks from the ask's own screen: accept, refuse, ignore, then cancel the accepted one. */
    @Test
    public void answeringApplicants() throws Exception {
        int owner = passenger("11");
        int ride = ride(owner, 3 * HOUR, "4人");
        // Each ask comes from a new passenger and starts in the open status A.
        JSONObject first = ask(ride, passenger("12"), "A", "请带上我一个");
        JSONObject second = ask(ride, passenger("13"), "A", "请带上我两个");
        JSONObject third = ask(ride, passenger("14"), "A", "请带上我三个");
        logIn(owner, "11");

        // From the ride's detail, the first ask's row opens the ask.
        ActivityReservationDetail detail = openFromList(ride);
        android.view.ViewGroup asks = detail.findViewById(R.id.lv_requests);
        // Three asks give six child views, and child 0 is the first ask's row.
        assertTrue(AppHost.runUntil(() -> asks.getChildCount() == 6, 10000));
        asks.getChildAt(0).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityReservationRequestDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getInt("id"), open.getIntExtra("request_p2p_id", 0));

        // Accept gives 803 and status B, refuse 802 and C, and ignore 801 and F.
        assertEquals(803, answer(first, R.id.btn_accept));
        assertEquals("B", first.getString("status"));
        assertEquals(802, answer(second, R.id.btn_refuse));
        assertEquals("C", second.getString("status"));
        assertEquals(801, answer(third, R.id.btn_ignore));
        assertEquals("F", third.getString("status"));
        // Cancelling the accepted ask gives 804 and status E.
        assertEquals(804, answer(first, R.id.btn_cancel_reservation_request));
        assertEquals("E", first.getString("status"));
        // An ask already answered cannot be answered again.
        assertEquals(703, answer(second, R.id.btn_accept));
    }

    /** Cancelling an own ride from its detail removes it; a second cancel fails. */
    @Test
    public void cancellingAnOwnRide() throws Exception {
        int owner = passenger("22");
        int ride = ride(owner, 3 * HOUR, "2人");
        logIn(owner, "22");
        ActivityReservationDetail detail = openFromList(ride);
        detail.findViewById(R.id.btn_cancel).performClick();
        // The cancel button asks for confirmation before starting the cancel screen.
        AppHost.confirm();
        Intent cancel = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityReservationCancel.class.getName(), cancel.getComponent().getClassName());
        // 2101 means the ride was cancelled, and the detail then finishes, passing the same code
        // on.
        assertEquals(2101, finishedWith(Robolectric.buildActivity(ActivityReservationCancel.class, cancel).setup().get()));
        shadowOf(detail).receiveResult(cancel, 2101, null);
        assertTrue(detail.isFinishing());
        assertEquals(2101, shadowOf(detail).getResultCode());
        assertNull(server.find("reservations", "id", ride));

        // The same intent run again finds the ride already gone and finishes with 2102.
        assertEquals(2102, finishedWith(Robolectric.buildActivity(ActivityReservationCancel.class, cancel).setup().get()));
    }

    /** The detail opened again when the app holds no list (as after the app was restarted) closes. */
    @Test
    public void detailWithoutTheListCloses() throws Exception {
        // The index points into the app's order list, which is empty here, so the detail finishes
        // during setup.
        Intent open = new Intent(app, ActivityReservationDetail.class).putExtra("reservation_order_index", "0");
        assertTrue(Robolectric.buildActivity(ActivityReservationDetail.class, open).setup().get().isFinishing());
    }

    /** A new ask on an own ride shows the hint dot on the main screen. */
    @Test
    public void newAskShowsTheHintOnTheMainScreen() throws Exception {
        int owner = passenger("23");
        int ride = ride(owner, 3 * HOUR, "2人");
        logIn(passenger("21"), "21");
        // The ask is made directly through the backend, using the id the app took from logIn's
        // preferences. The reply is the new ask's id in digits.
        assertTrue(AppHost.post("reservation_share_request?" + credentials(app.getPassengerId()) + "&reservation_order_id=" + ride
                + "&lati=22.5&longi=114.0&one_sentence=abcdef").matches("[0-9]+"));
        logIn(owner, "23");
        View dot = AppHost.main().findViewById(R.id.new_hint_point);
        assertTrue(AppHost.runUntil(() -> dot.getVisibility() == View.VISIBLE, 10000));
    }

    // ---- helpers ----

    /** Opens the ride's detail from its row in the shared-ride list. */
    private ActivityReservationDetail openFromList(int ride) throws Exception {
        ActivityReservation list = Robolectric.buildActivity(ActivityReservation.class).setup().get();
        ListView rows = ((com.sellefen.android.taxi.passenger.custom_views.PullDownListView) list.findViewById(R.id.listView)).innerListView;
        // Waits until rows are shown and the ride appears in the order list, since its index there
        // is used as its row.
        assertTrue(AppHost.runUntil(() -> count(rows) > 0 && position(ride) >= 0, 10000));
        return tap(list, rows, position(ride));
    }

    /** Taps the list's row and opens the detail that it asks for. */
    private static ActivityReservationDetail tap(ActivityReservation list, ListView rows, int row) {
        // The header views are counted, so that row 0 maps to the first ride.
        int position = row + rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityReservationDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityReservationDetail.class, intent).setup().get();
    }

    /** Opens the ask's screen as its ride's owner, presses one answer and returns the reply screen's result. */
    private int answer(JSONObject ask, int button) throws Exception {
        Intent open = new Intent(app, ActivityReservationRequestDetail.class).putExtra("request_p2p_id", ask.getInt("id"));
        ActivityReservationRequestDetail detail = Robolectric.buildActivity(ActivityReservationRequestDetail.class, open).setup().get();
        TextView sentence = detail.findViewById(R.id.tv_request_one_sentence);
        // Waits until the ask's sentence is shown, so the screen has loaded before the button is
        // pressed.
        assertTrue(AppHost.runUntil(() -> sentence.getText().toString().equals(ask.optString("oneSentence")), 10000));
        detail.findViewById(button).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityReservationRequestReply.class.getName(), reply.getComponent().getClassName());
        int result = finishedWith(Robolectric.buildActivity(ActivityReservationRequestReply.class, reply).setup().get());
        // The reply screen's result is handed back to the ask's screen before it is returned.
        shadowOf(detail).receiveResult(reply, result, null);
        return result;
    }

    /** The row's detail shows the destination and the time that the row shows. */
    private static void opensItsRide(ActivityReservation list, ListView rows, int row) {
        // The row is rendered before the tap, so its texts can be compared with the detail it
        // opens.
        View shown = rows.getAdapter().getView(row + rows.getHeaderViewsCount(), null, rows);
        ActivityReservationDetail detail = tap(list, rows, row);
        for (int id : new int[] {R.id.destination, R.id.time}) {
            assertEquals(((TextView) shown.findViewById(id)).getText().toString(), ((TextView) detail.findViewById(id)).getText().toString());
        }
    }

    private static int finishedWith(Activity activity) throws Exception {
        // Waits until the activity finishes, then returns the result code it set.
        assertTrue(AppHost.runUntil(activity::isFinishing, 10000));
        return shadowOf(activity).getResultCode();
    }

    private static String detail(Button button) {
        return button.getText().toString();
    }

    private static int count(ListView rows) {
        // Counts only the rides, without the header and footer views.
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The destination shown on the list's row. */
    private static String destination(ListView rows, int i) {
        View row = rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
        return ((TextView) row.findViewById(R.id.destination)).getText().toString();
    }

    /** The ride's place in the orders shown, which the rows' ids point into. */
    private int position(int ride) {
        // Returns -1 when no order list is held yet or the ride is not in it.
        for (int i = 0; app.getOrderList() != null && i < app.getOrderList().length(); i++) {
            if (app.getOrderList().optJSONObject(i).optInt("orderId") == ride) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRideOf(int passenger) {
        for (int i = 0; app.getOrderList() != null && i < app.getOrderList().length(); i++) {
            // Compares the id of the passenger nested in each order.
            if (app.getOrderList().optJSONObject(i).optJSONObject("passenger").optInt("id") == passenger) {
                return true;
            }
        }
        return false;
    }

    /** A new passenger in the stand-in's data with this tag; password 123456. */
    private int passenger(String type) throws Exception {
        // The phone number is derived from the id, so each passenger's is different, and idType
        // holds the tag.
        int id = server.nextId("passengers");
        server.data.getJSONArray("passengers").put(new JSONObject().put("id", id).put("phoneNum", "135" + (10000000 + id))
                .put("nickname", "乘客" + id).put("password", AppHost.PASSWORD).put("idType", type));
        return id;
    }

    private void logIn(int id, String type) throws Exception {
        JSONObject passenger = server.find("passengers", "id", id);
        // Logging in just writes the preferences the app reads its passenger from, with the shared
        // password and the given tag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("passenger_id", id)
                .putString("contactPhone", passenger.getString("phoneNum")).putString("contactName", passenger.getString("nickname"))
                .putString("password", AppHost.PASSWORD).putString("type", type).commit();
    }

    /** A ride of this passenger, its use time this far ahead, at the app's default location. */
    private int ride(int owner, long ahead, String destination) throws Exception {
        int id = server.nextId("reservations");
        // The use time is formatted to the minute in the default time zone, so the seconds are
        // dropped, and useTime parses it back in that same zone.
        String use = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + ahead));
        server.data.getJSONArray("reservations").put(new JSONObject().put("id", id).put("passengerId", owner).put("useTime", use)
                .put("fromAddr", "市民中心").put("fromLati", "22.548457").put("fromLongi", "114.064493").put("message", destination)
                .put("createTime", String.valueOf(System.currentTimeMillis())).put("driverId", 0));
        return id;
    }

    private JSONObject ask(int ride, int applicant, String status, String sentence) throws Exception {
        // The returned object is the same instance stored in shareRequests, so later server
        // updates show in it.
        JSONObject ask = new JSONObject().put("id", server.nextId("shareRequests")).put("reservationId", ride)
                .put("applicantId", applicant).put("oneSentence", sentence).put("lati", "22.55").put("longi", "114.06").put("status", status);
        server.data.getJSONArray("shareRequests").put(ask);
        return ask;
    }

    private JSONObject latestAsk(int ride, int applicant) throws Exception {
        // Keeps the last matching ask in array order, which is the newest, or null if there is
        // none.
        JSONObject latest = null;
        JSONArray asks = server.data.getJSONArray("shareRequests");
        for (int i = 0; i < asks.length(); i++) {
            if (asks.getJSONObject(i).getInt("reservationId") == ride && asks.getJSONObject(i).getInt("applicantId") == applicant) {
                latest = asks.getJSONObject(i);
            }
        }
        return latest;
    }

    private long useTime(int ride) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(server.find("reservations", "id", ride).getString("useTime")).getTime();
    }

    private String credentials(int passenger) throws Exception {
        // Builds the phone and password query fragment the backend endpoints check a passenger by.
        return "phone_num=" + server.find("passengers", "id", passenger).getString("phoneNum") + "&password=" + AppHost.PASSWORD;
    }
}
