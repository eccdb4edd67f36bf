/*
 * Checks that the start screen, once the update check finds no newer edition, shows the demo
 * background for the past trial date and starts no other screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.sellefen.android.taxi.passenger.AppHost;
import com.sellefen.android.taxi.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoadTest {

    /** The start: the update check against the backend finds no newer edition, then the past trial date shows the demo background. */
    @Test
    public void startEndsOnTheDemoBackgroundOnceTheTrialHasPassed() throws Exception {
        // Only the backend has to be running here, so that the start screen's update check gets an
        // answer; the returned server is not needed.
        AppHost.backend();
        ActivityLoad activity = Robolectric.buildActivity(ActivityLoad.class).setup().get();
        LinearLayout layout = activity.findViewById(R.id.load_layout);

        // The layout has a background of its own from the start: the check's comes when the update check has answered.
        assertTrue(AppHost.runUntil(() -> shadowOf(layout.getBackground()).getCreatedFromResId() == R.drawable.demo, 10000));
        // Once the demo background is shown, the start screen stays where it is and opens nothing
        // further.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
