/*
 * Robolectric tests of the account screens against the shared BackendServer. Each flow follows the
 * intents a screen starts, builds the next activity from them, and checks toasts, result codes and
 * the data on both the app and server sides. runForResult runs the waiting screens
 * ActivityLogining and ActivityRegistering until they finish and hands their result back to the
 * caller. The tests read 701 as success, 703 as a refused registration, and 706 and 707 as login
 * refusals. The find-password test also installs a fake ISms service so that SmsManager can send.
 */
package com.sellefen.android.taxi.passenger.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityAlertDialog;
import com.sellefen.android.taxi.passenger.activity.ActivityDeal;
import com.sellefen.android.taxi.passenger.activity.ActivityLogin;
import com.sellefen.android.taxi.passenger.activity.ActivityLogining;
import com.sellefen.android.taxi.passenger.activity.ActivityRegister;
import com.sellefen.android.taxi.passenger.activity.ActivityRegistering;
import com.sellefen.android.taxi.passenger.util.MyApp;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** Log in, find the password and register, from Activity01 as the trial check opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The one server from AppHost.backend, so seeded passengers and passengers registered by other
     * tests are all visible here.
     */
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.backend();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    /** The next activity this one started, skipping any others it started before. */
    static Intent nextStarted(Activity from, Class<?> cls) {
        // Each call consumes intents from the activity's queue, so looking up the same class twice
        // needs two starts.
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        // Thrown once the queue is empty without a match.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Runs a waiting screen (ActivityLogining, ActivityRegistering…) started for a result and hands its result back. */
    static <T extends Activity> int runForResult(Activity caller, Class<T> cls) throws InterruptedException {
        Intent intent = nextStarted(caller, cls);
        // Built from the very intent the caller started, so its extras reach the waiting screen.
        T waiting = Robolectric.buildActivity(cls, intent).setup().get();
        // The waiting screen reports its outcome by finishing; ten seconds bounds the wait for the
        // server's reply.
        assertTrue(AppHost.runUntil(waiting::isFinishing, 10000));
        int code = shadowOf(waiting).getResultCode();
        // Hands the result back as Android would, so the caller's onActivityResult runs with the
        // same code and data.
        shadowOf(caller).receiveResult(intent, code, shadowOf(waiting).getResultIntent());
        return code;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private ActivityLogin openLogin() {
        Activity01 main = AppHost.main();
        // Tapping the left button while logged out shows a toast and starts ActivityLogin; both
        // are checked.
        main.findViewById(R.id.LeftBtnlayout).performClick();
        assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
        return Robolectric.buildActivity(ActivityLogin.class, nextStarted(main, ActivityLogin.class)).setup().get();
    }

    static int logInWith(ActivityLogin login, String phone, String password) throws InterruptedException {
        type(login, R.id.phoneNumEdit, phone);
        type(login, R.id.passwordEdit, password);
        login.findViewById(R.id.loginLayout).performClick();
        return runForResult(login, ActivityLogining.class);
    }

    @Test
    public void logsInAndReturnsToTheMainScreen() throws Exception {
        ActivityLogin login = openLogin();
        // The seeded account behind this number has id 2 and the VIP flag on the server, which the
        // asserts below expect the app to have stored.
        assertEquals(701, logInWith(login, "13900000001", "123456"));
        assertTrue(login.isFinishing());
        Intent back = nextStarted(login, Activity01.class);
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent cannot fail the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(app.isLoggedIn());
        assertEquals(2, app.getPassengerId());
        assertEquals("小王", app.getCurrentPassenger().getNickname());
        assertTrue(app.getCurrentPassenger().getVip());
    }

    /** Each refusal the login code handles: a malformed number never leaves the screen, the server's refusals come back as toasts. */
    @Test
    public void refusalsAreShownAndNothingIsStored() throws Exception {
        ActivityLogin login = openLogin();
        // Ten digits: the number is rejected on the device with a toast, so no waiting screen
        // starts.
        type(login, R.id.phoneNumEdit, "1390000000");
        type(login, R.id.passwordEdit, "123456");
        login.findViewById(R.id.loginLayout).performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same screen is reused; a refusal leaves ActivityLogin open, so the next attempt
        // needs no new activity.
        assertEquals(706, logInWith(login, "13900000001", "654321"));
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(707, logInWith(login, "13911112222", "123456"));
        assertEquals("手机号不存在！", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    /** Find password: the number is checked on the server, then the app texts the server's number and tells the user. */
    @Test
    @SuppressWarnings("unchecked")
    public void findPasswordSendsTheResetSms() throws Exception {
        // The device's SMS service (the system's part): one subscription, number 1.
        Class<?> sms = Class.forName("com.android.internal.telephony.ISms");
        // Every int method returns 1, every boolean method false, asBinder a new Binder and
        // anything else null.
        Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[] {sms},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? (Object) false
                        : method.getName().equals("asBinder") ? new Binder() : null);
        // Registered under "isms" and marked available, so SmsManager.getDefault reaches the
        // proxy.
        ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) sms, (IInterface) service);
        ShadowServiceManager.setServiceAvailability("isms", true);
        ActivityLogin login = openLogin();
        findPassword(login, "13911112222");
        assertEquals("该号码尚未注册", ShadowToast.getTextOfLatestToast());
        // An unregistered number stops before any SMS is sent.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        findPassword(login, "13900000002");
        // The confirmation is an ActivityAlertDialog started through the application, not from the
        // login screen, so appStarted watches the application's queue.
        Intent alert = AppHost.appStarted(app, i -> i.getComponent().getClassName().equals(ActivityAlertDialog.class.getName()), 10000);
        assertEquals("感谢您的使用，新密码会在24小时内发送到您的手机！", alert.getStringExtra("alert_text"));
        assertEquals(server.data.getJSONObject("sysInfo").getString("smsNumber"),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The body is a fixed prefix followed by the number that was entered.
        assertEquals("P#FW#13900000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    private void findPassword(ActivityLogin login, String phone) throws InterruptedException {
        login.findViewById(R.id.tv_find_back_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_reg_phone_num)).setText(phone);
        // After confirming, the latest dialog is the one shown while the request runs, which the
        // next line captures.
        AppHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        Dialog sending = ShadowDialog.getLatestDialog();
        // That dialog's dismissal marks the request as done, whichever way it ended.
        assertTrue(AppHost.runUntil(() -> !sending.isShowing(), 10000));
    }

    /** Register (after a look at the agreement), then log in with the new account. */
    @Test
    public void registersThenLogsIn() throws Exception {
        ActivityLogin login = openLogin();
        login.findViewById(R.id.tv_go_register).performClick();
        // Going to registration finishes the login screen.
        assertTrue(login.isFinishing());
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, nextStarted(login, ActivityRegister.class)).setup().get();

        register.findViewById(R.id.tv_passenger_deal).performClick();
        ActivityDeal deal = Robolectric.buildActivity(ActivityDeal.class, nextStarted(register, ActivityDeal.class)).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView page = (WebView) ((ViewGroup) deal.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.deal_url), shadowOf(page).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The page finish is signalled by hand; afterwards the loading dialog must be gone.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(loading.isShowing());

        type(register, R.id.phoneNumEdit, "13955556666");
        type(register, R.id.nicknameEdit, "新乘客");
        type(register, R.id.passwordEdit, "secret1");
        // A mismatched confirmation is caught on the device before any request is made.
        type(register, R.id.passwordEdit2, "secret2");
        register.findViewById(R.id.registLayout).performClick();
        assertEquals("确认密码输入不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.passwordEdit2, "secret1");
        register.findViewById(R.id.registLayout).performClick();
        assertEquals(701, runForResult(register, ActivityRegistering.class));
        // Read back from the server's data, which shows the registration reached it.
        JSONObject stored = server.find("passengers", "phoneNum", "13955556666");
        assertEquals("新乘客", stored.getString("nickname"));

        // After success, the register screen starts ActivityLogin with the new number already
        // filled in.
        login = Robolectric.buildActivity(ActivityLogin.class, nextStarted(register, ActivityLogin.class)).setup().get();
        assertEquals("13955556666", ((EditText) login.findViewById(R.id.phoneNumEdit)).getText().toString());
        assertEquals(701, logInWith(login, "13955556666", "secret1"));
        // The logged-in id must equal the id the server gave the new passenger.
        assertEquals(stored.getInt("id"), app.getPassengerId());
    }

    /** A number that is already registered is refused by the server. */
    @Test
    public void registeringATakenNumberFails() throws Exception {
        // Opened directly, without the main or login screens, since only the server's refusal is
        // under test.
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(register, R.id.phoneNumEdit, "13900000001");
        type(register, R.id.nicknameEdit, "重名");
        type(register, R.id.passwordEdit, "secret1");
        type(register, R.id.passwordEdit2, "secret1");
        register.findViewById(R.id.registLayout).performClick();
        assertEquals(703, runForResult(register, ActivityRegistering.class));
        assertEquals("注册失败，请稍候再试！", ShadowToast.getTextOfLatestToast());
        // The existing passenger's nickname is unchanged, so the refused registration overwrote
        // nothing.
        assertEquals("小王", server.find("passengers", "phoneNum", "13900000001").getString("nickname"));
    }
}
