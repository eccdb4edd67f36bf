/*
 * Runs the IM service against a local XMPP server, with a second client playing the driver, and
 * checks what the service stores, the notifications it posts and how it recovers after its socket
 * is closed. setUp gives each test a logged-in passenger and a connected driver peer. tearDown
 * disconnects the peer before stop clears the login and the app's connections, so nothing leaks
 * into the next test. Assertions poll with runUntil because the service receives and stores on its
 * own threads.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

/** The IM service: it logs the passenger in over XMPP, receives text, photo and voice, looks senders up, stores, notifies, and logs in again after a drop. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
    private MyApp app;
    private XMPPConnection driver;

    @Before
    public void setUp() throws Exception {
        app = Im.login();
        // The peer logs in as DRIVER followed by "d", yet stored rows are checked against DRIVER
        // alone. That still works because the substring filter in rows matches the longer name.
        driver = Im.peer(Im.DRIVER + "d");
    }

    @After
    public void tearDown() {
        driver.disconnect();
        Im.stop(app);
    }

    @Test
    public void aDriversTextIsStoredTheDriverLookedUpAndTheUserNotified() throws Exception {
        Im.services();
        // The chat is addressed to the passenger's bare phone at localhost, matching the peer's
        // service name. The listener is null because no reply is read.
        driver.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage("我到了");

        assertTrue(AppHost.runUntil(() -> Im.messages(app, Im.DRIVER).toString().contains("我到了"), 10000));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only requires that at least one notification was posted, not what it says.
        assertTrue(AppHost.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 5000));
        // The sent text does not contain the nickname, so this row shows that the sender was
        // looked up.
        assertTrue(AppHost.runUntil(() -> Im.rows(app, "contact_user", Im.DRIVER).toString().contains("张师傅"), 10000));
    }

    @Test
    public void photoAndVoiceMessagesAreDownloadedAndStored() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackendServer backend = AppHost.backend();
        // The files go in get_chat_photo and get_voice under the backend's files folder. Their
        // bytes are arbitrary; only the names p1.jpg and v1.amr reach the assertions.
        new File(backend.files, "get_chat_photo").mkdirs();
        new File(backend.files, "get_voice").mkdirs();
        Files.write(new File(backend.files, "get_chat_photo/p1.jpg").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(backend.files, "get_voice/v1.amr").toPath(), new byte[] {4, 5});
        Im.services();
        // The two bodies share the "--" start and differ in the next character, and each names a
        // file placed above.
        driver.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage("--#p1.jpg");
        driver.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage("--*v1.amr");

        // Exactly two rows means both messages were stored and neither was stored twice.
        assertTrue(AppHost.runUntil(() -> Im.messages(app, Im.DRIVER).size() == 2, 10000));
        String rows = Im.messages(app, Im.DRIVER).toString();
        assertTrue(rows, rows.contains("p1.jpg") && rows.contains("v1.amr"));
    }

    @Test
    public void afterADropTheServiceLogsInAgainAndStillReceives() throws Exception {
        Im.services();
        XMPPConnection dropped = XmppConnectionHolder.getConnection();
        // Reflection reaches Smack's private socket field so the connection breaks underneath it,
        // the way a network failure would, rather than through disconnect.
        java.lang.reflect.Field socket = XMPPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(dropped)).close();

        // Smack's own reconnection may bring the same connection back before the service's re-login replaces it.
        assertTrue(AppHost.runUntil(() -> XmppConnectionHolder.getConnection() != dropped || !dropped.isConnected(), 5000));
        // The longest wait in these tests: the connection held by XmppConnectionHolder must end up
        // both connected and authenticated.
        assertTrue(AppHost.runUntil(() -> XmppConnectionHolder.getConnection().isConnected()
                && XmppConnectionHolder.getConnection().isAuthenticated(), 40000));
        // A message sent after recovery must still be stored, showing that the live connection has
        // a listener.
        driver.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage("还在吗");
        assertTrue(AppHost.runUntil(() -> Im.messages(app, Im.DRIVER).toString().contains("还在吗"), 10000));
    }

    @Test
    public void customerServiceWritingFromItsPassengerLoginIsStoredAsTheSystemUsers() throws Exception {
        Im.services();
        // A second peer logs in under the bare number 13800000000 with no suffix, and its text is
        // looked up under that same number.
        XMPPConnection service = Im.peer("13800000000");
        try {
            service.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage("您好，客服");
            assertTrue(AppHost.runUntil(() -> Im.messages(app, "13800000000").toString().contains("您好，客服"), 10000));
        } finally {
            service.disconnect();
        }
    }

    @Test
    public void aDriversApplyShowsANoticeAndClosingItLocksTheScreenAgain() throws Exception {
        ServiceIm im = Im.services();
        // The application details travel in the new_apply property as a JSON string. They are set
        // on a Message object because sendMessage(String) cannot carry properties.
        Message apply = new Message(Im.PHONE + "@localhost", Message.Type.chat);
        apply.setBody("申请拼车");
        apply.setProperty("new_apply", "{\"id\":1,\"useTime\":\"2026-08-02 09:30\",\"fromAddr\":\"市民中心\",\"message\":\"一起走\"}");
        driver.getChatManager().createChat(Im.PHONE + "@localhost", null).sendMessage(apply);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The shadow of the keyguard lock lets the test read whether the keyguard is enabled.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));

        assertTrue(AppHost.runUntil(() -> im.noticeShowing, 10000));
        // The keyguard is disabled while the notice shows. The close click re-enables it before
        // performClick returns, so no polling follows.
        assertFalse(lock.isEnabled());
        im.noticeLayout.findViewById(R.id.closeBtn).performClick();
        assertTrue(lock.isEnabled());
    }
}
