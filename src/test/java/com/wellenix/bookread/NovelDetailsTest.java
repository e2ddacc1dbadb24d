/*
 * Tests the book details screen, opened from a channel row or from a bare book_no extra. It checks
 * the header fields, the newest chapter, related books and their batch change, adding to the shelf
 * stored through LitePal, opening the reader, and a catalogue split into sections of fifty. The
 * static helpers fromList, related and reader are shared with other tests; reader waits for the
 * ReadActivity intent and checks that the chapter text was saved.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.activity.NovelCatalogueActivity;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.NovelListActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.util.ReflectionHelpers;

/** Issue 7, details and catalogue: the page with a book or a book_no, shelf, read, newest chapter, catalogue. */
public class NovelDetailsTest extends FindScreens {

    /** 星海归途 (60 chapters), opened from the first row of the editors' channel. */
    static NovelDetailsActivity fromList() {
        // Channel mode "1" with channel id "11"; the test waits for its seven books before tapping
        // the first row.
        NovelListActivity channel = NovelListTest.list("主编推荐", "1", "11");
        idleUntil(() -> NovelListTest.books(channel).size() == 7);
        row(channel, R.id.column_recyler, 0).findViewById(R.id.Novel_rel).performClick();
        NovelDetailsActivity details = follow(channel, NovelDetailsActivity.class);
        // The chapter-count label is taken as the sign that the details have loaded.
        idleUntil(() -> text(details, R.id.view_directory).equals("共60章"));
        return details;
    }

    static List<String> related(NovelDetailsActivity a) {
        // Maps the recommendation rows to book names.
        return rows(a, R.id.recommend_RecyclerView, (BookTypes.DataBean.BooksBean b) -> b.getBook_name());
    }

    /** The chapter the reader was opened at, and its saved text. */
    static BookList reader(android.app.Activity from, String chapterIndex) {
        // Peeking does not consume the intent, so the wait leaves it in place for
        // getNextStartedActivity below.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent read = shadowOf(from).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(chapterIndex, read.getStringExtra("chapter_index"));
        BookList chapter = (BookList) read.getSerializableExtra("bookList");
        // A non-empty chapter file shows that the text was fetched and saved before the reader
        // opens.
        assertTrue(new File(chapter.getBookpath()).length() > 0);
        return chapter;
    }

    @Test
    public void openedWithABookShowsItAtOnceThenTheNewestChapter() {
        NovelDetailsActivity details = fromList();
        assertEquals("星海归途", text(details, R.id.file_head_title));
        assertEquals("陆远舟", text(details, R.id.novel_click_count));
        assertEquals("状态：连载中", text(details, R.id.novel_details_state));
        assertEquals("字数：235万", text(details, R.id.novel_details_number));
        assertEquals("9万人读过", text(details, R.id.novel_details_author));
        assertEquals("时间:2023-03-01 10:00:00", text(details, R.id.launch_time));
        assertTrue(text(details, R.id.expandable_text).startsWith("航线关闭前的最后一班补给船"));
        assertEquals("最新章节：第60章 归途即是来路", text(details, R.id.newest_chapter));
        idleUntil(() -> related(details).size() == 6);
        // Six related books, and the book itself is never among them.
        assertTrue(!related(details).contains("星海归途"));
    }

    @Test
    public void openedWithOnlyABookNoLoadsTheBookAndRelatedBooksChangeByBatch() {
        NovelDetailsActivity details = open(NovelDetailsActivity.class, new Intent().putExtra("book_no", "1008"));
        // With only a book_no the details come from a request, so the test waits for the name.
        idleUntil(() -> text(details, R.id.novel_det_name).equals("落花时节又逢君"));
        assertEquals("苏锦书", text(details, R.id.novel_click_count));
        assertEquals("状态：已完结", text(details, R.id.novel_details_state));
        assertEquals("时间:2021-02-14 10:00:00", text(details, R.id.launch_time));
        assertEquals("共4章", text(details, R.id.view_directory));
        idleUntil(() -> related(details).size() == 5);
        List<String> first = related(details);
        click(details, R.id.in_a_batch);
        // A batch change gives another five books whose first entry differs from before.
        idleUntil(() -> related(details).size() == 5 && !related(details).equals(first));
        assertNotEquals(first.get(0), related(details).get(0));
    }

