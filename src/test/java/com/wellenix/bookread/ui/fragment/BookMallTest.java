/*
 * Opens MainActivity, finds its BookMallFragment and drives the mall's banner, ticker, section
 * list, entry links and pull-to-refresh against the book server's data, asserting on the intents
 * that are started. view() looks up ids inside the fragment's view. section() reaches the inner
 * list of one row, and loadSections() waits for the five rows. click() taps, waits for a started
 * intent and then idles the main looper. sectionsAreCachedForTheNextStart points the
 * "bookread.api" property at an unreachable address to force the cached path, and restores the
 * server's address afterwards.
 */
package com.wellenix.bookread.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellenix.bookread.AppTest;
import com.wellenix.bookread.MainActivity;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.NovelListActivity;
import com.wellenix.bookread.ui.activity.SeekActivity;
import com.wellenix.bookread.ui.activity.URLActivity;
import com.wellenix.bookread.ui.adapter.BookEntryAdapter;
import com.wellenix.bookread.ui.adapter.BookGridAdapter;
import com.wellenix.bookread.ui.adapter.ChannelRecommendAdapter;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The book mall tab of MainActivity on the book server's data. */
public class BookMallTest extends AppTest {

    /**
     * The activity and mall are set by openMall. A second call replaces both.
     */
    private MainActivity activity;
    private BookMallFragment mall;

