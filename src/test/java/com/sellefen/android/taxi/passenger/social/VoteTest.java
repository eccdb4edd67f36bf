/*
 * Drives the vote screens and the full-screen image viewer under Robolectric, with the social
 * records reset by Social.start before each test. The vote tabs are built from the intents their
 * TabHost specs hold, a list row is clicked to start a detail screen, and that screen is built
 * with Social.next. Each load is asynchronous and is waited for with AppHost.runUntil, so its
 * false return fails the test. The image test writes its own picture file and needs no backend
 * data.
 */
package com.sellefen.android.taxi.passenger.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityMyVoteList;
import com.sellefen.android.taxi.passenger.activity.ActivityVoteDetail;
import com.sellefen.android.taxi.passenger.activity.ActivityVoteList;
import com.sellefen.android.taxi.passenger.activity.ActivityVoteMain;
import com.sellefen.android.taxi.passenger.activity.ImageShower;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Votes: nothing in the app starts ActivityVoteMain, so it is opened as is. Also the full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Before
    public void setUp() throws Exception {
        // The returned backend is not needed here, since these tests check only what the screens
        // show.
        Social.start();
    }

    /**
     * Waits until the tab's list has an adapter, which the tests treat as its data having arrived.
     */
    private static ListView loaded(Activity tab) throws Exception {
        ListView list = tab.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null, 10000));
        return list;
    }

    private static ActivityVoteDetail open(Activity tab, ListView list, int position) throws Exception {
        // The id 0 passed with the click is not read from the adapter; the detail screen is chosen
        // by position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ActivityVoteDetail detail = Social.next(tab, ActivityVoteDetail.class);
        LinearLayout options = detail.findViewById(R.id.voteItemLayout);
        // The options are added as children of voteItemLayout only after the detail has loaded, so
        // an empty layout means it is still loading.
        assertTrue(AppHost.runUntil(() -> options.getChildCount() > 0, 10000));
        return detail;
    }

    /** The tab's screen as the tab host would start it (Robolectric's TabHost keeps the specs and starts nothing). */
    private static <T extends Activity> ActivityController<T> tab(ActivityVoteMain main, String tag, Class<T> type) {
        // The spec for the tag holds the intent its tab would start; the class check catches a tag
        // that maps to another screen.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void aVoteFromTheAllTabIsSubmittedAndThenListedUnderMine() throws Exception {
        ActivityVoteMain main = Robolectric.buildActivity(ActivityVoteMain.class).setup().get();
        assertEquals("全部猜猜", shadowOf(shadowOf(main.getTabHost()).getSpecByTag("act1")).getIndicatorLabel());
        ActivityVoteList all = tab(main, "act1", ActivityVoteList.class).get();
        ListView list = loaded(all);
        // The seeded votes give three rows in the all tab; positions 0, 1 and 2 are used by the
        // tests below.
        assertEquals(3, list.getAdapter().getCount());
        ActivityController<ActivityMyVoteList> mineTab = tab(main, "act2", ActivityMyVoteList.class);
        TextView none = mineTab.get().findViewById(R.id.tvLoading);
        // The mine tab shows this text in tvLoading when the passenger has not voted on anything
        // yet.
        assertTrue(AppHost.runUntil(() -> "暂无投票。".equals(none.getText().toString()), 10000));

        // The vote at position 2 is multiple choice, so its options are CheckBoxes and two of them
        // can be picked together.
        ActivityVoteDetail detail = open(all, list, 2);
        LinearLayout options = detail.findViewById(R.id.voteItemLayout);
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        ((CheckBox) options.getChildAt(2)).setChecked(true);
        View submit = detail.findViewById(R.id.submitBtn);
        submit.performClick();
        View result = detail.findViewById(R.id.voteResult);
        // After submitting, the detail screen shows its result view and hides the submit button.
        assertTrue(AppHost.runUntil(() -> result.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, submit.getVisibility());

        // Pausing and resuming the mine tab makes it load again, which is how the new vote reaches
        // it.
        ActivityMyVoteList mine = mineTab.pause().resume().get();
        ListView myList = loaded(mine);
        assertEquals(View.VISIBLE, myList.getVisibility());
        assertEquals(1, myList.getAdapter().getCount());
        ActivityVoteDetail again = open(mine, myList, 0);
        CheckBox first = (CheckBox) ((LinearLayout) again.findViewById(R.id.voteItemLayout)).getChildAt(0);
        // The label shows the option's count, 1, together with a mark for the passenger's own
        // pick, and the box comes back checked.
        assertEquals("预约(1，我)", first.getText().toString());
        assertTrue(first.isChecked());
        // A vote already cast can't be submitted again, so the button stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.submitBtn).getVisibility());
    }

    @Test
    public void aSingleChoiceNeedsAPickAndAnEndedVoteTakesNoMore() throws Exception {
        ActivityVoteMain main = Robolectric.buildActivity(ActivityVoteMain.class).setup().get();
        ActivityVoteList all = tab(main, "act1", ActivityVoteList.class).get();
        ListView list = loaded(all);

        ActivityVoteDetail single = open(all, list, 0);
        // A single-choice vote puts its options in one RadioGroup, the first child of the layout.
        RadioGroup group = (RadioGroup) ((LinearLayout) single.findViewById(R.id.voteItemLayout)).getChildAt(0);
        // The label carries the option's current count in brackets.
        assertEquals("早上(1)", ((RadioButton) group.getChildAt(0)).getText().toString());
        single.findViewById(R.id.submitBtn).performClick();
        // Submitting with no option picked shows this toast.
        assertEquals("请选择。", ShadowToast.getTextOfLatestToast());

        // The vote at position 1 has ended, so its detail shows the closed message in place of the
        // result and offers no submit button.
        ActivityVoteDetail ended = open(all, list, 1);
        assertEquals(View.GONE, ended.findViewById(R.id.submitBtn).getVisibility());
        assertEquals("该投票已经截止。", ((TextView) ended.findViewById(R.id.voteResult)).getText().toString());
    }

    @Test
    public void theImageShowerShowsTheFileAndATouchClosesIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_chat.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG is written to the cache directory, so the viewer has a real file to
            // decode and show.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShower.class).putExtra("imageFilePath", file.getPath());
        ImageShower shower = Robolectric.buildActivity(ImageShower.class, intent).setup().get();
        // A non-null drawable shows that the file named by the imageFilePath extra was loaded.
        assertTrue(((ImageView) shower.findViewById(R.id.big_image_view)).getDrawable() != null);
        assertFalse(shower.isFinishing());
        // A single ACTION_DOWN at (1, 1), with down and event times of 0, is enough for the viewer
        // to finish.
        shower.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shower.isFinishing());
    }
}
