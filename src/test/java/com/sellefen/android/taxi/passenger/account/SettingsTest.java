/*
 * Walks the settings hub, the nickname screen and the account preferences after a real login
 * through AppHost, then checks both app state and the backend records. The settings hub is reached
 * from Activity01's left button; UpdateTest.openSettings does the same for the nickname test.
 * server.find returns the backend's own record, so the tests watch it change and put the seeded
 * values back in finally blocks. This matters because other tests log in as passengers 2 and 3 and
 * expect their seeded data.
 */
package com.sellefen.android.taxi.passenger.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityAccount;
import com.sellefen.android.taxi.passenger.activity.ActivityHelp;
import com.sellefen.android.taxi.passenger.activity.ActivityLogin;
import com.sellefen.android.taxi.passenger.activity.ActivityType;
import com.sellefen.android.taxi.passenger.activity.MyProfile;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings hub (with the system info it shows), log out, the nickname and the account preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.backend();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    /** The system info fills the service account and the VIP flag; the hub shows them, opens the service chat and logs out. */
    @Test
    public void settingsHubShowsSystemInfoAndLogsOut() throws Exception {
        AppHost.logIn(2, "13900000001", false);
        Activity01 main = AppHost.main();
        // The service account's phone number comes from the system info after login, so the test
        // waits up to 10000 ms for it before checking the hub.
        assertTrue(AppHost.runUntil(() -> app.getServicePassenger().getPhoneNum() != null, 10000));
        assertEquals("13800000000", app.getServicePassenger().getPhoneNum());
        assertTrue(app.getCurrentPassenger().getVip());
        // The left button of the main screen opens the settings hub, ActivityHelp.
        main.findViewById(R.id.LeftBtnlayout).performClick();
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, LoginTest.nextStarted(main, ActivityHelp.class)).setup().get();
        assertEquals("13900000001", ((TextView) help.findViewById(R.id.phoneNumText)).getText().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.vipText).getVisibility());

        help.findViewById(R.id.btn_feedback).performClick();
        Intent chat = LoginTest.nextStarted(help, ActivityFormClient.class);
        assertEquals("13800000000", chat.getStringExtra("THE_OTHER_USER_USERNAME"));
        // The chat user id is the passenger's phone number with "p" appended: 13900000001 becomes
        // 13900000001p.
        assertEquals("13900000001p", chat.getStringExtra("USERID"));

        help.findViewById(R.id.logoutLayout).performClick();
        assertTrue(help.isFinishing());
        // Logging out finishes the hub, starts the login screen and clears the current passenger's
        // phone number.
        LoginTest.nextStarted(help, ActivityLogin.class);
        assertFalse(app.isLoggedIn());
        assertEquals(null, app.getCurrentPassenger().getPhoneNum());
    }

    /** Change the nickname: an empty one is refused on the screen, a wrong stored password by the server. */
    @Test
    public void changesTheNickname() throws Exception {
        // openSettings logs passenger 2 in and returns the hub built from the intent the main
        // screen started.
        ActivityHelp help = UpdateTest.openSettings();
        help.findViewById(R.id.btn_account).performClick();
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, LoginTest.nextStarted(help, MyProfile.class)).setup().get();
        EditText nickname = profile.findViewById(R.id.nicknameEdit);
        // An empty nickname is refused with a toast before anything is sent.
        nickname.setText("");
        profile.findViewById(R.id.updateLayout).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // This is the backend's live record for passenger 2, so the server's changes to it show up
        // here directly.
        JSONObject stored = server.find("passengers", "id", 2);
        try {
            // The stored password is swapped for a value that does not match the backend record,
            // so the server refuses the update and the nickname stays as seeded.
            app.getCurrentPassenger().setPassword("0123456789ABCDEF0123456789ABCDEF");
            nickname.setText("老王");
            profile.findViewById(R.id.updateLayout).performClick();
            assertTrue(AppHost.runUntil(() -> "提交失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals("小王", stored.getString("nickname"));

            // With the password from the backend record, the same submit succeeds, finishes the
            // screen and updates both the server and the app.
            app.getCurrentPassenger().setPassword(stored.getString("password"));
            profile.findViewById(R.id.updateLayout).performClick();
            assertTrue(AppHost.runUntil(profile::isFinishing, 10000));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertEquals("老王", stored.getString("nickname"));
            assertEquals("老王", app.getCurrentPassenger().getNickname());
        } finally {
            // Restores the seeded nickname whether or not the asserts passed, because other tests
            // expect it.
            stored.put("nickname", "小王");
        }
    }

    /** Account preferences: label, type (ActivityType), avatar and password, sent as one form on 确认; then only the new password logs in. */
    @Test
    public void savesTheAccountPreferences() throws Exception {
        AppHost.logIn(3, "13900000002", false);
        JSONObject stored = server.find("passengers", "id", 3);
        // A deep copy made through a JSON string round trip, kept so the finally block can restore
        // the live record.
        JSONObject seeded = new JSONObject(stored.toString());
        ActivityAccount account = Robolectric.buildActivity(ActivityAccount.class).setup().get();
        try {
            EditTextPreference label = (EditTextPreference) account.findPreference("label");
            // Index 4 of the contact fields holds the label; a blank value is refused and leaves
            // that index unchanged.
            String before = app.getContactFields()[4];
            label.getOnPreferenceChangeListener().onPreferenceChange(label, " ");
            assertEquals(before, app.getContactFields()[4]);
            label.getOnPreferenceChangeListener().onPreferenceChange(label, "爱旅行");
            assertEquals("爱旅行", app.getContactFields()[4]);
            EditTextPreference password = (EditTextPreference) account.findPreference("password");
            // Two password changes in a row; the second must also be accepted, and only the last
            // one is expected to log in afterwards.
            password.getOnPreferenceChangeListener().onPreferenceChange(password, "123456");
            password.getOnPreferenceChangeListener().onPreferenceChange(password, "654321");
            assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());

            account.findViewById(R.id.type_preference).performClick();
            Intent choose = LoginTest.nextStarted(account, ActivityType.class);
            ActivityType type = Robolectric.buildActivity(ActivityType.class, choose).setup().get();
            // Choosing row 1 makes ActivityType finish with that choice; receiveResult then hands
            // its result intent to the account screen, as the system would.
            type.getListView().performItemClick(null, 1, 1);
            assertTrue(type.isFinishing());
            shadowOf(account).receiveResult(choose, Activity.RESULT_OK, shadowOf(type).getResultIntent());
            String[] types = app.getResources().getStringArray(R.array.passenger_type);
            assertEquals(types[1], ((TextView) account.findViewById(R.id.type_summary)).getText().toString());

            account.findViewById(R.id.account_image).performClick();
            Intent crop = shadowOf(account).getNextStartedActivity();
            // The image request asks for a cropped picture and reads the bitmap back from the
            // "data" extra, as a crop activity returns it.
            assertEquals("true", crop.getStringExtra("crop"));
            Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            // The app writes the returned bitmap to a file and keeps its path in contact field 5.
            assertTrue(new File(app.getContactFields()[5]).isFile());

            // The confirm button finishes the screen at once, while the upload runs in the
            // background, so the test waits until the backend record has an imageType.
            account.findViewById(R.id.btnRefresh).performClick();
            assertTrue(account.isFinishing());
            assertTrue(AppHost.runUntil(() -> stored.has("imageType"), 10000));
            assertEquals("爱旅行", stored.getString("label"));
            // The chosen row index is sent as the code TagUtils gives for index 1, not as the
            // label shown in the summary.
            assertEquals(TagUtils.codeForIndex(1), stored.getString("type"));
            assertEquals("jpg", stored.getString("imageType"));
            assertTrue(new File(server.files, "passenger_photo_dir/3.jpg").length() > 0);
            ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            // The old password gives 706 and the new one 701, which shows that only the new
            // password now logs in.
            assertEquals(706, LoginTest.logInWith(login, "13900000002", "123456"));
            assertEquals(701, LoginTest.logInWith(login, "13900000002", "654321"));
        } finally {
            // Passenger 3 back as it was seeded, for the other tests.
            for (String key : new String[] {"nickname", "phoneNum", "password", "label", "type", "weixin", "imageType"}) {
                stored.remove(key);
                if (seeded.has(key)) {
                    stored.put(key, seeded.get(key));
                }
            }
        }
    }
}
