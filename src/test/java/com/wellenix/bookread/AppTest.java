package com.wellenix.bookread;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bookserver.BookServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Base of the app's tests: the book server of stubs/ runs on this machine and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static BookServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BookServer.start(0);
        System.setProperty("bookread.api", server.baseUrl());
    }

    /** Butter Knife's click debouncer is re-enabled by a post that a previous test may have left unrun. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and waits for worker threads) until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
