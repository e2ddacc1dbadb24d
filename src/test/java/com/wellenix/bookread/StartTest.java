/*
 * Checks the splash's countdown and where it leads, without real waiting. Before each test,
 * RxJava's computation scheduler is replaced with a TestScheduler. Time then moves only when
 * pass() advances it, and pass() also runs what the countdown posted to the main looper.
 * countDown() steps through the four labels and returns the intent started at the end. The hook is
 * reset after each test so that other code gets the normal scheduler back.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellenix.bookread.ui.activity.ChoiceActivity;
import com.wellenix.bookread.ui.activity.StartActivity;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The splash: counts down 4, 3, 2, 1, then opens the choice (first run) or the main screen. */
public class StartTest extends AppTest {
    /**
     * Virtual clock. Its time starts at zero and moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void driveTheCountdownsClock() {
        // This runs before each test body, so the hook is in place before the activity builds its
        // countdown on the computation scheduler.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        RxJavaHooks.reset();
    }

    /** Lets seconds pass on the countdown's clock and runs what it posted to the main thread. */
    private void pass(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * pass(0) first runs what is due at time zero. The label then reads "跳过 4" at t=0, 3 at t=1, 2
     * at t=2 and 1 at t=3, with nothing started in between. The final pass at t=4 finishes the
     * splash and returns the started intent.
     */
    private Intent countDown(StartActivity splash) {
        TextView skip = splash.findViewById(R.id.tv_skip);
        for (int left = 4; left >= 1; left--) {
            pass(left == 4 ? 0 : 1);
            assertEquals("跳过 " + left, skip.getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        pass(1);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunCountsDownToChoice() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(ChoiceActivity.class.getName(), countDown(splash).getComponent().getClassName());
        // The version label is "v" followed by BuildConfig.VERSION_NAME.
        assertEquals("v" + BuildConfig.VERSION_NAME, ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void shelvedUserGoesToMain() {
        // With the "bookrack" preference stored, the splash goes to the main screen instead of the
        // choice.
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "bookrack", "bookrack");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), countDown(splash).getComponent().getClassName());
    }

    @Test
    public void skipOpensAtOnceAndOnlyOnce() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After one second the countdown is still running, so the tap on skip is tested mid-count.
        pass(1);
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.tv_skip).performClick();
        assertEquals(ChoiceActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The countdown's own end opens nothing more.
        pass(10);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
