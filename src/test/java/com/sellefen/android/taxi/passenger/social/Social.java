/*
 * Shared setup for the social tests: it resets the social records of the backend that AppHost
 * gives, logs a passenger in, and turns the last activity a screen started into a live Robolectric
 * activity. Tests call start before anything else, then drive screens and follow each started one
 * with next.
 */
package com.sellefen.android.taxi.passenger.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The social slice's test helpers: its seed data back in place, a logged-in passenger, the screens the app starts. */
final class Social {
    /**
     * The phone of passenger 2 in the default login, also reused by the wrong-password login in
     * MyDriversTest.
     */
    static final String PHONE = "13900000001";

    private Social() {
    }

    /** The backend with this slice's records as data.json seeds them, and passenger 2 (小王) logged in. */
    static BackendServer start() throws Exception {
        BackendServer backend = AppHost.backend();
        // The path is relative, so it resolves against the working directory the tests run in; a
        // missing file fails with an IOException.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
        // Only these five keys are overwritten; anything else in backend.data stays as
        // AppHost.backend left it. org.json's get throws if data.json lacks one of them.
        for (String key : new String[] {"myDrivers", "myDriversPushes", "carFriends", "collects", "votes"}) {
            backend.data.put(key, seed.get(key));
        }
        login(2, PHONE, AppHost.PASSWORD);
        return backend;
    }

    /**
     * The display name and the final flag are fixed for every test; passing id 0 with null phone
     * and password is how the tests log out.
     */
    static MyApp login(int id, String phone, String storedPassword) {
        return AppHost.logIn(id, phone, "乘客", storedPassword, false);
    }

    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The returned intent is removed from the shadow's queue, so each started screen can be
        // taken only once, and null means nothing, or nothing more, was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // setup drives the new activity through create, start and resume, so its loads begin
        // before this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
