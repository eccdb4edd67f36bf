/*
 * Fills the local chat table directly with saveLocalMessage: one voice clip and 49 texts for the
 * passenger, plus 37 texts saved under another account. It then opens the history screen from the
 * chat menu and checks paging, playback and clearing. The passenger's 50 rows at 43 a page make
 * two pages, and the history opens on the second, which holds 7 rows. The other account's rows are
 * all that remain after clearing, so the page count and the delete are both limited to the
 * logged-in account.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The message history with a driver, opened from the chat's menu: this passenger's 43 rows a page, the newest page first, page number, clear. */
@RunWith(RobolectricTestRunner.class)
public class MsgRecordTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MyApp app;

    @Before
    public void setUp() throws Exception {
        app = Im.login();
    }

    @After
    public void tearDown() {
        Im.stop(app);
    }

    @Test
    public void theHistoryPagesAPlaysVoiceAndIsCleared() throws Exception {
        // an unread voice clip from the driver first, then 49 texts
        File clip = folder.newFile("in.amr");
        // Registers a 1500 ms duration for the clip's path so ShadowMediaPlayer can prepare and
        // play it even though the file is empty.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Starts one hour back, and each later row is 1000 ms after the one before it.
        long time = System.currentTimeMillis() - 3600000;
        app.saveLocalMessage("1", Im.DRIVER, "2", "2", clip.getPath(), "1", time);
        for (int i = 1; i < 50; i++) {
            // The first argument alternates between "1" for even i and "2" for odd i, and the
            // content "消息" + i makes each row identifiable.
            app.saveLocalMessage(i % 2 == 0 ? "1" : "2", Im.DRIVER, "2", "1", "消息" + i, "2", time + i * 1000);
        }
        // and 37 of another account of this device with the same driver, which this passenger's history does not count
        AppHost.logIn(3, "13900000002", false);
        for (int i = 0; i < 37; i++) {
            app.saveLocalMessage("2", Im.DRIVER, "2", "1", "小李的消息" + i, "2", time + i * 1000);
        }
        AppHost.logIn(2, Im.PHONE, "小王", AppHost.PASSWORD, false);
        ActivityFormClient chat = Im.chat(app);
        // The chat screen holds 20 of the passenger's 50 rows.
        assertEquals(20, app.chatMessages.size());
        chat.findViewById(R.id.btn_menu_record).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(41, opened.requestCode);
        ActivityMsgRecord history = Robolectric.buildActivity(ActivityMsgRecord.class, opened.intent).setup().get();

        ListView list = history.findViewById(R.id.formclient_listview);
        EditText page = history.findViewById(R.id.et_current_page_num);
        assertEquals("2", ((TextView) history.findViewById(R.id.tv_total_page_num)).getText().toString());
        assertEquals("2", page.getText().toString());
        // The clip is row 1 and 消息i is row i+1, so page 1 holds rows 1 to 43 and page 2 holds rows
        // 44 to 50. That gives 50 - 43 = 7 items, starting with 消息43.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("消息43", ((ChatMessage) list.getAdapter().getItem(0)).getContent());
        assertFalse(history.findViewById(R.id.btn_next).isEnabled());

        history.findViewById(R.id.btn_previous).performClick();
        assertEquals("1", page.getText().toString());
        assertEquals(43, list.getAdapter().getCount());
        assertFalse(history.findViewById(R.id.btn_previous).isEnabled());
        // Typing a page number changes the page with no button press.
        page.setText("2");
        assertEquals(7, list.getAdapter().getCount());
        page.setText("1");

        // The clip (the chat's list holds other messages now) plays, and it is read.
        ChatMessage voice = (ChatMessage) list.getAdapter().getItem(0);
        // getView with a null convertView builds a fresh row view for position 0, and that view's
        // voice button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.incoming_msg_voice).performClick();
        assertTrue(history.mediaPlayer.isPlaying());
        assertFalse(voice.isUnread());
        // Row 0 of the table is the clip, which was saved first. It was saved with "1" where the
        // texts had "2", and its unread column now reads 2.
        assertTrue(Im.messages(app, Im.DRIVER).get(0).contains("unread=2"));

        history.findViewById(R.id.btnRefresh).performClick();
        // Accepts the confirmation that the clear button asks for.
        AppHost.confirm();
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
        // The 37 rows left all belong to the other account, and the DRIVER filter still matches
        // them.
        assertEquals(37, Im.messages(app, Im.DRIVER).size());
        assertEquals(0, app.chatMessages.size());
    }
}
