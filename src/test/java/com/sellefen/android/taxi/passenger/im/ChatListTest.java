/*
 * Checks the conversation list opened from the main screen's chat menu, with contacts and messages
 * seeded through MyApp before the screen opens and a second XMPP connection playing the driver.
 * Rows are read through the adapter's getView, so no layout pass is needed. One live message from
 * the driver must reload and reorder the list, a row click must start ActivityFormClient with the
 * peer's extras, and the clear button must empty both the list and the stored messages. A second
 * test runs with no login and expects a toast plus a start of ActivityLogin.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityLogin;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The conversation list from the main screen's menu: one row per peer, reloaded as messages come, opens the chat, clears. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    private MyApp app;
    private XMPPConnection driver;

    /**
     * driver stays null in the test that opens no peer, and either field is null if a test fails
     * before setting it; the peer is disconnected before app is handed to Im.stop.
     */
    @After
    public void tearDown() {
        if (driver != null) {
            driver.disconnect();
        }
        if (app != null) {
            Im.stop(app);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneRowPerPeerReloadedAsMessagesComeOpensTheChatAndClears() throws Exception {
        app = Im.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackendServer backend = AppHost.backend();
        // Files.write makes no folders, so the backend's photo folder is created first; list.jpg
        // is the name the driver's message below carries after its --# prefix.
        new File(backend.files, "get_chat_photo").mkdirs();
        Files.write(new File(backend.files, "get_chat_photo/list.jpg").toPath(), new byte[] {1, 2, 3});
        // talked before: the driver (answered), and passenger 小李 (two clips not heard yet)
        app.saveContactUser("1", "2", "张师傅", "false", Im.DRIVER, "jpg");
        app.saveContactUser("3", "1", "小李", "1", "13900000002", "jpg");
        // Seeded a minute in the past and a second apart, so the two clips are newer than the
        // driver's answer and the live photo is newer than all of them.
        long time = System.currentTimeMillis() - 60000;
        app.saveLocalMessage("2", Im.DRIVER, "2", "1", "好的", "2", time);
        app.saveLocalMessage("1", "13900000002", "1", "2", "/mnt/sdcard/a.amr", "1", time + 1000);
        app.saveLocalMessage("1", "13900000002", "1", "2", "/mnt/sdcard/b.amr", "1", time + 2000);
        Im.services();
        driver = Im.peer(Im.DRIVER + "d");

        Activity01 main = AppHost.main();
        main.findViewById(R.id.menu_chat).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The menu click may start other screens first; intents are popped until ActivityChat
        // turns up.
        while (!opened.getComponent().getClassName().equals(ActivityChat.class.getName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        ActivityChat chats = Robolectric.buildActivity(ActivityChat.class, opened).setup().get();
        ListView list = chats.findViewById(R.id.lv_chat_list);
        // Two peers, newest message first: the one with two unheard clips shows the voice label
        // and a count of 2, and the driver's answered row hides its count.
        assertEquals(2, list.getAdapter().getCount());
        View li = list.getAdapter().getView(0, null, list);
        assertEquals("小李", text(li, R.id.tv_nickname));
        assertEquals("[语音]", text(li, R.id.tv_chat_context));
        assertEquals("2", text(li, R.id.tv_new_msg_num));
        View zhang = list.getAdapter().getView(1, null, list);
        assertEquals("好的", text(zhang, R.id.tv_chat_context));
        assertEquals(View.GONE, zhang.findViewById(R.id.tv_new_msg_num).getVisibility());

        // The driver's photo arrives while the list is open: the list reloads, the driver comes first.
        driver.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage("--#list.jpg");
        // The photo arrives on another thread; polling row 0 until it names the driver shows the
        // list has both reloaded and reordered, after which it shows the photo label and one new
        // message.
        assertTrue(AppHost.runUntil(() -> "张师傅".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_nickname)), 10000));
        zhang = list.getAdapter().getView(0, null, list);
        assertEquals("[图片]", text(zhang, R.id.tv_chat_context));
        assertEquals("1", text(zhang, R.id.tv_new_msg_num));

        // The click must carry the contact's saved username, type "2" and id 1 into the chat
        // screen.
        list.performItemClick(zhang, 0, 0);
        Intent chat = shadowOf(chats).getNextStartedActivity();
        assertEquals(ActivityFormClient.class.getName(), chat.getComponent().getClassName());
        assertEquals(Im.DRIVER, chat.getStringExtra("THE_OTHER_USER_USERNAME"));
        assertEquals("2", chat.getStringExtra("THE_OTHER_USER_USERTYPE"));
        assertEquals(1, chat.getIntExtra("THE_OTHER_USER_USERID", 0));

        // btnRight asks for confirmation, and AppHost.confirm answers it; afterwards the adapter
        // is empty and nothing remains stored for Im.DRIVER.
        chats.findViewById(R.id.btnRight).performClick();
        AppHost.confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(Im.messages(app, Im.DRIVER).isEmpty());
    }

    @Test
    public void withoutALoginTheMenuAsksForOne() {
        // app is set even without a login so tearDown still reaches Im.stop.
        app = (MyApp) RuntimeEnvironment.getApplication();
        Activity01 main = AppHost.main();
        main.findViewById(R.id.menu_chat).performClick();
        assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Stops at ActivityLogin or at null once the queue is empty; only the first passes the
        // assertion below.
        while (opened != null && !opened.getComponent().getClassName().equals(ActivityLogin.class.getName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(opened != null);
    }
}
