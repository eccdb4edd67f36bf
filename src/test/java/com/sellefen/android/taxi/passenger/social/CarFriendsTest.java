/*
 * Drives the car-friends screens under Robolectric against a backend fixture that is started fresh
 * before each test. Each test opens a screen directly, waits with AppHost.runUntil until the
 * asynchronous load has filled a view, then checks the rendered fields, the intents started and
 * the backend's stored data. The list, detail, deleting and chat screens are linked only through
 * started intents and activity results, which the tests capture and replay by hand.
 */
package com.sellefen.android.taxi.passenger.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityCarFriends;
import com.sellefen.android.taxi.passenger.activity.ActivityCarFriendsDetail;
import com.sellefen.android.taxi.passenger.activity.ActivityMyCarFriendsDeleting;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Car friends: nothing in the app starts the list, so it is opened as is; its rows open the detail, which starts a chat. */
@RunWith(RobolectricTestRunner.class)
public class CarFriendsTest {
    /**
     * Replaced in every setUp, so changes one test makes to backend.data do not reach the next
     * test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Social.start();
    }

    /**
     * Waits for the adapter instead of reading the list right after setup, because rows are filled
     * only after the server reply; the bounded wait fails the assertion instead of hanging.
     */
    private ActivityCarFriends open() throws Exception {
        ActivityCarFriends friends = Robolectric.buildActivity(ActivityCarFriends.class).setup().get();
        ListView list = friends.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null, 10000));
        return friends;
    }

    @Test
    public void aFriendsRowOpensTheDetailWhoseButtonStartsAChat() throws Exception {
        ActivityCarFriends friends = open();
        ListView list = friends.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Clicks position 0 with a freshly built row view; the list fixture holds exactly one
        // friend.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ActivityCarFriendsDetail detail = Social.next(friends, ActivityCarFriendsDetail.class);
        TextView name = detail.findViewById(R.id.name);
        // The detail fields come from a separate request, so the name is polled until non-empty
        // before the other fields are compared.
        assertTrue(AppHost.runUntil(() -> name.getText().length() > 0, 10000));
        assertEquals("小李", name.getText().toString());
        assertEquals("爱聊天", ((TextView) detail.findViewById(R.id.label)).getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.suc_num)).getText().toString());

        detail.findViewById(R.id.btn_weixin).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityFormClient.class.getName(), chat.getComponent().getClassName());
        // The chat extras carry the friend's phone as username and numeric id 3, while USERID is
        // the logged-in phone with a "p" suffix.
        assertEquals("13900000002", chat.getStringExtra("THE_OTHER_USER_USERNAME"));
        assertEquals(Social.PHONE + "p", chat.getStringExtra("USERID"));
        assertEquals(3, chat.getIntExtra("THE_OTHER_USER_USERID", 0));
    }

    @Test
    public void deletingAFriendEmptiesTheList() throws Exception {
        ActivityCarFriends friends = open();
        ListView list = friends.findViewById(R.id.listview);
        // The delete button raises a confirmation that AppHost.confirm accepts; the list then
        // starts a separate deleting activity, which is built here from the captured intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del).performClick();
        AppHost.confirm();

        Intent deleting = shadowOf(friends).getNextStartedActivity();
        ActivityMyCarFriendsDeleting waiting = Robolectric.buildActivity(ActivityMyCarFriendsDeleting.class, deleting).setup().get();
        assertTrue(AppHost.runUntil(waiting::isFinishing, 10000));
        // 701 is the result code the deleting activity reports once it finishes, and the fixture's
        // carFriends array must be empty by then.
        assertEquals(701, shadowOf(waiting).getResultCode());
        assertEquals(0, backend.data.getJSONArray("carFriends").length());

        // Feeding the 701 result back to the list makes it start a new list activity, which shows
        // the empty-list text instead of rows.
        shadowOf(friends).receiveResult(deleting, 701, null);
        ActivityCarFriends reloaded = Social.next(friends, ActivityCarFriends.class);
        TextView empty = reloaded.findViewById(R.id.tvLoading);
        assertTrue(AppHost.runUntil(() -> empty.getText().toString().startsWith("暂无车友"), 10000));
    }

    @Test
    public void aPassengerWhoIsNoFriendIsNotShown() throws Exception {
        // Id 1 is not the friend in the fixture, so the detail load fails: the activity finishes
        // itself and shows a failure toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCarFriendsDetail.class).putExtra("car_friends_id", 1);
        ActivityCarFriendsDetail detail = Robolectric.buildActivity(ActivityCarFriendsDetail.class, intent).setup().get();
        assertTrue(AppHost.runUntil(detail::isFinishing, 10000));
        assertEquals("获取资料失败，请稍候重试！", ShadowToast.getTextOfLatestToast());
    }
}
