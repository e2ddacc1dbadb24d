package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadActivityTest extends AppTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FontManager.getInstance().setFontSize(30);
    }

    /** Opens a book's first chapter as a reader does: details page, then 免费试读. */
    static ActivityController<ReadActivity> openFromDetails(String bookNo) {
        long t0 = System.currentTimeMillis();
        NovelDetailsActivity details = Robolectric.buildActivity(NovelDetailsActivity.class,
                new Intent().putExtra("book_no", bookNo)).setup().get();
        idleUntil(() -> ((TextView) details.findViewById(R.id.novel_det_name)).getText().length() > 0
                && ReflectionHelpers.getField(details, "chapters") != null);
        System.out.println("TIME details " + (System.currentTimeMillis() - t0));
        details.findViewById(R.id.free_trials).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(details).getNextStartedActivity()) != null);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, started[0]).setup();
        System.out.println("TIME reader " + (System.currentTimeMillis() - t0));
        idleUntil(() -> ReadActivity.chapterList.size() > 0);
        System.out.println("TIME chapters " + (System.currentTimeMillis() - t0));
        return reader;
    }

    @Test
    public void opensOnTheChaptersFirstPage() {
        ReadActivity reader = openFromDetails("1001").get();
        assertEquals(1, PageFactory.chapterListIndex);
        assertTrue(PageFactory.pageContent, PageFactory.pageContent.startsWith("补给船"));
        assertEquals("第1章 最后一班补给船", ReadState.chapterName);
    }

    /** A click, then the main looper runs (Butter Knife lets the next click through after it). */
    static void click(View view) {
        assertTrue(view.performClick());
        idleUntil(() -> true);
    }

    /** A tap at x (a fraction of the page's width), halfway down. */
    static void tap(View page, float x) {
        float px = page.getWidth() * x;
        float py = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
        idleUntil(() -> true);
    }

    /** Taps on one side until the chapter shown is chapter. */
    static void tapToChapter(View page, float x, int chapter) {
        for (int i = 0; i < 10 && PageFactory.chapterListIndex != chapter; i++) {
            tap(page, x);
        }
        idleUntil(() -> PageFactory.chapterListIndex == chapter);
    }

    @Test
    public void tapsAndVolumeKeysTurnPagesAcrossChaptersAndTheCentreTogglesTheMenu() {
        ReadActivity reader = openFromDetails("1001").get();
        PageWidget page = reader.findViewById(R.id.bookpage);
        tap(page, 0.9f);
        assertEquals(1, PageFactory.chapterListIndex);
        assertFalse(PageFactory.pageContent.startsWith("补给船"));
        tapToChapter(page, 0.9f, 2);
        assertTrue(PageFactory.pageContent.startsWith("离港前夜"));
        tap(page, 0.1f);
        assertEquals(1, PageFactory.chapterListIndex);
        assertTrue(PageFactory.pageContent.trim().endsWith("我们回家。”"));

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertEquals(1, PageFactory.chapterListIndex);
        click(reader.findViewById(R.id.tv_setting));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.volume_paging));
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertEquals(2, PageFactory.chapterListIndex);

        View menu = reader.findViewById(R.id.appbar);
        tap(page, 0.5f);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(page, 0.5f);
        assertEquals(View.GONE, menu.getVisibility());
        tap(page, 0.5f);
        String shown = PageFactory.pageContent;
        tap(page, 0.9f);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(shown, PageFactory.pageContent);
    }
}