    private void openMall() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookMallFragment) mall = (BookMallFragment) f;
        }
        assertNotNull(mall);
    }

    /**
     * The caller's target type decides the cast, so a wrong type fails where the result is
     * assigned.
     */
    private <T extends View> T view(int id) {
        return mall.getView().findViewById(id);
    }

    /**
     * findViewByPosition returns null when no view is laid out for that position, so this only
     * works for rows currently on screen.
     */
    private RecyclerView section(int position) {
        View row = ((RecyclerView) view(R.id.recyclerview)).getLayoutManager().findViewByPosition(position);
        return row.findViewById(R.id.item_recyclerview);
    }

    /**
     * Five is the number of sections the server returns, which is also the number of rows cached
     * in sectionsAreCachedForTheNextStart.
     */
    private void loadSections() {
        idleUntil(() -> {
            RecyclerView rv = view(R.id.recyclerview);
            return rv.getAdapter() != null && rv.getChildCount() == 5;
        });
    }

    /**
     * peekNextStartedActivity leaves the intent in place while the test waits, and
     * getNextStartedActivity then takes it, so the next click starts from an empty queue.
     */
    private Intent started() {
        ShadowActivity shadow = shadowOf(activity);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private Intent click(View v) {
        v.performClick();
        Intent intent = started();
        shadowOf(Looper.getMainLooper()).idle();   // Butter Knife's debounce re-enables clicks
        return intent;
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void bannerActionsOpenPageDetailsAndPromotion() {
        openMall();
        Banner banner = view(R.id.banner);
        // The Banner's first child is its ViewPager, and the test waits for three pages before
        // tapping them one by one.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        Intent page = click(bannerPage(pager, 0));
        assertOpens(URLActivity.class, page);
        assertEquals("书香阅读节", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("pages/notice.html"));

        Intent details = click(bannerPage(pager, 1));
        assertOpens(NovelDetailsActivity.class, details);
        assertEquals("1001", details.getStringExtra("book_no"));

        Intent promotion = click(bannerPage(pager, 2));
        // The third banner page opens no activity of the app. It starts an ACTION_VIEW intent
        // whose data is the group page.
        assertEquals(Intent.ACTION_VIEW, promotion.getAction());
        assertTrue(promotion.getData().toString().endsWith("pages/group.html"));
    }

    /**
     * The pager is moved without animation and idled, so its scroll offset equals the current
     * page's left edge. The child whose left matches scrollX is the page in view.
     */
    private View bannerPage(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner page " + position);
    }

    @Test
    public void tickerShowsArticlesInTurnAndOpensThem() {
        openMall();
        AutoVerticalScrollTextView ticker = view(R.id.autoVerticalScrollTextView);
        // The first article links to book 1001, so tapping it opens that book's details.
        idleUntil(() -> "《星海归途》连载突破六十章".equals(tickerText(ticker)));
        Intent details = click(ticker);
        assertOpens(NovelDetailsActivity.class, details);
        assertEquals("1001", details.getStringExtra("book_no"));

        click(ticker);   // a second tap sets the ticker going again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Three seconds after the restart the ticker shows the notice, and tapping it opens the
        // notice page in URLActivity.
        assertEquals("书香阅读节开幕，精选好书限时免费", tickerText(ticker));
        Intent page = click(ticker);
        assertOpens(URLActivity.class, page);
        assertTrue(page.getStringExtra("url").endsWith("pages/notice.html"));
    }

    private static String tickerText(AutoVerticalScrollTextView ticker) {
        return ((TextView) ticker.getCurrentView()).getText().toString();
    }

    @Test
    public void sectionsShowGridAndListRowsAndLoadMore() {
        openMall();
        loadSections();
        // even rows: a grid of six; odd rows: every book as a list row
        assertTrue(section(0).getAdapter() instanceof BookGridAdapter);
        assertEquals(6, section(0).getAdapter().getItemCount());
        assertTrue(section(1).getAdapter() instanceof BookEntryAdapter);
        assertEquals(6, section(1).getAdapter().getItemCount());
        TextView name = section(0).getChildAt(0).findViewById(R.id.Novel_grid_name);
        assertEquals("星海归途", name.getText().toString());

        Intent gridBook = click(section(0).getChildAt(0));
        assertOpens(NovelDetailsActivity.class, gridBook);
        assertEquals("1001", gridBook.getStringExtra("book_no"));
        // The tap goes to the list row's Novel_rel view. The second row opens book 1002.
        Intent listBook = click(section(1).getChildAt(1).findViewById(R.id.Novel_rel));
        assertEquals("1002", listBook.getStringExtra("book_no"));

        // "换一批" of the 男生频道 row: the server hands out the channel's books six at a time
        BookEntryAdapter list = (BookEntryAdapter) section(1).getAdapter();
        View loadMore = ((View) section(1).getParent()).findViewById(R.id.load_more);
        // The adapter's current list is kept by reference, so the first wait accepts any new list
        // object. The second wait looks for 1007 as the first book.
        List<BookTypes.DataBean.BooksBean> shown = list.getData();
        loadMore.performClick();
        idleUntil(() -> list.getData() != shown);
        loadMore.performClick();
        idleUntil(() -> list.getData().get(0).getBook_no() == 1007);
        assertEquals(6, list.getItemCount());
    }

    @Test
    public void sectionsAreCachedForTheNextStart() {
        openMall();
        loadSections();
        // The first start stores one DataBean per section, five in all.
        assertEquals(5, LitePal.findAll(BookTypes.DataBean.class).size());
        // a grid row left with fewer than three books is hidden
        LitePal.deleteAll(BookTypes.DataBean.BooksBean.class, "tags = ?", "女生频道");

        // Port 1 on the loopback address has no server, so the second start must build its rows
        // from the LitePal cache. The finally block restores the server's address even if loading
        // fails.
        System.setProperty("bookread.api", "http://127.0.0.1:1/");   // no server this time
        try {
            // Clearing mall first makes assertNotNull check the fragment of the new activity.
            mall = null;
            openMall();
            loadSections();
        } finally {
            System.setProperty("bookread.api", server.baseUrl());
        }
        RecyclerView rv = view(R.id.recyclerview);
        assertEquals("主编推荐", ((TextView) rv.getChildAt(0).findViewById(R.id.recommend_type)).getText().toString());
        assertEquals(6, section(0).getAdapter().getItemCount());
        assertEquals(6, section(1).getAdapter().getItemCount());
        // With the 女生频道 books deleted, row 2's list area is gone, while row 4 is still visible.
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.novel_list_item_lin).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(4).findViewById(R.id.novel_list_item_lin).getVisibility());
    }

    @Test
    public void entriesOpenSearchAndChannelLists() {
        openMall();
        assertOpens(SeekActivity.class, click(view(R.id.view_search)));
        Intent focus = click(view(R.id.Focus_lin));
        assertOpens(NovelListActivity.class, focus);
        // The ranking entry passes type "0". The three channel entries pass type "1" with their
        // channel id and name.
        assertEquals("0", focus.getStringExtra("type"));
        assertEquals("榜单", focus.getStringExtra("name"));
        String[][] channels = {{"12", "精选"}, {"13", "完本"}, {"11", "推荐"}};
        int[] ids = {R.id.choiceness_lin, R.id.after_lin, R.id.recommend_lin};
        for (int i = 0; i < ids.length; i++) {
            Intent list = click(view(ids[i]));
            assertOpens(NovelListActivity.class, list);
            assertEquals("1", list.getStringExtra("type"));
            assertEquals(channels[i][0], list.getStringExtra("channel_id"));
            assertEquals(channels[i][1], list.getStringExtra("name"));
        }
    }

    @Test
    public void pullToRefreshReloads() {
        openMall();
        loadSections();
        ChannelRecommendAdapter adapter = (ChannelRecommendAdapter) ((RecyclerView) view(R.id.recyclerview)).getAdapter();
        // Emptying the adapter makes the reload visible as the count going back to five.
        adapter.setNewData(new ArrayList<>());
        View refresh = view(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, MOVE to 40 and then 400, UP at 400, 50 ms apart at x 100. That is a
        // 390-pixel downward pull. The three-second idle lets the refresh run before the count is
        // awaited.
        float[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        idleUntil(() -> adapter.getItemCount() == 5);
    }
}
