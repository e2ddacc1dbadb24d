/*
 * Drives the first-run book choice, the main screen's four tabs and the bookshelf under
 * Robolectric, and checks the intents that are started, the views and the BookList rows stored
 * through LitePal. The helpers work as a chain. book() builds a row. main() saves rows and sets
 * the "bookrack" preference before it builds MainActivity, so the activity starts on that data.
 * shelfView() finds the BookrackFragment's view, and touch() and text() act on it. shelved() reads
 * the stored names in the order LitePal returns the rows, and the tests treat that order as the
 * shelf order.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellenix.bookread.Controller.BookNavigator;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.activity.BooksRecommendActivity;
import com.wellenix.bookread.ui.activity.ChoiceActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.activity.URLActivity;
import com.wellenix.bookread.ui.adapter.BooksRecommendAdapter;
import com.wellenix.bookread.ui.fragment.BookMallFragment;
import com.wellenix.bookread.ui.fragment.BookrackFragment;
import com.wellenix.bookread.ui.fragment.GenreFragment;
import com.wellenix.bookread.ui.fragment.MineFragment;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;
import com.wellenix.bookread.ui.view.DragGridView;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.ImageLoader;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** First-run choice, the main screen's tabs and the shelf, on the book server's data. */
public class ShelfTest extends AppTest {

    /**
     * Builds an unsaved row with an empty book path, and its author is derived from the number:
     * book("晚风与你", 1009, 0) gets author "作者1009", which the shelf shows as "作者:作者1009".
     */
    private static BookList book(String name, int bookNo, int chapter) {
        BookList book = new BookList();
        book.setName(name);
        book.setBook_no(bookNo);
        book.setAuthor("作者" + bookNo);
        book.setBookpath("");
        book.setChapter_index(chapter);
        return book;
    }

    /**
     * Reads the names in the order LitePal.findAll returns them, so the tests can assert moves to
     * the front and drags as plain list order.
     */
    private static List<String> shelved() {
        List<String> names = new ArrayList<>();
        for (BookList book : LitePal.findAll(BookList.class)) names.add(book.getName());
        return names;
    }

