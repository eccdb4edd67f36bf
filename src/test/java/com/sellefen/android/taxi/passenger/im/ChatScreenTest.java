/*
 * Runs the one-to-one chat screen against a live XMPP peer playing the driver and the in-process
 * backend that keeps uploads. setUp connects the peer and attaches a chat-message collector before
 * any test sends, so each message the screen sends can be taken with nextResult. Helpers supply
 * what hardware would: touch events on the record button, bytes written where the recorder or
 * camera was told to write, and a media content provider that answers the gallery's query. Each
 * test then polls a message's send status in app.chatMessages, reading "2" after a send goes
 * through and "3" when it cannot.
 */
package com.sellefen.android.taxi.passenger.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ImageShower;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** The chat screen with a driver: text, voice held to record, photos from the camera and the gallery, playing and viewing. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Holds the gallery's picked images and the incoming clips; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MyApp app;
    private XMPPConnection driver;
    private PacketCollector received;

    @Before
    public void setUp() throws Exception {
        app = Im.login();
        driver = Im.peer(Im.DRIVER + "d");
        received = driver.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Only the voice test sets ASSERT; clearing it keeps the next test's players on the
        // default behaviour.
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        driver.disconnect();
        Im.stop(app);
    }

    /** The chat, once it has its XMPP chat with the driver. */
    private ActivityFormClient open() throws Exception {
        ActivityFormClient chat = Im.chat(app);
        // Tests act only once the screen's XMPP chat is set, polled for up to 10000 ms.
        assertTrue(AppHost.runUntil(() -> chat.chat != null, 10000));
        return chat;
    }

    private static void touch(ActivityFormClient chat, int action) {
        // Down and up use the same timestamp and position 0,0; idling the main looper afterwards
        // runs what the touch posted, such as showing or hiding the recording dialog.
        long now = SystemClock.uptimeMillis();
        chat.findViewById(R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File recordFile(ActivityFormClient chat) throws Exception {
        // recordFile is private; reflection yields the path the app chose for the recorder, which
        // the tests then fill.
        java.lang.reflect.Field field = ActivityFormClient.class.getDeclaredField("recordFile");
        field.setAccessible(true);
        return (File) field.get(chat);
    }

    private String status(int index) {
        return ((ChatMessage) app.chatMessages.get(index)).getSendStatus();
    }

    /**
     * Writes a real 40×40 JPEG so decoding and upload see valid image bytes; parent folders are
     * made because the camera's output path may not exist yet.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The media provider the gallery answers from: the picked image's file (null: a provider that gives no path). */
    private static void gallery(File picked) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[] {picked == null ? null : picked.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static void pick(ActivityFormClient chat) {
        chat.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The gallery is started for request code 12, and a media URI with RESULT_OK is delivered
        // straight back as the picker's answer.
        assertEquals(12, pick.requestCode);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    private static void shoot(ActivityFormClient chat) throws Exception {
        chat.findViewById(R.id.shoot).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // The camera is asked through ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT; the result below
        // carries no data, so the app has to read the file it named.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes its shot where the app asked
        jpeg(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aTextGoesToTheDriverAndTheAnswerShows() throws Exception {
        Im.services();
        ActivityFormClient chat = open();

        ((EditText) chat.findViewById(R.id.formclient_text)).setText("师傅在哪");
        chat.findViewById(R.id.formclient_btsend).performClick();
        // Waits up to 10000 ms for the peer to receive the text, which must also be stored locally
        // for the driver.
        Message sent = (Message) received.nextResult(10000);
        assertEquals("师傅在哪", sent.getBody());
        assertTrue(Im.messages(app, Im.DRIVER).toString().contains("师傅在哪"));

        // Replying to getFrom sends back to the exact address the screen sent from.
        driver.getChatManager().createChat(sent.getFrom(), null).sendMessage("马上到");
        ListView list = chat.findViewById(R.id.formclient_listview);
        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 2
                && "马上到".equals(((ChatMessage) app.chatMessages.get(1)).getContent()), 10000));
        // The list view has header views, so they are subtracted before comparing with the two
        // messages.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void aHeldRecordingIsUploadedAndSentAsVoice() throws Exception {
        Im.services();
        ActivityFormClient chat = open();
        // btn_switch swaps the text field for the hold-to-record button.
        chat.findViewById(R.id.btn_switch).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_record).getVisibility());
        touch(chat, MotionEvent.ACTION_DOWN);
        assertTrue(chat.recordingDialog.isShowing());
        // The recorder's shadow writes nothing into the file the app made for it: the test speaks instead.
        byte[] clip = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3};
        Files.write(recordFile(chat).toPath(), clip);
        // Held for two seconds, against the 500 ms press the next test shows being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(chat, MotionEvent.ACTION_UP);
        assertFalse(chat.recordingDialog.isShowing());

        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 1 && "2".equals(status(0)), 10000));
        // The clip is uploaded and then sent as --* plus the stored name, so substring(3) strips
        // the three-character prefix to find it under get_voice, where its bytes must equal the
        // clip.
        String body = ((Message) received.nextResult(5000)).getBody();
        assertTrue(body, body.startsWith("--*") && body.endsWith(".amr"));
        assertArrayEquals(clip, Files.readAllBytes(new File(AppHost.backend().files, "get_voice/" + body.substring(3)).toPath()));
        // Locally the voice message keeps msg_type 2 and the device path of the recording.
        assertTrue(Im.messages(app, Im.DRIVER).toString().contains("msg_type=2 msg=" + recordFile(chat).getPath()));
    }

    @Test
    public void aShortPressIsDroppedAndItsTimerDoesNotCutTheNextRecording() throws Exception {
        ActivityFormClient chat = open();
        // No services are started here: a press this short must leave no file and no message
        // behind.
        touch(chat, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(chat, MotionEvent.ACTION_UP);
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertFalse(recordFile(chat).exists());
        assertEquals(0, app.chatMessages.size());

        // The next recording runs past the minute at which the first press's timer would have ended.
        touch(chat, MotionEvent.ACTION_DOWN);
        // Worked timing: the first press went down at t and up at t+500 ms, and the second went
        // down at about t+500; 59700 ms more reaches t+60200, past the first press's one-minute
        // mark but short of the second's, so the dialog must still show and nothing may have been
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59700));
        assertTrue(chat.recordingDialog.isShowing());
        assertEquals(0, app.chatMessages.size());
    }

    @Test
    public void photosFromTheCameraAndTheGalleryAreSentAndOpenLarge() throws Exception {
        Im.services();
        ActivityFormClient chat = open();
        chat.findViewById(R.id.plug).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.plugLayout).getVisibility());

        // The camera photo goes out as --# plus a .jpg name, and the file stored under that name
        // in get_chat_photo must not be empty.
        shoot(chat);
        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 1 && "2".equals(status(0)), 10000));
        String body = ((Message) received.nextResult(5000)).getBody();
        assertTrue(body, body.startsWith("--#") && body.endsWith(".jpg"));
        assertTrue(new File(AppHost.backend().files, "get_chat_photo/" + body.substring(3)).length() > 0);

        // The gallery's picture keeps its own kind in its name.
        gallery(jpeg(folder.newFile("picked.jpeg")));
        pick(chat);
        // Index 1 is the gallery picture, the second message in the list.
        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 2 && "2".equals(status(1)), 10000));
        body = ((Message) received.nextResult(5000)).getBody();
        assertTrue(body, body.startsWith("--#") && body.endsWith(".jpeg"));
        // Photos are kept in the local store as msg_type=3.
        assertTrue(Im.messages(app, Im.DRIVER).toString().contains("msg_type=3"));

        ListView list = chat.findViewById(R.id.formclient_listview);
        // Row 1's outgoing thumbnail opens ImageShower with the message content as the file path;
        // the shower must decode it into a drawable.
        chat.messageAdapter.getView(1, null, list).findViewById(R.id.chat_photo_out).performClick();
        Intent shower = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), shower.getComponent().getClassName());
        assertEquals(((ChatMessage) app.chatMessages.get(1)).getContent(), shower.getStringExtra("imageFilePath"));
        ImageShower screen = Robolectric.buildActivity(ImageShower.class, shower).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.big_image_view)).getDrawable());
    }

    @Test
    public void aPictureOfAnotherKindIsRefusedAndARefusedUploadShowsAsFailed() throws Exception {
        ActivityFormClient chat = open();
        // A .gif name is refused with a toast; a provider row with a null path gives a second
        // toast, and neither adds a message.
        gallery(jpeg(folder.newFile("picked.gif")));
        pick(chat);
        assertEquals("请选择后缀为jpg、jpeg或png的图片", ShadowToast.getTextOfLatestToast());
        gallery(null);
        pick(chat);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, app.chatMessages.size());

        // Password "0" is saved for the upload; the camera photo is still added to the list but
        // ends at status "3".
        Passenger passenger = app.getCurrentPassenger();
        passenger.setPassword("0");
        app.savePassenger(passenger);
        shoot(chat);
        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 1 && "3".equals(status(0)), 10000));
    }

    @Test
    public void anIncomingVoiceMessagePlaysAndIsMarkedRead() throws Exception {
        // The device's part: its player throws when started unprepared.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        File clip = folder.newFile("in.amr");
        // in.amr is empty on disk; the shadow player is given a 1500 ms duration and no
        // preparation delay, so it can be prepared and started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Both clips are stored before the chat opens, so they load into app.chatMessages in this
        // order.
        app.saveLocalMessage("1", Im.DRIVER, "2", "2", clip.getPath(), "1", System.currentTimeMillis());
        File gone = new File(folder.getRoot(), "gone.amr");
        // gone.amr is never created, and setting it as a data source throws FileNotFoundException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getPath()), new FileNotFoundException(gone.getPath()));
        app.saveLocalMessage("1", Im.DRIVER, "2", "2", gone.getPath(), "1", System.currentTimeMillis());
        ActivityFormClient chat = open();
        ChatMessage voice = (ChatMessage) app.chatMessages.get(0);
        assertTrue(voice.isVoice() && voice.isUnread());

        ListView list = chat.findViewById(R.id.formclient_listview);
        chat.messageAdapter.getView(0, null, list).findViewById(R.id.incoming_msg_voice).performClick();
        // Playing clears the unread flag in memory and writes unread=2 to the store.
        assertTrue(chat.mediaPlayer.isPlaying());
        assertFalse(voice.isUnread());
        assertTrue(Im.messages(app, Im.DRIVER).toString().contains("unread=2"));

        // A clip whose file is gone says so and plays nothing.
        chat.messageAdapter.getView(1, null, list).findViewById(R.id.incoming_msg_voice).performClick();
        assertEquals("语音文件不存在！", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.mediaPlayer.isPlaying());
    }

    @Test
    public void aPhotoOrClipTheDroppedChatCannotSendShowsAsFailed() throws Exception {
        ActivityFormClient chat = open();
        // The shared connection is closed after the chat was set, so the screen still holds a chat
        // but nothing can be sent on it.
        XmppConnectionHolder.getConnection().disconnect();
        shoot(chat);
        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 1 && "3".equals(status(0)), 10000));

        shadowOf(chat).setCurrentFocus(null); // no view holds focus
        chat.findViewById(R.id.btn_switch).performClick();
        touch(chat, MotionEvent.ACTION_DOWN);
        // A short clip is enough: the press is held two seconds, so it is kept and only fails at
        // sending, ending as the second message with status "3".
        Files.write(recordFile(chat).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(chat, MotionEvent.ACTION_UP);
        assertTrue(AppHost.runUntil(() -> app.chatMessages.size() == 2 && "3".equals(status(1)), 10000));
    }
}
