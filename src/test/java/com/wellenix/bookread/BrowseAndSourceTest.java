/*
 * These tests run against the stub book server that AppTest starts, and use FindScreens helpers to
 * open screens, follow the activity a tap starts and read the rows of lists. The first test reads
 * a book's free trial and stores a local book through BookCacheDatabase. It then checks that the
 * browse record screen lists both books and that each row answers a tap in its own way. The second
 * test picks a source and checks that the catalogue's first chapter is fetched from it. The third
 * test points the API at an unreachable port, so the second source list can only show rows left
 * over from the first.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.Source;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.BrowseRecordActivity;
import com.wellenix.bookread.ui.activity.NovelCatalogueActivity;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.activity.SourceActivity;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, browse records (what reading leaves) and the source picked for the next chapters. */
public class BrowseAndSourceTest extends FindScreens {

    /**
     * ReadState's fields are static, so whatever a test leaves in them would otherwise carry into
     * the tests that run after it in the same class.
     */
    @After
    public void defaultSource() {
        ReadState.currentWebId = 0;
        ReadState.needReload = false;
    }

    @Test
    public void readingLeavesARecordThatOpensTheDetails() {
        NovelDetailsActivity details = NovelDetailsTest.fromList();
        click(details, R.id.free_trials);
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The reader is built by hand from the intent that the free-trial tap started, then paused
        // and stopped before the records screen is opened.
        ActivityController<ReadActivity> reading = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        // A condition that is already true makes idleUntil run the main looper exactly once.
        idleUntil(() -> true);
        reading.pause().stop();

        BookList local = new BookList(); // a book from the phone: no author
        local.setName("我的小说");
        local.setBookpath("/sdcard/我的小说.txt");
        new BookCacheDatabase(details, "").insertBookCache(local, "" + System.currentTimeMillis());

        BrowseRecordActivity records = open(BrowseRecordActivity.class, new Intent());
        // Two books are expected: the one just read from the server and the local book inserted
        // above.
        assertEquals("我已经读过2本书", text(records, R.id.book_size));
        assertEquals(Arrays.asList("我的小说", "星海归途"),
                rows(records, R.id.browse_recyler, (BookTypes.DataBean.BooksBean b) -> b.getBook_name()));
        // Row 0 is the local book, which answers with a toast. Row 1 is the server book, whose tap
        // opens its details screen.
        row(records, R.id.browse_recyler, 0).performClick();
        assertEquals("这是本地书库哦！", ShadowToast.getTextOfLatestToast());
        row(records, R.id.browse_recyler, 1).performClick();
        NovelDetailsActivity again = follow(records, NovelDetailsActivity.class);
        idleUntil(() -> text(again, R.id.novel_det_name).equals("星海归途"));
    }

    @Test
    public void thePickedSourceServesTheNextChapters() throws Exception {
        // The "book" extra carries the book id 1002, and "Title" sets the header text that is
        // checked below.
        SourceActivity sources = open(SourceActivity.class, new Intent().putExtra("book", "1002").putExtra("Title", "换源"));
        idleUntil(() -> rows(sources, R.id.source_list_recyclerView, (Source.DataBean s) -> s.getFrom_web_name())
                .equals(Arrays.asList("书香阁", "青书网", "墨文斋")));
        assertEquals("换源", text(sources, R.id.file_head_title));
        // Position 1 is the second source, 青书网. Picking it finishes the screen and saves the value
        // "2" under the book id as the preference key.
        row(sources, R.id.source_list_recyclerView, 1).performClick();
        assertTrue(sources.isFinishing());
        assertEquals("2", PreferenceUtils.getPreference(sources, "1002"));

        NovelDetailsActivity details = open(NovelDetailsActivity.class, new Intent().putExtra("book_no", "1002"));
        idleUntil(() -> text(details, R.id.novel_det_name).equals("青锋问剑录"));
        click(details, R.id.directory_lin);
        NovelCatalogueActivity catalogue = follow(details, NovelCatalogueActivity.class);
        idleUntil(() -> adapter(catalogue, R.id.novel_list_recyclerView) != null);
        row(catalogue, R.id.novel_list_recyclerView, 0).performClick();
        BookList chapter = NovelDetailsTest.reader(catalogue, "1");
        // The chapter URL carries the picked source's id: web 2, book 1002, chapter 1.
        assertTrue(chapter.getBookSource(), chapter.getBookSource().endsWith("/web/2/1002/1.html"));
        String text = new String(Files.readAllBytes(new File(chapter.getBookpath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("落霞镇下着梅雨"));
    }

    @Test
    public void anotherBooksSourceListShowsNoneOfTheLastBooksSources() {
        SourceActivity first = open(SourceActivity.class, new Intent().putExtra("book", "1002").putExtra("Title", "换源"));
        idleUntil(() -> rows(first, R.id.source_list_recyclerView, (Source.DataBean s) -> s.getFrom_web_name()).size() == 3);
        // Nothing is expected to listen on port 1, so the second list fails to load and any rows
        // it showed could only be the first book's.
        System.setProperty("bookread.api", "http://127.0.0.1:1/"); // the next list fails to load
        try {
            SourceActivity second = open(SourceActivity.class, new Intent().putExtra("book", "1001").putExtra("Title", "换源"));
            idleUntil(() -> true);
            assertTrue(adapter(second, R.id.source_list_recyclerView).getData().isEmpty());
        } finally {
            // This is restored in finally so the later tests in this class still reach the stub
            // server even when an assertion fails.
            System.setProperty("bookread.api", server.baseUrl());
        }
    }
}
