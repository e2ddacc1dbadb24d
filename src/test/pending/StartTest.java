package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.wellenix.bookread.ui.activity.ChoiceActivity;
import com.wellenix.bookread.ui.activity.StartActivity;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash: counts down 4, 3, 2, 1, then opens the choice (first run) or the main screen. */
public class StartTest extends AppTest {

    /** Runs the splash to its end and returns the labels it showed and the screen it opened. */
    private static Intent countDown(StartActivity splash, List<String> labels) {
        TextView skip = splash.findViewById(R.id.tv_skip);
        idleUntil(() -> {
            String label = skip.getText().toString();
            if (!label.isEmpty() && (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label))) labels.add(label);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunCountsDownToChoice() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<String> labels = new ArrayList<>();
        Intent next = countDown(splash, labels);
        assertEquals(Arrays.asList("跳过 4", "跳过 3", "跳过 2", "跳过 1"), labels);
        assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v" + BuildConfig.VERSION_NAME, ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void shelvedUserGoesToMain() {
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "bookrack", "bookrack");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = countDown(splash, new ArrayList<>());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipOpensAtOnceAndOnlyOnce() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        splash.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The countdown's own end would have come after 4 s; it opens nothing more.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idleUntil(() -> true);
            Thread.sleep(100);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
