/*
 * Runs the my-drivers screens under Robolectric against the backend that Social.start seeds, then
 * checks both what the screens show and what the backend's data holds afterwards. Robolectric
 * records started activities and does not launch them, so each test pops the started intent and
 * builds the next screen itself. It hands results back by hand, either with receiveResult or
 * through the result helper below. Every load is asynchronous, so each one is waited for with
 * AppHost.runUntil, and a false return from it fails the test.
 */
package com.sellefen.android.taxi.passenger.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityDriverDetail2;
import com.sellefen.android.taxi.passenger.activity.ActivityLogin;
import com.sellefen.android.taxi.passenger.activity.ActivityMyDrivers;
import com.sellefen.android.taxi.passenger.activity.ActivityMyDriversChk;
import com.sellefen.android.taxi.passenger.activity.ActivityMyDriversDeleting;
import com.sellefen.android.taxi.passenger.activity.ActivityMyDriversPushing;
import com.sellefen.android.taxi.passenger.activity.ActivityReservation;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** My drivers: the list from the main menu, deleting one, opening one, and pushing a new reservation to some of them. */
@RunWith(RobolectricTestRunner.class)
public class MyDriversTest {
    /**
     * Kept so tests can read backend.data after the app has written to it, for example the
     * myDrivers array after a delete or myDriversPushes after a push.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same seeded records and the same
        // logged-in passenger, whatever an earlier test deleted or pushed.
        backend = Social.start();
    }

    /**
     * Clicks the main menu entry, builds the ActivityMyDrivers it started and waits until the list
     * has an adapter, which the tests take as the sign that the drivers have loaded.
     */
    private ActivityMyDrivers openFromMenu() throws Exception {
        Activity01 main = AppHost.main();
        main.findViewById(R.id.menu_my_drivers).performClick();
        ActivityMyDrivers drivers = Social.next(main, ActivityMyDrivers.class);
        ListView list = drivers.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null, 10000));
        return drivers;
    }

    @Test
    public void theMenuListsMyDriversAndARowOpensTheDriver() throws Exception {
        ActivityMyDrivers drivers = openFromMenu();
        ListView list = drivers.findViewById(R.id.listview);
        // Two rows come from the seeded myDrivers records for passenger 2; a change to data.json
        // changes this count.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李师傅", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.driver_name)).getText().toString());

        // The row at position 1 is the driver with id 2, so the detail screen must receive
        // driver_id 2; the default 0 in getIntExtra would show a missing extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(drivers).getNextStartedActivity();
        assertEquals(ActivityDriverDetail2.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("driver_id", 0));
    }

    @Test
    public void deletingADriverRemovesItAndReloadsTheList() throws Exception {
        ActivityMyDrivers drivers = openFromMenu();
        ListView list = drivers.findViewById(R.id.listview);
        // The delete button of row 0 only asks for confirmation; the delete itself starts after
        // AppHost.confirm.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del).performClick();
        AppHost.confirm();

        // getNextStartedActivity removes the intent it returns, so the later call on drivers sees
        // only what was started after this one.
        Intent deleting = shadowOf(drivers).getNextStartedActivity();
        ActivityMyDriversDeleting waiting = Robolectric.buildActivity(ActivityMyDriversDeleting.class, deleting).setup().get();
        assertTrue(AppHost.runUntil(waiting::isFinishing, 10000));
        // 701 is the result code the deleting screen finishes with on success, and the same code
        // is replayed to the list below.
        assertEquals(701, shadowOf(waiting).getResultCode());
        // Driver 2 moving to index 0 shows that the row-0 driver was removed from the backend's
        // records.
        assertEquals(2, backend.data.getJSONArray("myDrivers").getJSONObject(0).getInt("driverId"));

        shadowOf(drivers).receiveResult(deleting, 701, null);
        // The list reloads by finishing itself and starting a fresh ActivityMyDrivers, not by
        // refreshing its adapter.
        assertTrue(drivers.isFinishing());
        assertEquals(ActivityMyDrivers.class.getName(), shadowOf(drivers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheMenuAsksForLoginAndAWrongPasswordClosesTheList() throws Exception {
        // Passenger id 0 with no phone or password is the logged-out state, in which the menu
        // entry opens the login screen instead.
        Social.login(0, null, null);
        Activity01 main = AppHost.main();
        main.findViewById(R.id.menu_my_drivers).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged in as passenger 2 again, but with a stored password the backend refuses, so the
        // list's load fails, the list closes itself and a toast appears.
        Social.login(2, Social.PHONE, "0123456789ABCDEF0123456789ABCDEF");
        main.findViewById(R.id.menu_my_drivers).performClick();
        ActivityMyDrivers drivers = Social.next(main, ActivityMyDrivers.class);
        assertTrue(AppHost.runUntil(drivers::isFinishing, 10000));
        assertEquals("加载数据失败，请稍候再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewReservationIsPushedToTheDriversPicked() throws Exception {
        ActivityReservation reservation = Robolectric.buildActivity(ActivityReservation.class).setup().get();
        // dataReady is a private field, read by reflection; the result below is replayed only once
        // the reservation screen has finished loading.
        assertTrue(AppHost.runUntil(() -> ReflectionHelpers.<Boolean>getField(reservation, "dataReady"), 10000));
        // Plays request 13 answering RESULT_OK with new_reservation_id 7, as if a reservation had
        // just been created; the screen reacts by starting the driver picker.
        result(reservation, 13, Activity.RESULT_OK, new Intent().putExtra("new_reservation_id", 7));

        ActivityMyDriversChk chk = Social.next(reservation, ActivityMyDriversChk.class);
        ListView list = chk.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null, 10000));
        chk.findViewById(R.id.btn_enter).performClick();
        // With no box checked, the enter button only shows this toast.
        assertEquals("请至少选择一位菲菲！", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(1, null, list).findViewById(R.id.chk).performClick();
        // getView with a null convertView builds a new row, so this checks the check state that
        // the adapter holds, not only the view that was clicked.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.chk)).isChecked());
        chk.findViewById(R.id.btn_enter).performClick();
        assertTrue(chk.isFinishing());
        // The picker's own result code and intent, which carry the picked drivers, go back as the
        // reply to request 15.
        result(reservation, 15, shadowOf(chk).getResultCode(), shadowOf(chk).getResultIntent());

        ActivityMyDriversPushing pushing = Social.next(reservation, ActivityMyDriversPushing.class);
        assertTrue(AppHost.runUntil(pushing::isFinishing, 10000));
        // The pushing screen's reply goes back as request 16, which is what shows the confirmation
        // toast.
        result(reservation, 16, shadowOf(pushing).getResultCode(), null);
        assertEquals("推送请求已发送", ShadowToast.getTextOfLatestToast());
        JSONObject push = backend.data.getJSONArray("myDriversPushes").getJSONObject(0);
        // The reservation id is recorded as the string "7", not the number, so getString matches
        // it exactly.
        assertEquals("7", push.getString("reservationId"));
        // Only driver 2, from row 1, was checked, so the push names that single driver.
        assertEquals("[2]", push.getJSONArray("driverIds").toString());
    }

    /**
     * Calls the protected onActivityResult by reflection with an explicit request code, so a test
     * can replay a child screen's reply without the intent that started it, which receiveResult
     * would need.
     */
    private static void result(Activity activity, int request, int code, Intent data) {
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, request),
                ClassParameter.from(int.class, code), ClassParameter.from(Intent.class, data));
    }
}
