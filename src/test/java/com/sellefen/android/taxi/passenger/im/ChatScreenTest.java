package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat screen with a driver: a sent text reaches the driver, the driver's answer shows while the chat is open. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private MyApp app;
    private XMPPConnection driver;

    @Before
    public void setUp() throws Exception {
        app = Im.login();
        driver = Im.peer(Im.DRIVER + "d");
    }

    @After
    public void tearDown() {
        driver.disconnect();
        Im.stop(app);
    }

    @Test
    public void aTextGoesToTheDriverAndTheAnswerShows() throws Exception {
        Im.services();
        PacketCollector received = driver.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        // as Activity01.openChatWith opens it
        Intent intent = new Intent(app, ActivityFormClient.class);
        intent.putExtra("THE_OTHER_USER_NICKNAME", "张师傅");
        intent.putExtra("USERID", Im.PHONE + "p");
        intent.putExtra("THE_OTHER_USER_USERNAME", Im.DRIVER);
        intent.putExtra("THE_OTHER_USER_USERTYPE", "2");
        intent.putExtra("THE_OTHER_USER_USERID", "1");
        ActivityFormClient chat = Robolectric.buildActivity(ActivityFormClient.class, intent).setup().get();
        assertTrue(AppHost.runUntil(() -> chat.voiceSender != null, 10000));

        ((EditText) chat.findViewById(R.id.formclient_text)).setText("师傅在哪");
        chat.findViewById(R.id.formclient_btsend).performClick();
        Message sent = (Message) received.nextResult(10000);
        assertEquals("师傅在哪", sent.getBody());
        assertTrue(Im.messages(app, Im.DRIVER).toString().contains("师傅在哪"));

        driver.getChatManager().createChat(sent.getFrom(), null).sendMessage("马上到");
        ListView list = chat.findViewById(R.id.formclient_listview);
        assertTrue(AppHost.runUntil(() -> app.pendingList.size() == 2
                && "马上到".equals(((ChatMessage) app.pendingList.get(1)).getContent()), 10000));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}
