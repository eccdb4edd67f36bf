/*
 * Covers publishing a reservation need: the form, the time picker it opens, the suggestion search
 * and the picker's WheelView. Robolectric records the activities the app starts but never runs
 * them. The tests therefore read each next started intent, build that activity from it, drive it,
 * and return its result to the caller with receiveResult, the way the system would. Submissions go
 * to the backend, and server.find reads them back afterwards.
 */
package com.sellefen.android.taxi.passenger.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wheel.WheelView;
import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivitySuggestionAddr;
import com.sellefen.android.taxi.passenger.activity.NewReserveOrder;
import com.sellefen.android.taxi.passenger.activity.SelectTimeDialogActivity;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewReserveOrderTest {

    /** Publish a need: main screen → time wheels → suggestion search and geocoding → message → submit. */
    @Test
    public void publishesANeedFromTheMainScreen() throws Exception {
        // The backend is started before login, so the login and every later request have a server
        // to reach.
        BackendServer server = AppHost.backend();
        // Passenger id 2 is what the stored reservation's passengerId is checked against at the
        // end.
        MyApp app = AppHost.logIn(2, "13900000001", false);
        Activity01 main = AppHost.main();
        AppHost.fix(22.5484, 114.0645);
        // The form is opened only once the app has resolved a place name for the fixed location.
        assertTrue(AppHost.runUntil(() -> app.getLocationName() != null, 10000));

        main.findViewById(R.id.newOrderLayout).performClick();
        // getNextStartedActivity takes the intent off the recorded queue, so each call returns the
        // next launch.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewReserveOrder.class.getName(), next.getComponent().getClassName());
        ActivityController<NewReserveOrder> form = Robolectric.buildActivity(NewReserveOrder.class, next).setup();

        // The time: tomorrow on the day wheel, picked with a drag and a tap.
        form.get().findViewById(R.id.reserveTimeLayout).performClick();
        next = shadowOf(form.get()).getNextStartedActivity();
        SelectTimeDialogActivity picker = Robolectric.buildActivity(SelectTimeDialogActivity.class, next).setup().get();
        WheelView day = picker.findViewById(R.id.wheel_day);
        // Index 1 on the day wheel is tomorrow. The click and the 300 ms idle let the wheel settle
        // as a real turn, which matters because the picker refuses to confirm before any wheel has
        // turned.
        day.scrollToItem(1);
        day.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        picker.findViewById(R.id.confirm).performClick();
        assertTrue(picker.isFinishing());
        // Passing the very intent that launched the picker lets the form match the result to its
        // request.
        shadowOf(form.get()).receiveResult(next, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The chosen time is read from the ride message store after the result comes back, and
        // compared later with what the server stored.
        String useTime = app.getRideMessageStore().getUseTime();
        assertNotNull(useTime);

        // The start place: a suggestion, then its geocoding.
        form.get().findViewById(R.id.reserveStartPlaceLayout).performClick();
        next = shadowOf(form.get()).getNextStartedActivity();
        ActivitySuggestionAddr suggest = Robolectric.buildActivity(ActivitySuggestionAddr.class, next).setup().get();
        ((EditText) suggest.findViewById(R.id.et_keyword)).setText("公园");
        ListView results = suggest.findViewById(R.id.lv_result);
        // Suggestions for the keyword arrive asynchronously, so the test waits up to 5 s for a
        // non-empty adapter.
        assertTrue(AppHost.runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0, 5000));
        // Keeps the index of the last row whose text ends with the park's name.
        int lotus = -1;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (String.valueOf(results.getAdapter().getItem(i)).endsWith("莲花山公园")) {
                lotus = i;
            }
        }
        // No view is passed, and the position doubles as the row id.
        results.performItemClick(null, lotus, lotus);
        assertTrue(AppHost.runUntil(suggest::isFinishing, 5000));
        // The suggestion screen's own result code is passed on rather than assuming RESULT_OK.
        shadowOf(form.get()).receiveResult(next, shadowOf(suggest).getResultCode(), shadowOf(suggest).getResultIntent());
        assertEquals("莲花山公园", ((TextView) form.get().findViewById(R.id.reserveStartText)).getText().toString());

        ((EditText) form.get().findViewById(R.id.messageEdit)).setText("三个人 两件行李");
        form.get().findViewById(R.id.reserveSubmitLayout).performClick();
        // Finishing signals that the save round trip to the backend is over.
        assertTrue(AppHost.runUntil(form.get()::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(form.get()).getResultCode());
        // The id defaults to 0 when the extra is missing.
        int id = shadowOf(form.get()).getResultIntent().getIntExtra("new_reservation_id", 0);
        JSONObject stored = server.find("reservations", "id", id);
        assertEquals(2, stored.getInt("passengerId"));
        assertEquals(useTime, stored.getString("useTime"));
        assertEquals("莲花山公园", stored.getString("fromAddr"));
        // The latitude comes from geocoding the chosen suggestion, not from the fix at 22.5484,
        // and is stored as a string.
        assertEquals("22.5535", stored.getString("fromLati"));
        assertEquals("三个人 两件行李", stored.getString("message"));
    }

    /** Submitting before a time is picked: the save fails and the form says so, rather than the app dying. */
    @Test
    public void submittingBeforePickingATimeIsAFailedSave() throws Exception {
        AppHost.backend();
        AppHost.logIn(2, "13900000001", false);
        // Built without an intent and with no time picked, so the form has no use time when it
        // submits.
        NewReserveOrder form = Robolectric.buildActivity(NewReserveOrder.class).setup().get();
        form.findViewById(R.id.reserveSubmitLayout).performClick();
        assertTrue(AppHost.runUntil(form::isFinishing, 10000));
        // The form still finishes, and its last toast is the save-failure message.
        assertEquals("保存失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    /** The picker's one check: confirming before any wheel has turned asks for a time and stays open. */
    @Test
    public void confirmingBeforePickingATimeAsksForOne() throws Exception {
        // Built directly, with no wheel touched before confirm.
        SelectTimeDialogActivity picker = Robolectric.buildActivity(SelectTimeDialogActivity.class).setup().get();
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** A fling, then the finger back on the wheel before the fling has settled: the wheel stays where the finger takes it. */
    @Test
    public void aWheelHeldAfterAFlingFollowsTheFinger() throws Exception {
        WheelView minutes = Robolectric.buildActivity(SelectTimeDialogActivity.class).setup().get().findViewById(R.id.wheel_minute);
        // Paused, the choreographer lets scrolling frames advance only on the looper time that
        // touch lets pass, not all at once.
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        // First gesture: an upward drag from y 300 to 220, 40 px per step with 50 ms of looper
        // time after each event, ending in a release.
        touch(minutes, MotionEvent.ACTION_DOWN, down, 300, 50);
        touch(minutes, MotionEvent.ACTION_MOVE, down, 260, 50);
        touch(minutes, MotionEvent.ACTION_UP, down, 220, 50);
        // Each gesture needs its own down time, shared by all of its events.
        down = SystemClock.uptimeMillis();
        // The finger goes down and is held 250 ms, then moves 96 px up with no time allowed to
        // pass, so the index is read right after the finger's own move.
        touch(minutes, MotionEvent.ACTION_DOWN, down, 300, 250);
        touch(minutes, MotionEvent.ACTION_MOVE, down, 204, 0);
        int held = minutes.getCurrentItemIndex();
        // If the rest of the fling still ran, the 400 ms idle would move the wheel away from the
        // held index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(held, minutes.getCurrentItemIndex());
    }

    /** Hands the wheel a touch event, then lets the main looper run for ms. */
    private static void touch(WheelView wheel, int action, long down, float y, long ms) {
        // The event time is the current uptime, so the spacing between events comes from the
        // looper time that idleFor advances after each one.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
