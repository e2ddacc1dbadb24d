/*
 * Robolectric tests of ReadActivity driven as a reader drives it. The book is opened through
 * NovelDetailsActivity's free-read button, and the tests use touch taps on the PageWidget, volume
 * keys, toolbar menu items, the settings and page-mode dialogs, the chapter drawer and the source
 * list. Results are read from static state on PageFactory, ReadState and ReadActivity, and from
 * LitePal rows. The setup resets FontManager preferences, the shared PageFactory and
 * ReadState.currentWebId before each test, so that page layouts and labels start from the same
 * baseline. Tests that point the system property "bookread.api" at another HTTP server restore it
 * to the inherited server's base URL in a finally block.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.db.BookMarks;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.activity.SourceActivity;
import com.wellenix.bookread.ui.view.CircleImageView;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.CacheDialog;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;

import bookserver.BookServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadActivityTest extends AppTest {

    @Before
    public void mountStorage() {
        // External storage is reported as mounted before any reader opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FontManager settings = FontManager.getInstance();
        // Font size 30, spacing 5, volume paging off, day mode and simulation paging are the
        // baseline the tests assume. For example, the volume key is ignored until the settings
        // panel enables it, the day/night label starts in day mode, and twelve font steps from 30
        // reach the maximum.
        settings.setFontSize(30);
        settings.setLineSpacing(5);
        settings.setVolumeKeyEnabled(false);
        settings.setNightMode(false);
        settings.setPageMode(PageWidget.MODE_SIMULATION);
        // Source 0 is the default; one test switches to 3 for a single request.
        ReadState.currentWebId = 0;
        // The page factory outlives each test's application, as it outlives readers in the app.
        PageFactory.getInstance().setFontSize(30);
        // The typeface and night mode match the preferences just set, so the first page is laid
        // out as a reader opening the book would see it.
        PageFactory.getInstance().setTypeface(settings.getTypeface());
        PageFactory.getInstance().setNightMode(false);
    }

    /** The reader's intent for a book's first chapter, as a reader asks: details page, then 免费试读. */
    static Intent readFromDetails(String bookNo) {
        // Builds the details screen for one book number through the full create/start/resume
        // lifecycle.
        NovelDetailsActivity details = Robolectric.buildActivity(NovelDetailsActivity.class,
                new Intent().putExtra("book_no", bookNo)).setup().get();
        // Waits for the book name to appear and for the private chapters field to be filled, read
        // by reflection, so the free-read click has chapters to open.
        idleUntil(() -> ((TextView) details.findViewById(R.id.novel_det_name)).getText().length() > 0
                && ReflectionHelpers.getField(details, "chapters") != null);
        details.findViewById(R.id.free_trials).performClick();
        // A one-element array lets the lambda store the intent it finds while it polls.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(details).getNextStartedActivity()) != null);
        return started[0];
    }

    static ActivityController<ReadActivity> openFromDetails(String bookNo) {
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, readFromDetails(bookNo)).setup();
        // Waits until the static chapter list is filled.
        idleUntil(() -> ReadActivity.chapterList.size() > 0);
        return reader;
    }

    /** A click, then the main looper runs (Butter Knife lets the next click through after it). */
    static void click(View view) {
        assertTrue(view.performClick());
        // Runs the main looper once with an always-true condition, so the work the click posted is
        // done before the test goes on.
        idleUntil(() -> true);
    }

    /** A tap at x (a fraction of the page's width), halfway down. */
    static void tap(View page, float x) {
        // The fraction picks a zone. In these tests 0.9 turns forward, 0.1 turns back and 0.5
        // toggles the menu. On a 1000 px wide page, 0.9 taps at x = 900.
        float px = page.getWidth() * x;
        float py = page.getHeight() / 2f;
        // DOWN at time 0 and UP at 10 ms at the same point make a tap, not a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
        idleUntil(() -> true);
    }

    /** Taps on one side until the chapter shown is chapter. */
    static void tapToChapter(View page, float x, int chapter) {
        // At most ten taps, so a chapter that never arrives cannot loop forever. The final wait
        // covers a chapter that is still loading after the last tap.
        for (int i = 0; i < 10 && PageFactory.chapterListIndex != chapter; i++) {
            tap(page, x);
        }
        idleUntil(() -> PageFactory.chapterListIndex == chapter);
    }

    @Test
    public void tapsAndVolumeKeysTurnPagesAcrossChaptersAndTheCentreTogglesTheMenu() {
        ReadActivity reader = openFromDetails("1001").get();
        PageWidget page = reader.findViewById(R.id.bookpage);
        // chapterListIndex counts chapters from 1, unlike PageFactory.getCurrentChapter.
        assertEquals(1, PageFactory.chapterListIndex);
        assertTrue(PageFactory.pageContent.startsWith("补给船"));
        assertEquals("第1章 最后一班补给船", ReadState.chapterName);
        // A forward tap on the first page stays in chapter 1 and shows its next page.
        tap(page, 0.9f);
        assertEquals(1, PageFactory.chapterListIndex);
        assertFalse(PageFactory.pageContent.startsWith("补给船"));
        tapToChapter(page, 0.9f, 2);
        assertTrue(PageFactory.pageContent.startsWith("离港前夜"));
        // A back tap on the first page of chapter 2 opens the last page of chapter 1.
        tap(page, 0.1f);
        assertEquals(1, PageFactory.chapterListIndex);
        assertTrue(PageFactory.pageContent.trim().endsWith("我们回家。”"));

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // With volume paging off, the key is not consumed and the page does not move.
        assertFalse(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertEquals(1, PageFactory.chapterListIndex);
        click(reader.findViewById(R.id.tv_setting));
        // Turns volume paging on through the settings dialog; the same key then consumes the event
        // and turns to chapter 2.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.volume_paging));
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertEquals(2, PageFactory.chapterListIndex);

        View menu = reader.findViewById(R.id.appbar);
        // The centre tap shows the app bar and a second centre tap hides it.
        tap(page, 0.5f);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(page, 0.5f);
        assertEquals(View.GONE, menu.getVisibility());
        // A third centre tap shows the menu again. The side tap that follows must only close it:
        // the page text stays the same.
        tap(page, 0.5f);
        String shown = PageFactory.pageContent;
        tap(page, 0.9f);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(shown, PageFactory.pageContent);
    }

    @Test
    public void chapterButtonsProgressBarAndDrawerOpenChapters() {
        ReadActivity reader = openFromDetails("1001").get();
        TextView section = reader.findViewById(R.id.tv_section_name);
        // The next-chapter button loads chapter 2 and updates the section label; the
        // previous-chapter button goes back to chapter 1.
        click(reader.findViewById(R.id.tv_next));
        idleUntil(() -> PageFactory.chapterListIndex == 2);
        assertTrue(PageFactory.pageContent.startsWith("离港前夜"));
        assertEquals("第2章 冰港告别", section.getText().toString());
        click(reader.findViewById(R.id.tv_pre));
        assertTrue(PageFactory.pageContent.startsWith("补给船"));

        SeekBar bar = reader.findViewById(R.id.sb_progress);
        // Moving the bar only previews the target: 50 % of 60 chapters gives chapter 30 in the
        // progress label. The chapter opens when tracking stops.
        bar.setProgress(50);
        assertEquals("第30章 寻找", ((TextView) reader.findViewById(R.id.tv_progress)).getText().toString());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idleUntil(() -> PageFactory.chapterListIndex == 30);
        assertEquals("第30章 寻找", ReadState.chapterName);

        click(reader.findViewById(R.id.tv_directory));
        RecyclerView list = reader.findViewById(R.id.read_list_recyclerView);
        // Adapter positions count from 0, so chapter 30 is row 29. Only the current chapter's row
        // takes the top_bg colour.
        idleUntil(() -> list.findViewHolderForAdapterPosition(29) != null);
        assertEquals(60, list.getAdapter().getItemCount());
        int marked = reader.getResources().getColor(R.color.top_bg);
        assertEquals(marked, ((TextView) list.findViewHolderForAdapterPosition(29).itemView.findViewById(R.id.novel_list_chapter)).getCurrentTextColor());
        assertFalse(marked == ((TextView) list.findViewHolderForAdapterPosition(28).itemView.findViewById(R.id.novel_list_chapter)).getCurrentTextColor());
        // Row 27 is chapter 28.
        click(list.findViewHolderForAdapterPosition(27).itemView);
        idleUntil(() -> PageFactory.chapterListIndex == 28);
        assertTrue(ReadState.chapterName.startsWith("第28章"));
    }

    @Test
    public void cachesTheNextFiftyChaptersWhichThenOpenWithoutTheServer() throws Exception {
        // Port 0 lets the server take any free port; its URL replaces the shared API address for
        // this test.
        BookServer own = BookServer.start(0);
        System.setProperty("bookread.api", own.baseUrl());
        try {
            ReadActivity reader = openFromDetails("1001").get();
            click(reader.findViewById(R.id.tv_directory));
            // The drawer's download button shows a CacheDialog, which is dismissed unused.
            click(reader.findViewById(R.id.download_chapter));
            assertTrue(ShadowDialog.getLatestDialog() instanceof CacheDialog);
            ShadowDialog.getLatestDialog().dismiss();

            Toolbar toolbar = reader.findViewById(R.id.toolbar);
            toolbar.getMenu().performIdentifierAction(R.id.cache_chapter, 0);
            // The first cache option from the toolbar menu. The test waits for the completion
            // toast and then stops the server, so any later chapter can only come from the cache.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cache_first));
            idleUntil(() -> "缓存完成!".equals(ShadowToast.getTextOfLatestToast()));
            own.stop();

            click(reader.findViewById(R.id.tv_directory));
            RecyclerView list = reader.findViewById(R.id.read_list_recyclerView);
            // Reading chapter 1, the next fifty chapters are 2 to 51, that is rows 1 to 50. Row 45
            // (chapter 46) shows the cached mark and row 51 (chapter 52) does not.
            list.scrollToPosition(51);
            idleUntil(() -> list.findViewHolderForAdapterPosition(51) != null && list.findViewHolderForAdapterPosition(45) != null);
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(45).itemView.findViewById(R.id.download).getVisibility());
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(51).itemView.findViewById(R.id.download).getVisibility());
            // Chapter 46 opens with the server stopped.
            click(list.findViewHolderForAdapterPosition(45).itemView);
            idleUntil(() -> PageFactory.chapterListIndex == 46);
            assertTrue(ReadState.chapterName.startsWith("第46章"));
        } finally {
            // The finally block stops the server and restores the shared URL even when an
            // assertion throws.
            own.stop();
            System.setProperty("bookread.api", server.baseUrl());
        }
    }

    @Test
    public void dayNightSettingsPanelAndPageModeDialogApplyToThePage() {
        ReadActivity reader = openFromDetails("1003").get();
        PageWidget page = reader.findViewById(R.id.bookpage);
        TextView dayNight = reader.findViewById(R.id.tv_dayornight);
        // The label names the mode a click switches to, so it reads 夜间 in day mode.
        assertEquals("夜间", dayNight.getText().toString());
        click(dayNight);
        assertEquals("日间", dayNight.getText().toString());
        // Pixel (1, 1) of the drawn page holds the background colour, and in night mode it is
        // 0xFF1C1C1C.
        assertEquals(0xFF1C1C1C, page.getCurPage().getPixel(1, 1));

        click(reader.findViewById(R.id.tv_setting));
        Dialog panel = ShadowDialog.getLatestDialog();
        int charsAt30 = PageFactory.pageContent.length();
        // Twelve clicks from 30 are enough to reach FONT_SIZE_MAX. The add button is then disabled
        // and the label reads 40, and fewer characters fit on the page.
        for (int i = 0; i < 12; i++) {
            click(panel.findViewById(R.id.tv_add));
        }
        assertEquals(FontManager.FONT_SIZE_MAX, FontManager.getInstance().getFontSize());
        assertFalse(panel.findViewById(R.id.tv_add).isEnabled());
        assertEquals("40", ((TextView) panel.findViewById(R.id.tv_size)).getText().toString());
        int charsAt40 = PageFactory.pageContent.length();
        assertTrue(charsAt40 < charsAt30);
        // The widest line spacing fits fewer characters again.
        click(panel.findViewById(R.id.space_between3));
        assertTrue(PageFactory.pageContent.length() < charsAt40);
        click(panel.findViewById(R.id.tv_bysong));
        assertEquals("bysong", FontManager.getInstance().getTypefaceName());

        // Picking a background leaves night mode, so the label flips back and the page takes
        // read_bg_2.
        click(panel.findViewById(R.id.iv_bg_2));
        assertEquals("夜间", dayNight.getText().toString());
        assertEquals(reader.getResources().getColor(R.color.read_bg_2), page.getCurPage().getPixel(1, 1));

        int brightness = ((SeekBar) panel.findViewById(R.id.sb_brightness)).getProgress();
        click(panel.findViewById(R.id.tv_bright));
        // The brighter button adds 10 to the bar's progress and applies it as a fraction: progress
        // 40 gives 50 / 100 = 0.5. It also turns automatic brightness off, and the system button
        // turns it back on.
        assertEquals((brightness + 10) / 100f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(FontManager.getInstance().isAutoBrightness());
        click(panel.findViewById(R.id.tv_xitong));
        assertTrue(FontManager.getInstance().isAutoBrightness());

        click(panel.findViewById(R.id.tv_slide));
        assertEquals(PageWidget.MODE_SLIDE, page.getPageMode());
        panel.dismiss();

        // The page-mode dialog applies a choice only after its confirm button.
        click(reader.findViewById(R.id.tv_pagemode));
        Dialog modes = ShadowDialog.getLatestDialog();
        click(modes.findViewById(R.id.tv_cover));
        click(modes.findViewById(R.id.confirm_read));
        assertEquals(PageWidget.MODE_COVER, page.getPageMode());
    }

    /** The next activity the reader starts, built and shown. */
    static Intent started(ReadActivity reader) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(reader).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Menu 换源, the second source of the list, and back to the reader. */
    static void pickSecondSource(ActivityController<ReadActivity> reader) {
        ((Toolbar) reader.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.in_the_source, 0);
        // Builds the source list from the intent the menu item started. Row 1 is the second
        // source, and clicking it finishes the list.
        SourceActivity sources = Robolectric.buildActivity(SourceActivity.class, started(reader.get())).setup().get();
        RecyclerView list = sources.findViewById(R.id.source_list_recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(sources.isFinishing());
        // The reader is paused and resumed as it is on returning from the source list.
        reader.pause().resume();
    }

    @Test
    public void leavingKeepsThePlaceToResumeAndTheMenuAddsBookmarksChangesSourceAndOpensPages() {
        ActivityController<ReadActivity> first = openFromDetails("1002");
        ReadActivity reader = first.get();
        PageWidget page = reader.findViewById(R.id.bookpage);
        // Going forward to chapter 3 and one tap back lands on the last page of chapter 2, whose
        // start is past offset 0.
        tapToChapter(page, 0.9f, 3);
        tap(page, 0.1f);
        long place = PageFactory.begin;
        assertEquals(2, PageFactory.chapterListIndex);
        assertTrue(place > 0);
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_add_bookmark, 0);
        // The bookmark stores the byte start of the page shown.
        assertEquals(place, LitePal.findAll(BookMarks.class).get(0).getBegin());

        // Back asks whether to add the book to the shelf, naming the book. The negative button
        // leaves without adding it.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog addToShelf = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(addToShelf.getContentView().getText().toString().contains("青锋问剑录"));
        click(addToShelf.getActionButton(DialogAction.NEGATIVE));
        assertTrue(reader.isFinishing());
        first.pause().stop().destroy();

        // Reopening the same book offers to resume, and confirming restores both the chapter and
        // the byte offset.
        ActivityController<ReadActivity> second = openFromDetails("1002");
        reader = second.get();
        Dialog resume = ShadowDialog.getLatestDialog();
        assertTrue(resume.isShowing());
        click(resume.findViewById(R.id.confirm_read));
        assertEquals(2, PageFactory.chapterListIndex);
        assertEquals(place, PageFactory.begin);

        toolbar = reader.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_read_book, 0);
        // The web-reading item opens the URL of the current chapter, 2, of book 1002.
        assertTrue(started(reader).getStringExtra("url").endsWith("/web/1/1002/2.html"));
        toolbar.getMenu().performIdentifierAction(R.id.book_details, 0);
        assertEquals("1002", started(reader).getStringExtra("book_no"));
        // The second source serves the same chapter with its own text.
        pickSecondSource(second);
        idleUntil(() -> PageFactory.pageContent.startsWith("清晨，三个黑衣人"));
        assertEquals(2, PageFactory.chapterListIndex);

        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This time the positive button adds the book, as one BookList row named after it.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        idleUntil(() -> LitePal.where("Name = ?", "青锋问剑录").find(BookList.class).size() == 1);
    }

    @Test
    public void aSourcePickedForOneBookServesItsNextChaptersAndNoOtherBook() {
        ActivityController<ReadActivity> first = openFromDetails("1002");
        ReadActivity reader = first.get();
        // Waits until chapter 2 is loaded before switching the source.
        idleUntil(() -> ReadActivity.bookListByIndex.containsKey(2));
        pickSecondSource(first);
        // Switching the source reloads chapter 1 from the new source; the next chapter then comes
        // from it as well.
        idleUntil(() -> PageFactory.pageContent.startsWith("落霞镇下着梅雨"));
        tapToChapter(reader.findViewById(R.id.bookpage), 0.9f, 2);
        assertTrue(PageFactory.pageContent.startsWith("清晨，三个黑衣人"));
        first.pause().stop().destroy();

        // Another book opened afterwards shows the default source's text.
        openFromDetails("1001");
        assertTrue(PageFactory.pageContent.startsWith("补给船"));
    }

    @Test
    public void aReaderBroughtToTheFrontForAnotherBookShowsThatBook() {
        ActivityController<ReadActivity> reader = openFromDetails("1001");
        reader.pause().stop();
        // The same activity receives a new intent for book 1003 and must replace the title,
        // chapter list and drawer with that book's four chapters.
        reader.newIntent(readFromDetails("1003")).restart().resume();
        idleUntil(() -> PageFactory.pageContent.startsWith("青丘镇东头") && ReadActivity.chapterList.size() == 4);
        assertEquals("山海异闻", ((Toolbar) reader.get().findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(4, ((RecyclerView) reader.get().findViewById(R.id.read_list_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theFirstPageStaysAndTheBooksLastPageOffersToLeave() {
        ReadActivity reader = openFromDetails("1003").get();
        PageWidget page = reader.findViewById(R.id.bookpage);
        String first = PageFactory.pageContent;
        // A back tap on the book's first page stays on it.
        tap(page, 0.1f);
        assertEquals(first, PageFactory.pageContent);
        assertTrue(PageFactory.getInstance().isFirstPage());
        tapToChapter(page, 0.9f, 4);
        // Taps forward at most five times, until the end-of-book dialog shows; the chapter stays
        // the last one.
        for (int i = 0; i < 5 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            tap(page, 0.9f);
        }
        assertEquals(4, PageFactory.chapterListIndex);
        MaterialDialog end = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("本书已看完，是否返回到书城？", end.getContentView().getText().toString());
        click(end.getActionButton(DialogAction.POSITIVE));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aBackgroundCircleShowsAShapeWithoutASize() {
        // A GradientDrawable given only a colour has no intrinsic width or height; laid out at 20
        // × 20, the circle view still draws its colour at the centre.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.RED);
        CircleImageView circle = new CircleImageView(RuntimeEnvironment.getApplication());
        circle.setImageDrawable(shape);
        circle.layout(0, 0, 20, 20);
        Bitmap shown = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    @Test
    public void theNextChapterButtonLetsTheLoadingGoAlsoWhenThereIsNoNextChapter() {
        ReadActivity reader = openFromDetails("1003").get();
        idleUntil(() -> ReadActivity.bookListByIndex.containsKey(3));
        // Each click must open the next chapter, up to 4, with the loading dialog hidden
        // afterwards.
        for (int chapter = 2; chapter <= 4; chapter++) {
            int next = chapter;
            click(reader.findViewById(R.id.the_next_chapter));
            idleUntil(() -> PageFactory.chapterListIndex == next);
            assertFalse(((Dialog) ReflectionHelpers.getField(reader, "loadingDialog")).isShowing());
        }
        // A further click has no chapter to open: it shows a toast and still leaves the loading
        // dialog hidden.
        click(reader.findViewById(R.id.the_next_chapter));
        assertEquals("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01", ShadowToast.getTextOfLatestToast());
        assertFalse(((Dialog) ReflectionHelpers.getField(reader, "loadingDialog")).isShowing());
    }

    /** Paging back from chapter 30 while its source fails once: chapter 29 is asked for again and opens. */
    @Test
    public void aChapterThatFailsToLoadIsAskedForAgainGoingTheSameWay() {
        ReadActivity reader = openFromDetails("1001").get();
        SeekBar bar = reader.findViewById(R.id.sb_progress);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Waits for chapter 30 and for chapter 33 to be loaded before turning back.
        idleUntil(() -> PageFactory.chapterListIndex == 30 && ReadActivity.bookListByIndex.containsKey(33));
        PageWidget page = reader.findViewById(R.id.bookpage);
        // The touch events are sent directly instead of through tap, because tap runs the looper.
        // The source is then reset to 0 before any idling, so only this request goes to source 3
        // and the next attempt uses source 0.
        ReadState.currentWebId = 3; // a source without this book: the request for chapter 29 fails
        float y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, page.getWidth() * 0.1f, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, page.getWidth() * 0.1f, y, 0));
        ReadState.currentWebId = 0;
        idleUntil(() -> ReadActivity.bookListByIndex.containsKey(29));
        // Tapping back until chapter 29 shows it from the request that was made again.
        tapToChapter(page, 0.1f, 29);
        assertTrue(ReadState.chapterName.startsWith("第29章"));
    }

    /** A chapter list answered with no data leaves the chapters saved by an earlier reading. */
    @Test
    public void aChapterListWithoutDataKeepsTheSavedChapters() throws Exception {
        ActivityController<ReadActivity> first = openFromDetails("1003");
        // The first reading saves the book's four chapters as rows whose chapter_content is the
        // book number.
        idleUntil(() -> LitePal.where("chapter_content = ?", "1003").find(BookChapter.DataBean.class).size() == 4);
        first.pause().stop().destroy();
        // The intent is built while the usual server still answers the details screen.
        Intent again = readFromDetails("1003");
        AtomicBoolean asked = new AtomicBoolean();
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets code 0 with null data; the flag records that the reader asked.
        none.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"msg\":\"success\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            asked.set(true);
        });
        none.start();
        System.setProperty("bookread.api", "http://127.0.0.1:" + none.getAddress().getPort() + "/");
        try {
            Robolectric.buildActivity(ReadActivity.class, again).setup();
            // Waits until the request has been answered and a further 500 ms have passed, so the
            // reply is handled before the count is checked.
            long settled = System.currentTimeMillis() + 500;
            idleUntil(() -> asked.get() && System.currentTimeMillis() > settled);
            assertEquals(4, ReadActivity.chapterList.size());
        } finally {
            none.stop(0);
            System.setProperty("bookread.api", server.baseUrl());
        }
    }
}
