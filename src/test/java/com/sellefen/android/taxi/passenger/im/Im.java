/*
 * Builds the shared setup the IM tests run on. login brings up the backend and a logged-in
 * passenger, load and started drive the first screen and then the main screen's services, and
 * service takes a started-service intent off Robolectric's queue and creates that service itself.
 * The push service found this way is kept in the static push field, which stop later disconnects
 * and clears, so stop must run after every test that called started or services. peer opens an
 * independent XMPP client, chat opens the chat screen, and rows reads the chat database directly
 * to check what the app stored.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.activity.ActivityLoad;
import com.sellefen.android.taxi.passenger.androidpn.client.NotificationService;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The chat and push slice's test helpers: a logged-in passenger, the services the app starts, a peer of its own. */
final class Im {
    /**
     * The passenger's phone. Callers append suffixes to it and to DRIVER, such as PHONE + "p" for
     * USERID in chat and DRIVER + "d" for the driver's peer login.
     */
    static final String PHONE = "13900000001";
    static final String DRIVER = "13700000001";

    /**
     * Written by services and read by started and stop. Being static, it outlives a test until
     * stop sets it back to null.
     */
    static NotificationService push;

    private Im() {
    }

    /** Logs out, so that the services do not log in again, and closes their connections. */
    static void stop(MyApp app) {
        app.clearPreferences();
        // Every live JVM thread is checked, because no reference to the re-login threads is kept
        // here.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ReLoginThread) {
                thread.interrupt();
            }
        }
        XmppConnectionHolder.closeConnection();
        // push is null when a test never called started or services, and its connection may be
        // null, so both are checked before disconnecting.
        if (push != null && push.getConnectionManager().getConnection() != null) {
            push.getConnectionManager().getConnection().disconnect();
        }
        push = null;
    }

    /** The backend, and passenger 2 (小王) logged in. */
    static MyApp login() throws Exception {
        AppHost.backend();
        // Sends Robolectric's log output to standard output, so the app's Log calls appear in the
        // test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        return AppHost.logIn(2, PHONE, "小王", AppHost.PASSWORD, false);
    }

    /** The start: ActivityLoad reports the device's push user name with its update check (then ends on the trial). */
    static void load(BackendServer backend, MyApp app) throws Exception {
        Robolectric.buildActivity(ActivityLoad.class).setup();
        // Polls for up to 10000 ms until the backend's pushDevices array, as text, contains the
        // app's generated push user name. The boolean result is not checked here.
        AppHost.runUntil(() -> backend.data.optJSONArray("pushDevices").toString().contains(app.generateUniqueUsername()), 10000);
    }

    /** The start, then the main screen's services, until the push connection has logged in. */
    static BackendServer started(MyApp app) throws Exception {
        BackendServer backend = AppHost.backend();
        load(backend, app);
        services();
        // Unlike the wait in load, this one is asserted: started fails if the push connection is
        // not authenticated within 10 seconds.
        assertTrue(AppHost.runUntil(() -> push.getConnectionManager().getConnection().isAuthenticated(), 10000));
        return backend;
    }

    /** Creates the service the app asked for last (by its class or its action), as the system would. */
    static <T extends Service> T service(Class<T> type) throws Exception {
        // A one-element array, because the lambda below can only assign through an effectively
        // final reference.
        Intent[] found = new Intent[1];
        if (!AppHost.runUntil(() -> {
            Intent intent;
            // Each getNextStartedService call removes one intent from Robolectric's queue, so
            // intents for other services that are polled here are gone for later calls.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Explicit intents are matched by component class name and implicit ones by
                // action. An implicit intent whose action equals the service's fully qualified
                // class name therefore matches too.
                String name = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
                if (type.getName().equals(name)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 10000)) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(type, found[0]).create().startCommand(0, 1).get();
    }

    /** From the main screen: the push service, then the IM service it starts, logged in and listening. */
    static ServiceIm services() throws Exception {
        AppHost.main();
        push = service(NotificationService.class);
        ServiceIm im = service(ServiceIm.class);
        // Waits up to 15 seconds for both the chatManager field and a user on the shared
        // connection, so the listener side and the login are both in place.
        if (!AppHost.runUntil(() -> im.chatManager != null && XmppConnectionHolder.getConnection().getUser() != null, 15000)) {
            throw new AssertionError("the IM service did not log in");
        }
        return im;
    }

    /** A peer: an XMPP client of the test's own, logged in as this account (the stand-in created it). */
    static XMPPConnection peer(String user) throws Exception {
        // Connects to an XMPP server on the local machine at port 5225 with service name
        // localhost, which is why the tests address users as phone@localhost.
        XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5225, "localhost"));
        connection.connect();
        // Every peer logs in with the shared test password and the resource "peer".
        connection.login(user, AppHost.PASSWORD, "peer");
        return connection;
    }

    /** The chat with driver 张师傅, opened with the extras Activity01.openChatWith gives. */
    static ActivityFormClient chat(MyApp app) {
        Intent intent = new Intent(app, ActivityFormClient.class);
        intent.putExtra("THE_OTHER_USER_NICKNAME", "张师傅");
        // USERID is the passenger's phone followed by "p", and DRIVER goes in as the other user's
        // name.
        intent.putExtra("USERID", PHONE + "p");
        intent.putExtra("THE_OTHER_USER_USERNAME", DRIVER);
        intent.putExtra("THE_OTHER_USER_USERTYPE", "2");
        intent.putExtra("THE_OTHER_USER_USERID", "1");
        ActivityFormClient chat = Robolectric.buildActivity(ActivityFormClient.class, intent).setup().get();
        // The system's part: Robolectric's activity reports no focused view of its own, so the window's is handed to it.
        shadowOf(chat).setCurrentFocus(chat.getWindow().getDecorView().findFocus());
        return chat;
    }

    /** The rows of the app's local chat table with this peer phone. */
    static List<String> messages(MyApp app, String peerPhone) {
        return rows(app, "local_msg", peerPhone);
    }

    /** The rows of this table of the app's chat database that hold this text, each as "column=value ...". */
    static List<String> rows(MyApp app, String table, String peerPhone) {
        List<String> bodies = new ArrayList<>();
        SQLiteDatabase db;
        try {
            // A new helper on database da_che_bao_database, version 1, is opened on every call and
            // closed in the finally block, so each call reads what is on disk at that moment.
            db = new ImDatabaseHelper(app, "da_che_bao_database", 1).getReadableDatabase();
        } catch (RuntimeException e) {
            return bodies; // the app's threads are creating it just now
        }
        try (Cursor cursor = db.rawQuery("select * from " + table, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString renders each column as text. A SQL NULL becomes a null String,
                    // which StringBuilder appends as "null".
                    row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                }
                // The filter is a substring test over the whole rendered row, so the phone may
                // appear in any column. A row for 13700000001 matches, and so does a row whose
                // content merely contains that number.
                if (row.toString().contains(peerPhone)) {
                    bodies.add(row.toString());
                }
            }
        } finally {
            db.close();
        }
        return bodies;
    }
}
