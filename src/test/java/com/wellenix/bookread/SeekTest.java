/*
 * Robolectric tests of SeekActivity's search screen, using screen helpers from FindScreens to open
 * activities, click views and read RecyclerView rows. A keyword sent by the button or the
 * keyboard's search key fills the hit list, which then asks for later pages until its footer reads
 * 没有更多了. Each keyword is saved in a history list that a new SeekActivity shows again. The
 * web-search button lists other sites' books, and a hit can be imported into NovelDetailsActivity.
 * Tests that swap the API server restore the inherited server's URL in a finally block.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.SeekActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Issue 7, search: history, keyword by button and keyboard, hits and more, web search, import, no hit, history rows. */
public class SeekTest extends FindScreens {
    private SeekActivity seek;

    @Before
    public void openSearch() {
        seek = open(SeekActivity.class, new Intent());
    }

    private void type(String keyword) {
        ((EditText) seek.findViewById(R.id.novel_input_box)).setText(keyword);
    }

    private List<String> hits() {
        // Maps each hit row's bound item to its book name; history rows are bound to plain
        // strings.
        return rows(seek, R.id.seek_hot_recyclerview, (BookTypes.DataBean.BooksBean b) -> b.getBook_name());
    }

    private List<String> history() {
        return rows(seek, R.id.seek_recyclerview, (String s) -> s);
    }

    private void search(String keyword, List<String> expected) {
        type(keyword);
        click(seek, R.id.seek_btn);
        settle(expected);
    }

    /** Waits for these hits, then lets the list ask for its next page until there is no more. */
    private void settle(List<String> expected) {
        // Waits for the first page of hits, then for the end footer, so later pages have arrived
        // before the test asserts or searches again.
        idleUntil(() -> hits().equals(expected));
        idleUntil(() -> "没有更多了".equals(footer()));
    }

    private String footer() {
        return footer(seek, R.id.seek_hot_recyclerview);
    }

