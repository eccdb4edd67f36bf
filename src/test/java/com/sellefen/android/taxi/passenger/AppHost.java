package com.sellefen.android.taxi.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The system's part for tests and the start: the backend stand-in, and the main looper run until a condition holds. */
public final class AppHost {
    private static BackendServer backend;

    private AppHost() {
    }

    /** The backend stand-in on the port the app's url strings name, started once, from stubs/server/data.json. */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            int port = BackendServer.portFromStrings(new File("src/main/res/values/strings.xml"));
            backend = new BackendServer(new File("stubs/server/data.json"), new File(System.getProperty("backend.files", "target/backend-files")), port).start();
        }
        return backend;
    }

    /** Lets the main looper run, and the app's threads work, until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
