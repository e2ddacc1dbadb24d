/*
 * Tests the novel list screen in its three modes, chosen by the type extra: "0" for the ranking
 * overview, "1" for one channel's books, "2" for one genre with state and word-count filters. list
 * builds the screen from its extras and books maps its rows to names. Paging is judged by the
 * list's footer text, including after a failed or data-less answer from a local HttpServer.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wellenix.bookread.entity.NovelList;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.activity.NovelListActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 7, novel lists: the channel overview, one channel's books, one type's books with filters; paging. */
public class NovelListTest extends FindScreens {

    /** Opened as the mall (mode "0", "1") and the genre tab (mode "2") open it. */
    static NovelListActivity list(String name, String type, String channelId) {
        // The name, type and channel_id extras together choose the title, the mode and what is
        // requested.
        return open(NovelListActivity.class, new Intent().putExtra("name", name).putExtra("type", type)
                .putExtra("channel_id", channelId));
    }

    static List<String> books(NovelListActivity a) {
        return rows(a, R.id.column_recyler, (BookTypes.DataBean.BooksBean b) -> b.getBook_name());
    }

    @Test
    public void overviewListsTheRankingsAndOneOpensItsBooks() {
        String focus = RuntimeEnvironment.getApplication().getString(R.string.Focus);
        // The overview uses the Focus string both as its title and as its channel id.
        NovelListActivity overview = list(focus, "0", focus);
        idleUntil(() -> rows(overview, R.id.column_recyler, (NovelList.DataBean c) -> c.getChannel_name())
                .equals(Arrays.asList("畅销榜", "新书榜", "收藏榜")));
        assertEquals(focus, text(overview, R.id.file_head_title));
        // The second ranking's row shows its first book with a rank prefix.
        assertEquals("1、星火守望者", ((TextView) row(overview, R.id.column_recyler, 1).findViewById(R.id.Crunchies1)).getText().toString());

        row(overview, R.id.column_recyler, 1).findViewById(R.id.list_item_lin).performClick();
        // Tapping a ranking opens a channel-mode list titled with that ranking's name.
        NovelListActivity channel = follow(overview, NovelListActivity.class);
        idleUntil(() -> books(channel).size() == 6);
        assertEquals("新书榜", text(channel, R.id.file_head_title));
        assertEquals(Arrays.asList("星火守望者", "城南旧事务所", "月下听雪", "星海归途", "晚风与你", "宫墙柳"), books(channel));
    }

    @Test
    public void channelPagesByScrollingUntilNoMore() {
        NovelListActivity channel = list("主编推荐", "1", "11");
        idleUntil(() -> books(channel).size() == 7);
        layout(channel);
        assertFalse(channel.findViewById(R.id.newest).isShown());
        idleUntil(() -> "没有更多了".equals(footer(channel, R.id.column_recyler)));
        // Advancing seven seconds would let a late timeout mark the finished request as failed and
        // change the footer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the answered request is not failed later
        assertEquals("没有更多了", footer(channel, R.id.column_recyler));
        assertEquals(7, books(channel).size());
        assertEquals("星海归途", books(channel).get(0));
    }

    @Test
    public void typeListFiltersByStateAndWordCount() {
        NovelListActivity type = list("科幻", "2", "104");
        idleUntil(() -> books(type).equals(Arrays.asList("星海归途", "星火守望者")));
        layout(type);
        assertTrue(type.findViewById(R.id.newest).isShown());

        // Each filter click reloads the list, and the test waits for the exact expected names
        // after each. For example, the state filter after the over-200 word filter leaves no book
        // at all.
        click(type, R.id.newest);
        idleUntil(() -> books(type).equals(Arrays.asList("星火守望者", "星海归途")));
        click(type, R.id.under_30);
        idleUntil(() -> books(type).equals(Collections.singletonList("星火守望者")));
        click(type, R.id.svastika_above_200);
        idleUntil(() -> books(type).equals(Collections.singletonList("星海归途")));
        click(type, R.id.end);
        idleUntil(() -> books(type).isEmpty());
        click(type, R.id.hot);
        idleUntil(() -> books(type).equals(Collections.singletonList("星海归途")));
        click(type, R.id.number_entire);
        idleUntil(() -> books(type).equals(Arrays.asList("星海归途", "星火守望者")));
        idleUntil(() -> "没有更多了".equals(footer(type, R.id.column_recyler)));
    }

    @Test
    public void aFailedOrDatalessAnswerLeavesTheListStanding() throws Exception {
        // Nothing listens on port 1, so the first page request fails and the empty-list background
        // shows.
        System.setProperty("bookread.api", "http://127.0.0.1:1/");   // no server: the first page fails
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        try {
            NovelListActivity failed = list("主编推荐", "1", "11");
            idleUntil(() -> failed.findViewById(R.id.No_list_bg).getVisibility() == View.VISIBLE);

            // one book on page 1, then an answer without data
            own.createContext("/", ex -> {
                // Matches page_index=1 as a whole parameter anywhere in the query. For example,
                // "a=b&page_index=1" matches, while "page_index=10" does not, because after the 1
                // comes a 0 rather than & or the end.
                byte[] body = (ex.getRequestURI().getQuery().matches("(.*&)?page_index=1(&.*)?")
                        ? "{\"code\":0,\"data\":{\"count\":1,\"data\":[{\"book_no\":1001,\"book_name\":\"星海归途\"}]}}"
                        : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
                // The content length is sent before the body is written.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            own.start();
            System.setProperty("bookread.api", "http://127.0.0.1:" + own.getAddress().getPort() + "/");
            // Both channel mode and type mode must survive the data-less second page.
            for (String type : new String[]{"1", "2"}) {
                NovelListActivity list = list("科幻", type, "104");
                idleUntil(() -> books(list).size() == 1);
                // Waits for the footer to show either end of list or load failure, whichever comes
                // first.
                idleUntil(() -> footer(list, R.id.column_recyler).startsWith("没有") || footer(list, R.id.column_recyler).startsWith("加载失败"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
                // After seven more seconds the footer must be the end-of-list text, not a failure;
                // the mode is the assertion message.
                assertEquals(type, "没有更多了", footer(list, R.id.column_recyler));
            }
        } finally {
            // Stops at once and restores the shared base URL even when an assertion fails.
            own.stop(0);
            System.setProperty("bookread.api", server.baseUrl());
        }
    }
}
