/*
 * Drives the genre tab of MainActivity under Robolectric and checks its two lists: the left one
 * holds one row per type group, the right one a title row per group followed by that group's
 * types. Each test builds a fresh activity through showGenreTab, which finds the GenreFragment,
 * switches the ViewPager to page 2 and caches both RecyclerViews; openGenres then waits for the
 * expected group count and a laid-out right row. Taps go through startedBy, which returns the
 * Intent the tap started, or null. Two tests point the bookread.api property at their own server
 * and, in finally, set it back to the shared server's base URL so later tests see the usual data.
 */
package com.wellenix.bookread.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellenix.bookread.AppTest;
import com.wellenix.bookread.MainActivity;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.ClassifyList;
import com.wellenix.bookread.ui.activity.NovelListActivity;
import com.wellenix.bookread.ui.activity.SeekActivity;

import bookserver.BookServer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The genre tab of MainActivity on the book server's type groups (男生 4 types, 女生 3, 出版 2). */
@Config(qualifiers = "h360dp")   // a phone short enough for the second group's title to reach the top
public class GenreTest extends AppTest {

    /**
     * Set by showGenreTab in each test; every helper below reads them, so it must run first.
     */
    private MainActivity activity;
    private GenreFragment genre;
    private RecyclerView left;
    private RecyclerView right;

    private void openGenres() {
        openGenres(3);
    }

    /**
     * groups is the number of left rows to wait for: 3 with the default data, 9 when six groups
     * are added.
     */
    private void openGenres(int groups) {
        showGenreTab();
        // Waiting for a right child as well as the count matters because tests read laid-out
        // children through getChildAt, which is empty before layout.
        idleUntil(() -> left.getAdapter().getItemCount() == groups && right.getChildCount() > 0);
    }