    @Test
    public void addToShelfOnceAndTheButtonSaysItIsIn() {
        NovelDetailsActivity details = fromList();
        // the shelf entry takes its chapter count from the chapter list, which comes on its own request
        idleUntil(() -> ((List<?>) ReflectionHelpers.getField(details, "chapters")).size() == 60);
        assertEquals("加入书架", text(details, R.id.add_bookcase));
        click(details, R.id.add_bookcase);
        assertEquals("已导入", text(details, R.id.add_bookcase));
        // The shelf row is written asynchronously, so the test waits for it in the database.
        idleUntil(() -> LitePal.where("Name = ?", "星海归途").find(BookList.class).size() == 1);
        BookList shelved = LitePal.where("Name = ?", "星海归途").find(BookList.class).get(0);
        assertEquals(1001, shelved.getBook_no());
        assertEquals(60, shelved.getChapter_number());
        // A second click must not add a duplicate row.
        click(details, R.id.add_bookcase);
        idleUntil(() -> true);
        assertEquals(1, LitePal.where("Name = ?", "星海归途").find(BookList.class).size());
        // A fresh details screen for the same book shows the in-shelf label, so the state comes
        // from the database and not from the first screen.
        assertEquals("已导入", text(fromList(), R.id.add_bookcase));
    }

    @Test
    public void addToShelfWaitsForTheDetailsOfABookNo() {
        // The server has no book with this number, so the details never arrive.
        NovelDetailsActivity details = open(NovelDetailsActivity.class, new Intent().putExtra("book_no", "999999"));
        idleUntil(() -> true);   // the server has no such book
        click(details, R.id.add_bookcase);
        // The click is ignored: the label is unchanged and nothing is stored.
        assertEquals("加入书架", text(details, R.id.add_bookcase));
        assertEquals(0, LitePal.findAll(BookList.class).size());
    }

    @Test
    public void readOpensChapterOneAndTheNewestRowTheLastChapter() {
        NovelDetailsActivity details = fromList();
        // the chapter list arrives on its own request; the newest-chapter row needs it
        idleUntil(() -> ((List<?>) ReflectionHelpers.getField(details, "chapters")).size() == 60);
        click(details, R.id.free_trials);
        // The read button opens chapter index "1", the first chapter.
        BookList first = reader(details, "1");
        assertEquals("星海归途", first.getName());
        assertEquals("第1章 最后一班补给船", first.getBookname());
        assertEquals(1, first.getChapter_index());

        click(details, R.id.update_chapter);
        // The newest-chapter row opens the last chapter, index "60", whose chapter number is also
        // 60.
        BookList last = reader(details, "60");
        assertEquals("第60章 归途即是来路", last.getBookname());
        assertEquals(60, last.getChapter_number());
    }

    @Test
    public void catalogueShowsSectionsOfFiftyAndOpensAChapter() {
        NovelDetailsActivity details = fromList();
        click(details, R.id.directory_lin);
        NovelCatalogueActivity catalogue = follow(details, NovelCatalogueActivity.class);
        // Sixty chapters in sections of fifty give 1-50 and 51-60, so the picker has two entries
        // and the second section holds ten rows.
        idleUntil(() -> text(catalogue, R.id.tv_section_count).equals("共60章"));
        assertEquals("目录", text(catalogue, R.id.file_head_title));
        assertEquals("1-50章", text(catalogue, R.id.tv_section_selection));
        assertEquals(50, adapter(catalogue, R.id.novel_list_recyclerView).getData().size());

        click(catalogue, R.id.ll_section_selection);
        idleUntil(() -> shownDialog() != null);
        RecyclerView picker = (RecyclerView) shownDialog().getCustomView();
        assertEquals(2, picker.getAdapter().getItemCount());
        // Measuring and laying out the picker makes it create view holders; without this,
        // findViewHolderForAdapterPosition would return null.
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 480, 400);
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> true);
        assertEquals("51-60章", text(catalogue, R.id.tv_section_selection));
        List<String> names = rows(catalogue, R.id.novel_list_recyclerView, (BookChapter.DataBean c) -> c.getChapter_name());
        assertEquals(10, names.size());
        assertEquals("第51章 听证会", names.get(0));

        // The first row of section two is chapter 51, which becomes the reader's chapter index.
        row(catalogue, R.id.novel_list_recyclerView, 0).performClick();
        BookList chapter = reader(catalogue, "51");
        assertEquals(51, chapter.getChapter_index());
        assertEquals("星海归途", chapter.getName());
    }
}