    /**
     * The books are saved before the activity is built, so the shelf loads them on start. With no
     * arguments the shelf starts empty. The "bookrack" preference is the value the splash and the
     * choice flow check for.
     */
    private static MainActivity main(BookList... books) {
        LitePal.saveAll(Arrays.asList(books));
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "bookrack", "bookrack");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> true);
        return main;
    }

    /**
     * Fails the test with an AssertionError if MainActivity attached no BookrackFragment.
     */
    private static View shelfView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookrackFragment) return fragment.getView();
        }
        throw new AssertionError("no shelf");
    }

    /**
     * The x and y are the centre of `at` taken from getLeft and getTop, which are relative to its
     * parent, so `at` should be a direct child of `view`. Passing the same downTime for DOWN, MOVE
     * and UP lets the grid read them as one gesture. Recycling returns the event to the pool once
     * it has been dispatched.
     */
    private static void touch(View view, long downTime, int action, View at) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * findViewById returns the first match in the tree, so on the shelf this reads the first
     * book's card, which the tests use as "the book at the front".
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void choicePicksBooksForTheShelf() {
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        // The female icon leads to channel "16". The male icon in choiceWithoutBooks leads to
        // "15".
        choice.findViewById(R.id.iv_female_login_icon).performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        assertEquals(BooksRecommendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("16", intent.getStringExtra("channelid"));
        assertTrue(choice.isFinishing());

        BooksRecommendActivity recommend = Robolectric.buildActivity(BooksRecommendActivity.class, intent).setup().get();
        RecyclerView list = recommend.findViewById(R.id.books_recommend_recycler);
        // The cards come from the book server, so the test waits until the list has children
        // before it reads the adapter.
        idleUntil(() -> list.getChildCount() > 0);
        BooksRecommendAdapter adapter = (BooksRecommendAdapter) list.getAdapter();
        List<BookTypes.DataBean.BooksBean> shown = new ArrayList<>(adapter.getData());
        assertEquals(6, shown.size());
        // Every card starts picked, so the selected list equals all six shown books.
        assertEquals(shown, adapter.getSelectedBooks());
        // The first card is unpicked; the second book is on the shelf already.
        ((CheckBox) list.getChildAt(0).findViewById(R.id.recommend_book_check)).performClick();
        // Saving the second book beforehand checks for duplicates. Six shown minus the unpicked
        // first leaves books 2 to 6. Book 2 is already stored, so the shelf must end with 5 rows,
        // not 6.
        LitePal.saveAll(Arrays.asList(book(shown.get(1).getBook_name(), shown.get(1).getBook_no(), 0)));
        recommend.findViewById(R.id.add_bookcase_free).performClick();
        Intent next = shadowOf(recommend).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The picked books are saved after the click returns, so the test waits for the row count.
        idleUntil(() -> shelved().size() == 5);
        List<String> expected = new ArrayList<>();
        for (BookTypes.DataBean.BooksBean bean : shown.subList(1, 6)) expected.add(bean.getBook_name());
        assertEquals(expected, shelved());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View shelf = shelfView(main);
        assertEquals(5, ((DragGridView) shelf.findViewById(R.id.bookShelf)).getAdapter().getCount());
        assertEquals(expected.get(0), text(shelf, R.id.book_name));
        assertEquals("bookrack", PreferenceUtils.getPreference(main, "bookrack"));
    }

    @Test
    public void choiceWithoutBooks() {
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        choice.findViewById(R.id.iv_male_login_icon).performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        assertEquals("15", intent.getStringExtra("channelid"));
        BooksRecommendActivity recommend = Robolectric.buildActivity(BooksRecommendActivity.class, intent).setup().get();
        idleUntil(() -> ((RecyclerView) recommend.findViewById(R.id.books_recommend_recycler)).getChildCount() > 0);
        recommend.findViewById(R.id.no_need_to).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recommend.isFinishing());
        idleUntil(() -> true);
        assertTrue(shelved().isEmpty());
    }

    @Test
    public void tabsFollowTapsAndSwipesAndBackTwiceLeaves() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.tab_vp);
        View strip = main.findViewById(R.id.gts_gts_tabs);
        // A tap on the third of the four tabs.
        long down = SystemClock.uptimeMillis();
        // With four equal tabs the third one spans 4/8 to 6/8 of the strip, so 5/8 is its centre.
        // The 50 ms UP makes it a tap, and the one-second idle lets the pager settle on page 2.
        float x = strip.getWidth() * 5 / 8f, y = strip.getHeight() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        // A swipe to the left moves one page on.
        down = SystemClock.uptimeMillis();
        y = pager.getHeight() / 2f;
        // The drag starts at 0.9 of the width and moves 0.1 every 10 ms for eight steps, ending at
        // 0.1. That is 0.8 of a page leftward, which moves the pager from page 2 to page 3.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, pager.getCurrentItem());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) pages.add(fragment.getClass());
        assertTrue(pages.containsAll(Arrays.asList(BookrackFragment.class, BookMallFragment.class, GenreFragment.class, MineFragment.class)));
        assertEquals(Arrays.asList("书架", "书城", "分类", "我的"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3)));

        // The first back press only shows the toast and leaves the activity open. The second
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRoundedCoverHasRoundedCorners() throws Exception {
        // Native graphics mode gives real pixels, so the corner alpha can be read. The cover is a
        // 100×100 solid red PNG written to the app's files directory.
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // The view is given a 100×100 size before loading.
        image.layout(0, 0, 100, 100);
        ImageLoader.getInstance().loadRoundedImage(RuntimeEnvironment.getApplication(), cover.getPath(), image, 0);
        // The test waits for a bitmap of the full 100-pixel width, so it does not assert on a
        // placeholder or on a partly loaded drawable.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre keeps the cover's red, while the (0, 0) corner has alpha 0 because the
        // rounding cuts it away.
        assertEquals(Color.RED, shown.getPixel(50, 50));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void shelfShowsBooksSummaryAndTicker() {
        // Book 1009 is saved first and is expected on the first card, which matches the shelf
        // following stored order.
        MainActivity main = main(book("晚风与你", 1009, 0), book("星海归途", 1001, 0));
        View shelf = shelfView(main);
        assertEquals(2, ((DragGridView) shelf.findViewById(R.id.bookShelf)).getChildCount());
        assertEquals("晚风与你", text(shelf, R.id.book_name));
        assertEquals("作者:作者1009", text(shelf, R.id.book_author));
        AutoVerticalScrollTextView ticker = shelf.findViewById(R.id.autoVerticalScrollTextView);
        // The ticker first shows the shelf tip. After three seconds it moves to the update notice
        // for the first book, and after three more seconds a tap opens the guide page in
        // URLActivity.
        idleUntil(() -> "书架小贴士：长按书籍可删除或置顶".equals(((TextView) ticker.getCurrentView()).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("《晚风与你》本周更新三章", ((TextView) ticker.getCurrentView()).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ticker.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(URLActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("pages/guide.html"));
    }

    @Test
    public void tapOpensTheSavedChapterAndMovesTheBookToFront() {
        // The chapter file saved for the read book is gone, so the chapter is fetched again.
        BookList read = book("星海归途", 1001, 3);
        // The read book is saved third, so it is grid position 2.
        read.setBookpath("/gone/第三章.txt");
        MainActivity main = main(book("晚风与你", 1009, 0), book("宫墙柳", 1011, 0), read);
        View shelf = shelfView(main);
        DragGridView grid = shelf.findViewById(R.id.bookShelf);
        // Opening is not immediate here, because the chapter is fetched first, so the test waits
        // for a started activity before reading it.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        BookList opened = (BookList) intent.getSerializableExtra(BookNavigator.BOOK_LIST_KEY);
        assertEquals("星海归途", opened.getName());
        assertEquals(3, opened.getChapter_index());
        // The opened book moves to the front, and the other two keep their relative order.
        assertEquals(Arrays.asList("星海归途", "晚风与你", "宫墙柳"), shelved());
        assertEquals("星海归途", text(shelf, R.id.book_name));
    }

    @Test
    public void tapOpensABookWithoutAFileFromTheCache() {
        BookList cached = book("宫墙柳", 1011, 2);
        cached.setBookpath("/cache/宫墙柳-2.txt");
        cached.setBookSource("cache-source");
        // The cache row carries a path and source that the shelf row lacks, since book() leaves
        // the path empty. The intent must carry the cache's values.
        new BookCacheDatabase(RuntimeEnvironment.getApplication(), true).insertBookrack(cached, "1");
        MainActivity main = main(book("晚风与你", 1009, 0), book("宫墙柳", 1011, 2));
        View shelf = shelfView(main);
        DragGridView grid = shelf.findViewById(R.id.bookShelf);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Unlike the refetch case, the activity is started without waiting, so opening from the
        // cache happens within the click.
        BookList opened = (BookList) shadowOf(main).getNextStartedActivity().getSerializableExtra(BookNavigator.BOOK_LIST_KEY);
        assertEquals("/cache/宫墙柳-2.txt", opened.getBookpath());
        assertEquals("cache-source", opened.getBookSource());
        assertEquals(Arrays.asList("宫墙柳", "晚风与你"), shelved());
    }

    @Test
    public void closingTheMainScreenReleasesTheShelfsViews() throws Exception {
        LitePal.saveAll(Arrays.asList(book("晚风与你", 1009, 0)));
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "bookrack", "bookrack");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> true);
        Fragment shelf = null;
        // The fragment is found while the activity is alive, because after destroy the fragment
        // manager may no longer list it.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookrackFragment) shelf = fragment;
        }
        controller.pause().stop().destroy();
        // The field is private, so it is read through reflection after pause, stop and destroy.
        Field grid = BookrackFragment.class.getDeclaredField("bookShelf");
        grid.setAccessible(true);
        assertNull(grid.get(shelf));
    }

    @Test
    public void editModeDeletesAndDragsUntilDone() {
        MainActivity main = main(book("晚风与你", 1009, 0), book("宫墙柳", 1011, 0), book("星海归途", 1001, 0));
        View shelf = shelfView(main);
        DragGridView grid = shelf.findViewById(R.id.bookShelf);
        // Long press on the first book.
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        // Holding DOWN for 200 ms beyond the long-press timeout lets the long press fire before
        // UP. Edit mode then shows the done button and the delete marks, and the press must not
        // open the book.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(grid, down, MotionEvent.ACTION_UP, grid.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.complete).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.shelf_book_delete).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Deleting the second card removes 宫墙柳 from storage and keeps the other two in order.
        grid.getChildAt(1).findViewById(R.id.shelf_book_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("晚风与你", "星海归途"), shelved());
        // Drag the second book onto the first place.
        down = SystemClock.uptimeMillis();
        // DOWN on the second card and UP over the first, all as one gesture, swaps the two cards
        // in edit mode, and the new order is written to storage.
        touch(grid, down, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
        touch(grid, down, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
        touch(grid, down, MotionEvent.ACTION_UP, grid.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("星海归途", "晚风与你"), shelved());
        assertEquals("星海归途", text(shelf, R.id.book_name));

        // The done button leaves edit mode. It hides itself and the delete marks and makes the
        // grid clickable again.
        shelf.findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, shelf.findViewById(R.id.complete).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.shelf_book_delete).getVisibility());
        assertTrue(grid.canClick);
        // A new main screen shows the edited shelf.
        View again = shelfView(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("星海归途", text(again, R.id.book_name));
        assertEquals(2, ((DragGridView) again.findViewById(R.id.bookShelf)).getChildCount());
    }
}
