/*
 * Checks the collected-drivers list and the driver ranking, both reached from the main activity
 * through the settings screen, against a backend fixture restarted before each test. Helpers
 * follow the real navigation path and wait until the list adapter is set, since rows arrive from
 * asynchronous requests. Tests then click row buttons, capture the started intents and compare the
 * rendered rows and backend.data with expected values.
 */
package com.sellefen.android.taxi.passenger.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityCollectList;
import com.sellefen.android.taxi.passenger.activity.ActivityDriverDetail;
import com.sellefen.android.taxi.passenger.activity.ActivityHelp;
import com.sellefen.android.taxi.passenger.activity.ActivityRankList;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Collected drivers and the driver ranking, both from the settings screen the main menu opens. */
@RunWith(RobolectricTestRunner.class)
public class CollectAndRankTest {
    /**
     * Replaced in every setUp, so data a test writes into backend.data, such as the extra
     * collects, stays local to that test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Social.start();
    }

    /**
     * Goes through the main menu instead of starting the settings activity directly, so the
     * navigation itself is covered.
     */
    private ActivityHelp settings() {
        Activity01 main = AppHost.main();
        main.findViewById(R.id.menu_settings).performClick();
        return Social.next(main, ActivityHelp.class);
    }

    /**
     * The collect list is reached through the button with id btn_system_news; the helper waits for
     * the adapter because rows come from a server reply.
     */
    private ActivityCollectList collects() throws Exception {
        ActivityHelp help = settings();
        help.findViewById(R.id.btn_system_news).performClick();
        ActivityCollectList collects = Social.next(help, ActivityCollectList.class);
        ListView list = collects.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null, 10000));
        return collects;
    }

    /**
     * Builds a new row view on each call, so it reflects the adapter's current data after a delete
     * without needing layout.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void collectedDriversCanBeChattedWithCalledAndDeleted() throws Exception {
        ActivityCollectList collects = collects();
        ListView list = collects.findViewById(R.id.listview);
        assertEquals("张师傅", ((TextView) row(list, 0).findViewById(R.id.driverNameText)).getText().toString());
        // The adapter count includes the load-more footer, so footers are subtracted to get the
        // driver rows: 3 collects in the fixture.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());

        row(list, 0).findViewById(R.id.chatBtn).performClick();
        Intent chat = shadowOf(collects).getNextStartedActivity();
        assertEquals(ActivityFormClient.class.getName(), chat.getComponent().getClassName());
        assertEquals("13700000001", chat.getStringExtra("THE_OTHER_USER_USERNAME"));
        // The user type is passed as a string extra, unlike the numeric id extra on the
        // car-friends chat intent.
        assertEquals("2", chat.getStringExtra("THE_OTHER_USER_USERTYPE"));

        row(list, 1).findViewById(R.id.callBtn).performClick();
        Intent call = shadowOf(collects).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, so no call is placed.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000002", call.getDataString());

        row(list, 0).findViewById(R.id.delBtn).performClick();
        AppHost.confirm();
        // Both the toast and the shorter list are polled because the delete and the reload finish
        // asynchronously; the former second driver then becomes row 0.
        assertTrue(AppHost.runUntil(() -> "删除成功。".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 10000));
        assertEquals("李师傅", ((TextView) row(list, 0).findViewById(R.id.driverNameText)).getText().toString());
    }

    @Test
    public void moreLoadsTheNextPageUntilTheLast() throws Exception {
        // With 10 rows per page, 22 collects give pages of 10, 10 and 2: 10 rows plus footer, then
        // 20 plus footer, then the short page drops the footer. driverId is 1 + i % 3, so i=1
        // gives 2 and i=3 gives 1, pointing every entry at one of three drivers.
        JSONArray many = new JSONArray();
        for (int i = 1; i <= 22; i++) {
            many.put(new JSONObject().put("id", i).put("passengerId", 2).put("driverId", 1 + i % 3).put("createTimeStr", "2026-07-01"));
        }
        backend.data.put("collects", many);
        ActivityCollectList collects = collects();
        ListView list = collects.findViewById(R.id.listview);
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(1, list.getFooterViewsCount());

        View more = collects.findViewById(R.id.moreBtn);
        more.performClick();
        // The more button is hidden while a page loads, so its return to visible marks the end of
        // the second request.
        assertTrue(AppHost.runUntil(() -> more.getVisibility() == View.VISIBLE, 10000));
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        more.performClick();
        assertTrue(AppHost.runUntil(() -> list.getFooterViewsCount() == 0, 10000));
        // With the footer removed, getCount alone equals the number of drivers.
        assertEquals(22, list.getAdapter().getCount());
    }

    @Test
    public void aStaleLoginCannotDeleteACollectedDriver() throws Exception {
        ActivityCollectList collects = collects();
        ListView list = collects.findViewById(R.id.listview);
        // Switches the login to this token after the list has loaded, so the delete carries
        // credentials the backend refuses; the failure toast appears and all 3 collects remain.
        Social.login(2, Social.PHONE, "0123456789ABCDEF0123456789ABCDEF");
        row(list, 0).findViewById(R.id.delBtn).performClick();
        AppHost.confirm();
        assertTrue(AppHost.runUntil(() -> "登录失败，请重新登录。".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(3, backend.data.getJSONArray("collects").length());
    }

    @Test
    public void theRankingListsTheBusiestDriverFirstAndOpensItsDetail() throws Exception {
        ActivityHelp help = settings();
        help.findViewById(R.id.btn_share).performClick();
        ActivityRankList rank = Social.next(help, ActivityRankList.class);
        ListView list = rank.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null, 10000));
        assertEquals(3, list.getAdapter().getCount());
        // Rows are ordered by deal count, so the first row shows the highest count, 30.
        assertEquals("成交数30", ((TextView) row(list, 0).findViewById(R.id.rank_count)).getText().toString());

        // Clicking the top row opens the detail screen for that driver, whose name is read from
        // the fixture.
        list.performItemClick(row(list, 0), 0, 0);
        ActivityDriverDetail detail = Social.next(rank, ActivityDriverDetail.class);
        assertEquals("李师傅", ((TextView) detail.findViewById(R.id.driver_name)).getText().toString());
    }
}
