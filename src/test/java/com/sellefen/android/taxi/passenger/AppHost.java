/*
 * Helpers shared by StartApp and the tests. They run one lazily started BackendServer on the port
 * read from the app's strings.xml, call it directly by GET or POST, and idle Robolectric's main
 * looper until a condition holds. logIn stores a Passenger in MyApp as a past login would, main
 * opens Activity01 with ActivityLoad named as its source, and fix feeds one GPS location. The
 * dialog helpers and appStarted drive what the app shows or starts. The class has static members
 * only.
 */
package com.sellefen.android.taxi.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityLoad;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.HttpUtil;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The system's part for tests and the start: the backend stand-in, and the main looper run until a condition holds. */
public final class AppHost {
    /** The stored password of the seeded passengers: the MD5 of "123456", as the app keeps it. */
    public static final String PASSWORD = "E1DB6F0379E148A24BE84916D1457BD0";

    /**
     * Created by the first backend call and then kept for the whole JVM, so all tests in one run
     * share one server instance.
     */
    private static BackendServer backend;

    private AppHost() {
    }

    /**
     * The backend stand-in on the port the app's url strings name, started once, from stubs/server/data.json; each
     * call, as a test or the start opens the app, also gives the device the real time.
     */
    public static synchronized BackendServer backend() throws Exception {
        // Runs on every call, not only the first, so each test begins with the device clock at the
        // host's current time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        if (backend == null) {
            // The files directory is target/backend-files unless the backend.files system property
            // names another; the field is set from what start returns.
            backend = new BackendServer(new File("stubs/server/data.json"), new File(System.getProperty("backend.files", "target/backend-files")), port()).start();
        }
        return backend;
    }

    /**
     * Read from the resource file on each call rather than cached, so get and post always target
     * the port the app's strings name.
     */
    private static int port() throws Exception {
        return BackendServer.portFromStrings(new File("src/main/res/values/strings.xml"));
    }

    /** The stand-in's reply to a GET of this path (a driver's action, or a call that carries no password), trimmed. */
    public static String get(String path) throws Exception {
        // Uses a plain URL connection rather than the app's client, so no form body is sent; the
        // whole reply is read as UTF-8.
        try (InputStream in = new URL("http://127.0.0.1:" + port() + "/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** The stand-in's reply to a call as the app makes it, the query in the POST's form body, trimmed. */
    public static String post(String path) throws Exception {
        // Built through HttpUtil.postQuery, the app's own helper, so the server sees the request
        // as the app sends it. BasicResponseHandler throws on a status of 300 or more.
        return new DefaultHttpClient().execute(HttpUtil.postQuery("http://127.0.0.1:" + port() + "/" + path), new BasicResponseHandler()).trim();
    }

    /** Lets the main looper run, and the app's threads work, until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Wall-clock deadline: with millis 10000, the loop gives up after about ten seconds,
        // checking roughly every 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling first runs work posted to the main thread, such as a handler message from a
            // background thread, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives the app's own threads time between checks; a condition that never
            // holds makes the method return false rather than throw.
            Thread.sleep(20);
        }
        return false;
    }

    /** A passenger as a past login leaves it in the app. */
    public static MyApp logIn(int id, String phone, String nickname, String storedPassword, boolean vip) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Passenger passenger = new Passenger();
        passenger.setId(id);
        passenger.setPhoneNum(phone);
        passenger.setNickname(nickname);
        passenger.setPassword(storedPassword);
        passenger.setVip(vip);
        // No server call is made; only the app's locally stored passenger changes.
        app.savePassenger(passenger);
        return app;
    }

    /** A seeded passenger (password "123456"), named "p" and its id, as a past login leaves it in the app. */
    public static MyApp logIn(int id, String phone, boolean vip) {
        // The nickname is built from the id; for example, id 2 gives "p2".
        return logIn(id, phone, "p" + id, PASSWORD, vip);
    }

    /** The main screen as the passed trial check opens it. */
    public static Activity01 main() {
        // The source_activity extra names ActivityLoad; setup() takes the activity through create,
        // start and resume before it is returned.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity01.class).putExtra("source_activity", ActivityLoad.class.getSimpleName());
        return Robolectric.buildActivity(Activity01.class, start).setup().get();
    }

    /** The device's part: one GPS fix at this point. */
    public static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the host's time, which backend() also put on the device clock.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Presses one of the dialog's buttons; the dialog hands the click on through the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling afterwards delivers the click that the dialog posted, so its listener has run by
        // the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the latest dialog's OK button. */
    public static void confirm() {
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** The first activity started through the application (alerts, install) that matches, waiting for it. */
    public static Intent appStarted(MyApp app, Predicate<Intent> match, long millis) throws InterruptedException {
        // A one-element array lets the lambda record the match, since a lambda cannot assign a
        // local variable.
        Intent[] found = new Intent[1];
        runUntil(() -> {
            Intent next;
            // Drains the application's started-activity queue in order. Intents that don't match
            // are consumed and lost, and once a match is found no further intents are taken.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (match.test(next)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, millis);
        // Fails the test when nothing matched before the time ran out.
        Assert.assertNotNull("no matching activity started", found[0]);
        return found[0];
    }
}