    private void showGenreTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several fragments matched, the last one would win; assertNotNull fails the test when
        // none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GenreFragment) genre = (GenreFragment) f;
        }
        assertNotNull(genre);
        ((ViewPager) activity.findViewById(R.id.tab_vp)).setCurrentItem(2, false);
        left = genre.getView().findViewById(R.id.rv_left);
        right = genre.getView().findViewById(R.id.rv_right);
    }

    private int firstRight() {
        // Adapter position of the topmost visible right row, used to see where a tap or scroll
        // left the list.
        return ((LinearLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * After the click, idling the main looper lets posted work run; getNextStartedActivity then
     * returns null when nothing was started, which the title-row check relies on.
     */
    private Intent startedBy(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * child is an index among laid-out children, not an adapter position; title rows are TextViews
     * themselves, type rows hold their name in tv_name.
     */
    private String rightText(int child) {
        View row = right.getChildAt(child);
        return ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.tv_name))).getText().toString();
    }

    private boolean leftSelected(int position) {
        // A left row counts as selected when its line marker is visible.
        return left.getChildAt(position).findViewById(R.id.line).getVisibility() == View.VISIBLE;
    }

    @Test
    public void groupsAndTypesComeFromTheServer() {
        openGenres();
        assertEquals("女生", ((TextView) left.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // 3 groups: a title row each, then their 4 + 3 + 2 types
        assertEquals(12, right.getAdapter().getItemCount());
        assertEquals(0, right.getAdapter().getItemViewType(0));
        assertEquals(1, right.getAdapter().getItemViewType(1));
        assertEquals("男生 共6册", rightText(0));
        // Row 1 is a type row, whose root view carries the id ll_city.
        assertEquals(R.id.ll_city, right.getChildAt(1).getId());
        // Type names end in two ideographic spaces (U+3000).
        assertEquals("玄幻\u3000\u3000", rightText(1));
        // Position 5 is the second title: row 0 is the first title, rows 1 to 4 are its four
        // types.
        assertEquals("女生 共5册", rightText(5));
    }

    @Test
    public void tapOnAGroupScrollsTheRightListToItsTitle() {
        openGenres();
        // Tapping left row 1 should bring the 女生 title (adapter position 5) to the top and mark
        // that left row.
        startedBy(left.getChildAt(1));
        assertEquals(5, firstRight());
        assertEquals("女生 共5册", rightText(0));
        assertTrue(leftSelected(1));
        startedBy(left.getChildAt(0));
        assertEquals(0, firstRight());
        assertTrue(leftSelected(0));
    }

    @Test
    public void leftListFollowsTheScroll() {
        openGenres();
        assertTrue(leftSelected(0));
        // Scrolling by child 5's top moves the second title to the top edge; the short h360dp
        // screen leaves enough rows below it for this scroll to happen.
        right.scrollBy(0, right.getChildAt(5).getTop());
        // the frame after the scroll: Robolectric lays views out but does not draw them itself
        right.draw(new Canvas(Bitmap.createBitmap(right.getWidth(), right.getHeight(), Bitmap.Config.ARGB_8888)));
        // The extra 100 ms lets delayed callbacks posted after the frame run before the highlight
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(leftSelected(1));
        assertFalse(leftSelected(0));
    }

    @Test
    public void typeOpensItsNovelListAndSearchOpens() {
        openGenres();
        assertNull(startedBy(right.getChildAt(0)));   // a title row opens nothing
        // Child 2 is the second type of the first group; its extras are all strings.
        Intent list = startedBy(right.getChildAt(2));
        assertEquals(NovelListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("武侠", list.getStringExtra("name"));
        assertEquals("102", list.getStringExtra("channel_id"));
        assertEquals("2", list.getStringExtra("type"));
        Intent seek = startedBy(genre.getView().findViewById(R.id.view_search));
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
    }

    /** A server with no genre groups: the right list is emptied, and it still draws. */
    @Test
    public void theRightListDrawsWhenTheServerHasNoGenres() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext("/", ex -> {
            // Only /v1/book-types answers, with code 0 and an empty data array; every other path
            // gets 404 with no body (length -1).
            boolean types = ex.getRequestURI().getPath().equals("/v1/book-types");
            byte[] body = (types ? "{\"code\":0,\"msg\":\"success\",\"data\":[]}" : "").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(types ? 200 : 404, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Becomes true once a types request has been served and is never reset to false.
            asked.compareAndSet(false, types);
        });
        none.start();
        System.setProperty("bookread.api", "http://127.0.0.1:" + none.getAddress().getPort() + "/");
        try {
            showGenreTab();
            // Both conditions are needed so the draw below runs against an adapter already emptied
            // by the server's reply.
            idleUntil(() -> asked.get() && right.getAdapter().getItemCount() == 0);
            right.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        } finally {
            none.stop(0);
            System.setProperty("bookread.api", server.baseUrl());
        }
    }

    @Test
    public void groupsWithoutTypesAndMoreGroupsThanTheLocalNamesAreShown() throws Exception {
        // The path is relative to the working directory the tests run in.
        JsonObject books = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/bookserver/books.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (int id = 4; id <= 9; id++) {   // six more groups, with no types: nine in all, one more than R.array.genre
            JsonObject group = new JsonObject();
            group.addProperty("id", id);
            group.addProperty("name", "分组" + id);
            group.add("book_types", new JsonArray());
            books.getAsJsonArray("type_groups").add(group);
        }
        Path file = Files.createTempFile("books", ".json");
        Files.write(file, books.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("bookserver.data", file.toString());
        BookServer own = BookServer.start(0);
        System.setProperty("bookread.api", own.baseUrl());
        try {
            openGenres(9);
            // Each added group has no types, so it adds just its title row: 12 + 6 = 18.
            assertEquals(12 + 6, right.getAdapter().getItemCount());
            // Position 17 is the last of the 18 rows and may be off screen, so it is bound by hand
            // to a new title-type holder.
            RecyclerView.ViewHolder last = right.getAdapter().createViewHolder(right, 0);
            genre.rightAdapter.bindViewHolder(last, 17);
            // A group with no types shows a count of 0.
            assertEquals("分组9 共0册", ((TextView) last.itemView).getText().toString());
        } finally {
            own.stop();
            System.clearProperty("bookserver.data");
            System.setProperty("bookread.api", server.baseUrl());
        }
    }

    @Test
    public void theCategoryTreeSurvivesSerialization() throws Exception {
        // Round-trips a three-level tree through Java serialization; writeObject would throw
        // NotSerializableException if any bean in it were not Serializable.
        ClassifyList.DataBean.BookTypesBean type = new ClassifyList.DataBean.BookTypesBean();
        type.setType_name("玄幻");
        ClassifyList.DataBean group = new ClassifyList.DataBean();
        group.setBook_types(Collections.singletonList(type));
        ClassifyList list = new ClassifyList();
        list.setData(Collections.singletonList(group));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(list);
        ClassifyList back = (ClassifyList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("玄幻", back.getData().get(0).getBook_types().get(0).getType_name());
    }
}
