/*
 * Checks the update flow: the backend publishes a newer edition and the app offers it, downloads
 * it with a progress dialog and asks the system to install it. Before each test, the backend's
 * edition versionCode is raised to 2 and a small APK file is placed in its files directory. After
 * each test both changes are undone. The local download path is cleared on both sides, so every
 * download is checked against a fresh file. The update is entered either from the start screen,
 * ActivityLoad, or from the settings check. Once the offer dialog is confirmed, confirmAndDownload
 * covers the shared part of the flow.
 */
package com.sellefen.android.taxi.passenger.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityAlertDialog;
import com.sellefen.android.taxi.passenger.activity.ActivityHelp;
import com.sellefen.android.taxi.passenger.activity.ActivityLoad;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The update: the backend publishes a newer edition; the app offers it, downloads it with progress and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The bytes the backend serves as the APK; the downloaded file and the final progress value
     * are checked against them.
     */
    private static final byte[] APK = "a newer edition of the app".getBytes();
    private BackendServer server;
    private MyApp app;

    @Before
    public void publishNewerEdition() throws Exception {
        server = AppHost.backend();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // versionCode 2 is what makes the backend report an edition newer than the installed one;
        // withdrawEdition sets it back to 1.
        server.data.getJSONObject("edition").put("versionCode", 2);
        Files.write(new File(server.files, "sellefen_passenger.apk").toPath(), APK);
        // Removes any APK left from an earlier run, so the byte comparison reads only this test's
        // download.
        new File(AppConstants.APK_PATH).delete();
    }

    @After
    public void withdrawEdition() throws Exception {
        server.data.getJSONObject("edition").put("versionCode", 1);
        new File(server.files, "sellefen_passenger.apk").delete();
        new File(AppConstants.APK_PATH).delete();
    }

    /**
     * Returns the last dialog shown of the given type, or null if none was shown. ProgressDialog
     * is a subclass of AlertDialog, so it is skipped when AlertDialog is asked for; otherwise a
     * later progress dialog would be returned in place of the offer.
     */
    static Dialog shownDialog(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && !(type == AlertDialog.class && d instanceof ProgressDialog)) {
                found = d;
            }
        }
        return found;
    }

    /** Confirms the new-version dialog, waits for the download and returns the install request. */
    private Intent confirmAndDownload() throws Exception {
        // The offer appears only after the backend has answered the version check, so the test
        // waits up to 10000 ms for it.
        assertTrue(AppHost.runUntil(() -> shownDialog(AlertDialog.class) != null, 10000));
        AlertDialog offer = (AlertDialog) shownDialog(AlertDialog.class);
        assertEquals(app.getString(R.string.new_edition_hint), shadowOf(offer).getMessage().toString());
        AppHost.click(offer, DialogInterface.BUTTON_POSITIVE);
        // The install request is the first ACTION_VIEW intent the app starts after the download
        // ends.
        Intent install = AppHost.appStarted(app, i -> Intent.ACTION_VIEW.equals(i.getAction()), 10000);
        assertNotNull(install);
        ProgressDialog progress = (ProgressDialog) shownDialog(ProgressDialog.class);
        // Progress is counted in bytes, so it ends at the APK length: 26 for the text above.
        assertEquals(APK.length, progress.getProgress());
        // The progress dialog is closed once the download is complete.
        assertTrue(!progress.isShowing());
        assertArrayEquals(APK, Files.readAllBytes(new File(AppConstants.APK_PATH).toPath()));
        return install;
    }

    @Test
    public void fromTheStartTheNewEditionIsDownloadedAndInstalled() throws Exception {
        // The start screen runs the update check by itself as soon as it is set up.
        Robolectric.buildActivity(ActivityLoad.class).setup();
        Intent install = confirmAndDownload();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(AppConstants.APK_PATH, install.getData().getPath());
    }

    /** "下次" leaves the update for later, and the start goes on to the trial check, which still holds. */
    @Test
    public void fromTheStartLaterGoesOnToTheTrialCheck() throws Exception {
        ActivityLoad load = Robolectric.buildActivity(ActivityLoad.class).setup().get();
        assertTrue(AppHost.runUntil(() -> shownDialog(AlertDialog.class) != null, 10000));
        // The negative button declines the update; the start then goes on to the trial check
        // instead of downloading.
        AppHost.click((AlertDialog) shownDialog(AlertDialog.class), DialogInterface.BUTTON_NEGATIVE);
        LinearLayout layout = load.findViewById(R.id.load_layout);
        assertTrue(AppHost.runUntil(() -> layout.getBackground() != null, 5000));
        // The demo background is what the trial check sets, and the screen stays open on it.
        assertEquals(R.drawable.demo, shadowOf(layout.getBackground()).getCreatedFromResId());
        assertTrue(!load.isFinishing());
    }

    @Test
    public void fromTheSettingsCheckTheNewEditionIsDownloadedAndInstalled() throws Exception {
        ActivityHelp help = openSettings();
        help.findViewById(R.id.btn_chk_new_edition).performClick();
        Intent install = confirmAndDownload();
        assertEquals(AppConstants.APK_PATH, install.getData().getPath());
    }

    /** With no newer edition the settings check says so in the app's alert screen. */
    @Test
    public void fromTheSettingsCheckNoNewerEditionIsReported() throws Exception {
        // With versionCode back at 1 the backend's edition is not newer, so the check reports the
        // app as current.
        server.data.getJSONObject("edition").put("versionCode", 1);
        ActivityHelp help = openSettings();
        help.findViewById(R.id.btn_chk_new_edition).performClick();
        // The report is started as the app's alert screen with the message in its "alert_text"
        // extra, and is picked out by that text.
        Intent alert = AppHost.appStarted(app, i -> "你的版本已经是最新版。".equals(i.getStringExtra("alert_text")), 10000);
        assertEquals(ActivityAlertDialog.class.getName(), alert.getComponent().getClassName());
    }

    /**
     * Also used by SettingsTest: logs passenger 2 in, taps the main screen's left button and
     * builds the hub from the intent that was started.
     */
    static ActivityHelp openSettings() {
        AppHost.logIn(2, "13900000001", false);
        Activity01 main = AppHost.main();
        main.findViewById(R.id.LeftBtnlayout).performClick();
        return Robolectric.buildActivity(ActivityHelp.class, LoginTest.nextStarted(main, ActivityHelp.class)).setup().get();
    }
}
