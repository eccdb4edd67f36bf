package com.sellefen.android.taxi.passenger.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityLoad;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The social slice's test helpers: its seed data back in place, a logged-in passenger, the screens the app starts. */
final class Social {
    static final String PHONE = "13900000001";
    static final String STORED_PASSWORD = "E10ADC3949BA59ABBE56E057F20F883E";

    private Social() {
    }

    /** The backend with this slice's records as data.json seeds them, and passenger 2 (小王) logged in. */
    static BackendServer start() throws Exception {
        BackendServer backend = AppHost.backend();
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
        for (String key : new String[] {"myDrivers", "myDriversPushes", "carFriends", "collects", "votes"}) {
            backend.data.put(key, seed.get(key));
        }
        login(2, PHONE, STORED_PASSWORD);
        return backend;
    }

    static MyApp login(int id, String phone, String storedPassword) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Passenger passenger = new Passenger();
        passenger.setId(id);
        passenger.setNickname("乘客");
        passenger.setPhoneNum(phone);
        passenger.setPassword(storedPassword);
        passenger.setVip(false);
        app.savePassenger(passenger);
        return app;
    }

    /** The main screen as the passed trial check would open it. */
    static Activity01 main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity01.class);
        intent.putExtra("source_activity", ActivityLoad.class.getSimpleName());
        return Robolectric.buildActivity(Activity01.class, intent).setup().get();
    }

    /** Presses the latest alert dialog's positive button; the dialog hands the click on through the main looper. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