    @Test
    public void buttonSearchShowsHitsSavesTheKeywordOnceAndTheHistoryShowsOnOpen() {
        // The hit panel replaces the history panel while hits show.
        search("陆远舟", Arrays.asList("星海归途", "星火守望者"));
        assertEquals(View.VISIBLE, seek.findViewById(R.id.seek_hot_lin).getVisibility());
        assertEquals(View.GONE, seek.findViewById(R.id.seek_history_lin).getVisibility());
        search("山海", Collections.singletonList("山海异闻"));
        search("陆远舟", Arrays.asList("星海归途", "星火守望者"));
        // Searching a keyword a second time keeps a single history entry.
        assertEquals(Arrays.asList("陆远舟", "山海"), history());

        // A new search screen shows the saved history on opening.
        SeekActivity again = open(SeekActivity.class, new Intent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.seek_history_lin).getVisibility());
        assertEquals(Arrays.asList("陆远舟", "山海"), rows(again, R.id.seek_recyclerview, (String s) -> s));
    }

    @Test
    public void keyboardSearchKeySearchesAndSaves() {
        type("苏锦书");
        ((EditText) seek.findViewById(R.id.novel_input_box)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(Arrays.asList("落花时节又逢君", "宫墙柳"));
        assertEquals(Collections.singletonList("苏锦书"), history());
    }

    @Test
    public void blankKeywordDoesNothing() {
        type("");
        click(seek, R.id.seek_btn);
        // An empty keyword shows no hits and saves nothing.
        assertEquals(View.GONE, seek.findViewById(R.id.seek_hot_lin).getVisibility());
        assertTrue(history().isEmpty());
        assertTrue(hits().isEmpty());
    }

    @Test
    public void scrollingAsksForTheNextPageAndKeepsTheHits() {
        type("许知夏");
        click(seek, R.id.seek_btn);
        idleUntil(() -> hits().equals(Arrays.asList("晚风与你", "咖啡馆的第七位客人")));
        // the end of the list comes into view: page 2 is asked for; it is empty, which ends the list
        idleUntil(() -> "没有更多了".equals(footer()));
        assertEquals(Arrays.asList("晚风与你", "咖啡馆的第七位客人"), hits());
        // Scrolling to the end and getting an empty page 2 must not look like a search with no
        // result: neither the empty background nor the dialog shows.
        assertEquals(View.GONE, seek.findViewById(R.id.No_seek_bg).getVisibility());
        assertNull(shownDialog());
    }

    @Test
    public void webSearchShowsOtherSitesAndImportOpensTheDetails() {
        search("星", Arrays.asList("星海归途", "星火守望者"));
        // The web-search button shows after a search with hits and hides once it has been used.
        assertEquals(View.VISIBLE, seek.findViewById(R.id.seek_click).getVisibility());
        click(seek, R.id.seek_click);
        idleUntil(() -> hits().equals(Collections.singletonList("星河彼岸")));
        BookTypes.DataBean.BooksBean found = (BookTypes.DataBean.BooksBean) adapter(seek, R.id.seek_hot_recyclerview).getData().get(0);
        // For a book from another site, the row's create_time carries the site label.
        assertEquals("墨文斋", found.getCreate_time());
        assertEquals(View.GONE, seek.findViewById(R.id.seek_click).getVisibility());

        // The import button asks for confirmation; the positive button opens the details screen
        // for that book.
        row(seek, R.id.seek_hot_recyclerview, 0).findViewById(R.id.book_entering).performClick();
        idleUntil(() -> shownDialog() != null);
        shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> shadowOf(seek).peekNextStartedActivity() != null);
        NovelDetailsActivity details = follow(seek, NovelDetailsActivity.class);
        idleUntil(() -> text(details, R.id.novel_det_name).equals("星河彼岸"));
        assertEquals("林晚", text(details, R.id.novel_click_count));
    }

    @Test
    public void laterPagesComeFromTheSameSearchAndAreAppended() throws Exception {
        // a server whose web search has a book on page 1 and another site's book on page 2
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        own.createContext("/", ex -> {
            // Reduces the request to its path plus the page number. For example,
            // .../network-search/books?keyword=x&page_index=2 becomes .../network-search/books?2.
            String asked = ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery().replaceAll(".*page_index=(\\d+).*", "$1");
            // Page 1 of the web search answers 甲, page 1 of the plain search answers 丙, and page 2
            // of the web search answers 乙 under another site.
            String books = asked.endsWith("network-search/books?1") ? "{\"book_name\":\"甲\"}"
                    : asked.endsWith("v2/search/books?1") ? "{\"book_name\":\"丙\"}" : "";
            String fws = asked.endsWith("network-search/books?2") ? "{\"from_web_id\":2,\"books\":[{\"book_name\":\"乙\"}]}" : "";
            byte[] body = ("{\"code\":0,\"data\":{\"books\":{\"data\":[" + books + "]},\"fws_books\":[" + fws + "]}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        own.start();
        System.setProperty("bookread.api", "http://127.0.0.1:" + own.getAddress().getPort() + "/");
        try {
            type("书");
            click(seek, R.id.seek_click);
            // Getting 甲 then 乙, never 丙, shows that page 2 was asked of the same web search.
            settle(Arrays.asList("甲", "乙"));
        } finally {
            own.stop(0);
            System.setProperty("bookread.api", server.baseUrl());
        }
    }

    @Test
    public void aRowThatShowedAnotherSitesBookShowsTheWordCountOfABook() {
        type("秦野");
        click(seek, R.id.seek_click);
        idleUntil(() -> hits().equals(Arrays.asList("龙城夜雨", "龙城少年行")));
        // Rows of another site's books hide the word-count view. A later plain search must show it
        // again on the same row.
        assertEquals(View.GONE, row(seek, R.id.seek_hot_recyclerview, 0).findViewById(R.id.novel_reading_number).getVisibility());
        search("陆远舟", Arrays.asList("星海归途", "星火守望者"));
        assertEquals(View.VISIBLE, row(seek, R.id.seek_hot_recyclerview, 0).findViewById(R.id.novel_reading_number).getVisibility());
    }

    @Test
    public void noHitAnywhereShowsThePromotion() {
        type("不存在的书名");
        click(seek, R.id.seek_btn);
        // With no hit anywhere, the promotion dialog and the empty background both show.
        idleUntil(() -> shownDialog() != null);
        MaterialDialog dialog = shownDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("没有找到想看的书"));
        assertEquals(View.VISIBLE, seek.findViewById(R.id.No_seek_bg).getVisibility());
    }

    @Test
    public void historyRowSearchesAgainItsCrossDeletesItAndClearEmptiesIt() {
        search("山海", Collections.singletonList("山海异闻"));
        search("陆远舟", Arrays.asList("星海归途", "星火守望者"));
        // Emptying the box brings the history panel back.
        type(""); // emptied: the history comes back
        assertEquals(View.VISIBLE, seek.findViewById(R.id.seek_history_lin).getVisibility());

        // Row 1 is the earlier keyword. Clicking it searches again and puts the keyword in the
        // box.
        row(seek, R.id.seek_recyclerview, 1).performClick();
        settle(Collections.singletonList("山海异闻"));
        assertEquals("山海", text(seek, R.id.novel_input_box));

        type("");
        // The cross on row 0 deletes that keyword; a new search screen shows the deletion too.
        row(seek, R.id.seek_recyclerview, 0).findViewById(R.id.finish_list_seek).performClick();
        idleUntil(() -> true);
        assertEquals(Collections.singletonList("山海"), history());
        assertEquals(Collections.singletonList("山海"), rows(open(SeekActivity.class, new Intent()), R.id.seek_recyclerview, (String s) -> s));

        // Clearing empties the list here and on any new search screen.
        click(seek, R.id.remove_history);
        assertTrue(history().isEmpty());
        assertTrue(rows(open(SeekActivity.class, new Intent()), R.id.seek_recyclerview, (String s) -> s).isEmpty());
    }
}
