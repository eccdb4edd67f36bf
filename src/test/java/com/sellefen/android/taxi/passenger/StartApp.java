/*
 * Runs the app under Robolectric as a JUnit test. The loop state is one current activity and the
 * last dialog already printed. Each pass idles the looper, then opens at most one newly started
 * activity or prints an implicit request. open, describe and collectTexts turn screens and dialogs
 * into printed lines of visible text, and screenshot renders the final activity.
 */
package com.sellefen.android.taxi.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.activity.ActivityLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test): Robolectric hosts the app, this runner does the system's part only. It starts the
 * backend stand-in, opens the launcher ActivityLoad, starts each activity the app asks for, lets the main
 * looper run, prints each screen and dialog that comes up and saves a screenshot of the last screen as
 * target/screenshot.png. -Dstart.seconds sets how long the app runs (default 15).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.backend();
        Activity current = open(new Intent(RuntimeEnvironment.getApplication(), ActivityLoad.class));
        Dialog shown = null;
        // Long.getLong reads the start.seconds system property, so -Dstart.seconds=30 gives a run
        // of 30 000 ms.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("start.seconds", 15);
        while (System.currentTimeMillis() < end) {
            // The condition never holds, so this only idles the looper and sleeps for about 100
            // ms.
            AppHost.runUntil(() -> false, 100);
            // Starts from the current activity are checked before the application's, and only one
            // intent is taken per pass; any others wait for later passes.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component names no class to build, so it is printed instead of
            // opened.
            if (next != null && next.getComponent() != null) {
                current = open(next);
            } else if (next != null) {
                System.out.println("start: the app asks the system for " + next);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // shown remembers the last printed dialog, so each dialog is printed once rather than
            // on every pass; a dismissed dialog is skipped.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("start: dialog " + describe(dialog));
            }
        }
        screenshot(current, new File("target/screenshot.png"));
    }

    private Activity open(Intent intent) throws Exception {
        // Class.forName throws for a component class that is not on the classpath, which ends the
        // run with that exception.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The 200 ms idle lets work the new screen posts during start-up run before its texts are
        // read.
        AppHost.runUntil(() -> false, 200);
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("start: screen " + type.getSimpleName() + texts);
        return activity;
    }

    private static String describe(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            // AlertDialogs are described by their title and message; any other dialog is described
            // by the visible texts of its window.
            return shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return dialog.getClass().getSimpleName() + texts;
    }

    private static void collectTexts(View view, StringBuilder into) {
        // A hidden or gone view ends the walk for its whole subtree, so texts under an invisible
        // parent are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least one pixel, since createBitmap rejects a width or
        // height of zero, which a view never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot of " + activity.getClass().getSimpleName() + " saved as " + file);
    }
}
