package com.wellenix.bookread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellenix.bookread.ui.activity.StartActivity;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: the book server of stubs/, then the launcher activity with
 * the AppContext application under Robolectric. It lets the splash count down, follows each screen
 * the app opens, prints which activity shows and saves a PNG of each screen in target/screens.
 * Run with "mvn -ntp -q test-compile exec:exec@start" (add -Dreturning=true to start as a user who
 * already has a shelf).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Activity activity = Robolectric.buildActivity(StartActivity.class).create().get();
        if (Boolean.getBoolean("returning")) PreferenceUtils.putPreference(activity, "bookrack", "1");
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        save(activity, "start");
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idleUntil(() -> true);
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(100);
        }
        if (next == null) throw new AssertionError("the splash opened nothing");
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        final Activity screen = shown;
        idleUntil(() -> true);
        Thread.sleep(1500);
        idleUntil(() -> true);
        System.out.println("Showing: " + screen.getClass().getName());
        save(screen, screen.getClass().getSimpleName());
        ViewPager pager = screen.findViewById(R.id.tab_vp);
        if (pager != null) {
            for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                pager.setCurrentItem(tab, false);
                idleUntil(() -> true);
                Thread.sleep(1500);
                idleUntil(() -> true);
                save(screen, screen.getClass().getSimpleName() + "-tab" + tab);
            }
        }
        System.out.println("Screens saved in " + SCREENS.getAbsolutePath());
    }

    static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + name + ".png");
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
