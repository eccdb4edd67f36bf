/*
 * Drives the app's secondary screens under Robolectric against the backend returned by
 * AppHost.backend(), and reads that backend's JSON data to check what arrived. Each test logs a
 * passenger in through AppHost when the screen needs one. It then builds the screen, either from
 * the intent the previous screen started or from a hand-made intent carrying the extras the screen
 * reads. Finally it clicks views and asserts toasts, started intents and stored records. The
 * server and app fields are set again before every test. The feedback array grows with each send,
 * so assertions read its last entry rather than a fixed index.
 */
package com.sellefen.android.taxi.passenger.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityAbout;
import com.sellefen.android.taxi.passenger.activity.ActivityAlertDialog;
import com.sellefen.android.taxi.passenger.activity.ActivityFeedBack;
import com.sellefen.android.taxi.passenger.activity.ActivityFeedBackUploading;
import com.sellefen.android.taxi.passenger.activity.ActivityFeedbacking;
import com.sellefen.android.taxi.passenger.activity.ActivityGuide;
import com.sellefen.android.taxi.passenger.activity.ActivitySystemNews;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The system news page, about, feedback, the guide, the network-lost alert and the alert screen. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        // The backend whose JSON data the tests read and change directly, rather than through the
        // app.
        server = AppHost.backend();
        // The cast fails at once with a ClassCastException if the test application is not a MyApp.
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void systemNewsLoadsThePageTheSystemInfoNames() throws Exception {
        AppHost.logIn(2, "13900000001", false);
        Activity01 main = AppHost.main();
        // The news page loads this URL, so the test waits up to 10000 ms for the system info to
        // supply it before the click opens the page.
        assertTrue(AppHost.runUntil(() -> app.getNavigationUrl() != null, 10000));
        main.findViewById(R.id.rightLayout).performClick();
        // The screen is built from the intent Activity01 actually started, so it gets the same
        // extras the app passed.
        ActivitySystemNews news = Robolectric.buildActivity(ActivitySystemNews.class,
                LoginTest.nextStarted(main, ActivitySystemNews.class)).setup().get();
        WebView web = news.findViewById(R.id.web);
        // The expected URL is read from the backend's own system info, so the test follows
        // whatever value is seeded there.
        assertEquals(server.data.getJSONObject("sysInfo").getString("navigationUrl"), shadowOf(web).getLastLoadedUrl());
    }

    /** Nothing in the app opens About (its row in the settings hub is hidden): it is started as that row would. */
    @Test
    public void aboutShowsTheVersionAndOpensTheLink() throws Exception {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // The expected title is the app name, then " V", then versionName from the package
        // manager; a versionName of 1.0 gives "<app name> V1.0".
        assertEquals(app.getString(R.string.app_name) + " V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.title_version)).getText().toString());
        about.findViewById(R.id.link_url).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(((TextView) about.findViewById(R.id.link_url)).getText().toString(), link.getDataString());
        // The link's path without its leading slash is fetched from the backend, so the page the
        // link names must exist there.
        assertTrue(AppHost.get(link.getData().getPath().substring(1)).startsWith("<html>"));
        about.findViewById(R.id.btn).performClick();
        assertTrue(about.isFinishing());
    }

    /** Nothing opens the feedback screens: they are started with the extras their code reads. Text with spaces and signs arrives whole. */
    @Test
    public void feedbackArrivesAsWritten() throws Exception {
        AppHost.logIn(3, "13900000002", false);
        JSONArray feedback = server.data.getJSONArray("feedback");
        ActivityFeedBack form = Robolectric.buildActivity(ActivityFeedBack.class).setup().get();
        form.findViewById(R.id.btnRefresh).performClick();
        // With the text field left empty the form only shows a toast and starts no upload screen.
        assertEquals("您还没有填写意见或反馈", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // Spaces, an ampersand, a hash and a percent sign all carry meaning inside a URL query, so
        // an exact match with the stored message shows the text was carried through unaltered.
        String text = "司机 很好 & 车很干净 #1 100%";
        ((EditText) form.findViewById(R.id.feedback)).setText(text);
        form.findViewById(R.id.btnRefresh).performClick();
        // runForResult runs the uploading screen the form started and returns its result code;
        // only after RESULT_OK does the form show the success toast and finish.
        assertEquals(Activity.RESULT_OK, LoginTest.runForResult(form, ActivityFeedBackUploading.class));
        assertEquals("提交成功，非常感谢您对我们的支持", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The newest entry in the backend's feedback array is the one just sent.
        JSONObject stored = feedback.getJSONObject(feedback.length() - 1);
        assertEquals(text, stored.getString("message"));
        assertEquals("13900000002", stored.getString("phoneNum"));

        // This screen sends the text in its "feedback_content" extra by itself, without any click,
        // and then finishes.
        ActivityFeedbacking sending = Robolectric.buildActivity(ActivityFeedbacking.class,
                new Intent(app, ActivityFeedbacking.class).putExtra("feedback_content", "空调 太冷")).setup().get();
        assertTrue(AppHost.runUntil(sending::isFinishing, 10000));
        // 302 is the result code the sending screen sets once the backend has stored the feedback.
        assertEquals(302, shadowOf(sending).getResultCode());
        stored = feedback.getJSONObject(feedback.length() - 1);
        assertEquals("空调 太冷", stored.getString("message"));
        // The passenger id comes from the login of passenger 3 above, not from anything in the
        // intent.
        assertEquals("3", stored.getString("passengerId"));
    }

    /** Nothing opens the guide (its settings row does nothing): the first run goes on to the main screen, later runs just go back. */
    @Test
    public void guideOpensTheMainScreenOnlyTheFirstTime() throws Exception {
        // On the first run the start button finishes the guide and goes on to Activity01.
        ActivityGuide first = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        Button start = first.findViewById(R.id.btnStart);
        start.performClick();
        assertTrue(first.isFinishing());
        LoginTest.nextStarted(first, Activity01.class);

        // A second guide, built after the first run, shows the back label on the same button and
        // starts nothing.
        ActivityGuide again = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        Button back = again.findViewById(R.id.btnStart);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Losing the network while the app is on top shows the alert screen once; its button closes it. Without a task of the app, nothing shows. */
    @Test
    public void networkLossAlertsOnce() throws Exception {
        // A task whose top activity is Activity01 makes the app look as if it is in the foreground
        // to ActivityManager.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, Activity01.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees that the connection is lost.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // appStarted waits up to 5000 ms for any intent the app starts, because the predicate
        // accepts every intent.
        Intent alert = AppHost.appStarted(app, i -> true, 5000);
        assertEquals(app.getString(R.string.network_not_available_hint), alert.getStringExtra("alert_text"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A condition that is always false makes runUntil just let pending work run for 200 ms.
        AppHost.runUntil(() -> false, 200);
        // The second loss broadcast starts nothing, so the alert screen opens once and not once
        // per broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The alert screen is built from the intent the app started, and it shows its "alert_text"
        // extra as an AlertDialog message.
        ActivityAlertDialog screen = Robolectric.buildActivity(ActivityAlertDialog.class, alert).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.network_not_available_hint), shadowOf(dialog).getMessage().toString());
        AppHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        AppHost.runUntil(screen::isFinishing, 2000);
        assertTrue(screen.isFinishing());
        assertFalse(dialog.isShowing());

        // With no task of the app left (a service of it still running), a loss shows nothing and breaks nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.runUntil(() -> false, 200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
