/*
 * These tests build a three-chapter text once, then before each test write it to shadow external
 * storage as a UTF-8 file inside a 小说 folder and as a GBK file at the storage root, next to a .md
 * file that must be ignored. Each screen is reached the way a user reaches it: from MainActivity's
 * shelf fragment, by building, with Robolectric, the activity whose intent the previous screen
 * started. Shelved books are read back from LitePal. The reader's visible page is read from the
 * static PageFactory.pageContent, so the tests wait for it to fill or change. Pointing
 * bookread.api at a silent local socket shows whether reading a local book makes any request.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellenix.bookread.db.BookCatalogue;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.filechooser.FileChooserActivity;
import com.wellenix.bookread.filechooser.FileScanFragment;
import com.wellenix.bookread.ui.activity.DirectoryActivity;
import com.wellenix.bookread.ui.activity.FileActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.view.DragGridView;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.PageFactory;
import com.wellenix.bookread.ui.fragment.BookrackFragment;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Local TXT books: choosing and scanning files, reading them, their catalogue and bookmarks. */
public class LocalBooksTest extends AppTest {

    private static final String TEXT;

    static {
        StringBuilder text = new StringBuilder();
        String[] headings = {"第一章 山居", "第二章 远行", "第三章 归来"};
        for (String heading : headings) {
            text.append(heading).append("\n");
            for (int i = 0; i < 60; i++) {
                text.append("　　").append(heading.substring(4)).append("的第").append(i + 1).append("段，天地玄黄宇宙洪荒日月盈昃辰宿列张寒来暑往秋收冬藏闰余成岁律吕调阳云腾致雨露结为霜金生丽水玉出昆冈。\n");
            }
        }
        TEXT = text.toString();
    }

    /**
     * Both files are written again before every test, so a test may delete one without affecting
     * the others.
     */
    private File utf8Book;
    private File gbkBook;

    @Before
    public void makeFiles() throws Exception {
        // The state is set to mounted before the directory is taken, so the files below are
        // written to the shadow external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, "小说");
        dir.mkdirs();
        utf8Book = new File(dir, "山居.txt");
        gbkBook = new File(root, "旧书.txt");
        // The same text is written in two encodings. Reading the GBK copy correctly depends on the
        // charset recorded for the book.
        Files.write(utf8Book.toPath(), TEXT.getBytes("UTF-8"));
        Files.write(gbkBook.toPath(), TEXT.getBytes("GBK"));
        // This non-TXT file must be left out of the chooser's list and out of the scan count.
        Files.write(new File(root, "说明.md").toPath(), "不是书".getBytes("UTF-8"));
    }

    /**
     * This assumes every adapter item is a File.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((File) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * A null view is passed, and the position doubles as the row id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /**
     * Every BookList row stored in LitePal, which is the shelf's content.
     */
    private static List<BookList> shelved() {
        return LitePal.findAll(BookList.class);
    }

    /** The shelf's add button, from the main screen. */
    private static ActivityController<FileChooserActivity> chooserFromShelf() {
        // The preference is set so that the main screen opens with the shelf, as for a user who
        // already has one.
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "bookrack", "bookrack");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> true);
        Fragment shelf = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookrackFragment) shelf = fragment;
        }
        shelf.getView().findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FileChooserActivity.class, intent).setup();
    }

    @Test
    public void chooserWalksFoldersAndAddsATxtFileOnce() {
        // On start, the chooser asks for the write-storage permission.
        ActivityController<FileChooserActivity> controller = chooserFromShelf();
        FileChooserActivity chooser = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(chooser).getLastRequestedPermission().requestedPermissions[0]);
        // A denial is reported with the number of permissions denied.
        chooser.onRequestPermissionsResult(FileChooserActivity.REQUEST_CODE_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The toast shows the count of denied permissions: one here.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        // The permission is granted on the application's shadow before a grant is reported. After
        // a pause and resume, the chooser shows the storage root under the title 目录.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooser.onRequestPermissionsResult(FileChooserActivity.REQUEST_CODE_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();

        ListView list = chooser.findViewById(R.id.lv_file_scan);
        TextView title = chooser.findViewById(R.id.file_head_title);
        assertEquals("目录", title.getText().toString());
        // Folders are listed before files, and the .md file is not listed.
        assertTrue(names(list).indexOf("小说") < names(list).indexOf("旧书.txt"));
        assertFalse(names(list).contains("说明.md"));

        click(list, names(list).indexOf("小说"));
        assertEquals("小说", title.getText().toString());
        assertEquals(List.of("山居.txt"), names(list));
        // The only entry in the folder is the TXT file. The shelved name is the file name without
        // its .txt suffix, and its charset is recorded as UTF-8.
        click(list, 0);
        idleUntil(() -> "添加书本成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shelved().size());
        assertEquals("山居", shelved().get(0).getName());
        assertEquals(utf8Book.getAbsolutePath(), shelved().get(0).getBookpath());
        assertEquals("UTF-8", shelved().get(0).getCharset());

        // Tapping the same file again only shows the duplicate toast, and the shelf still holds
        // one book.
        click(list, 0);
        idleUntil(() -> "书本山居重复了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shelved().size());

        // The first back press goes up to the root and keeps the chooser open. Only the second one
        // finishes it.
        chooser.onBackPressed();
        assertEquals("目录", title.getText().toString());
        assertTrue(names(list).contains("小说"));
        assertFalse(chooser.isFinishing());
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void scanFindsTheTxtFilesAndAddsThem() throws Exception {
        FileChooserActivity chooser = chooserFromShelf().get();
        chooser.findViewById(R.id.file_co_option).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(FileActivity.class.getName(), intent.getComponent().getClassName());
        FileActivity scan = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        ListView list = scan.findViewById(R.id.lv_file);
        // The scan finds two files: 山居.txt in the subfolder and 旧书.txt at the root. The .md file
        // is not counted.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("共2个TXT文件", ((TextView) scan.findViewById(R.id.file_scan_state)).getText().toString());

        click(list, names(list).indexOf("旧书.txt"));
        idleUntil(() -> "添加书本成功".equals(ShadowToast.getTextOfLatestToast()));
        BookList book = shelved().get(0);
        assertEquals("旧书", book.getName());
        // Decoding the GBK bytes with the recorded charset must give back the text exactly.
        assertEquals(TEXT, new String(Files.readAllBytes(gbkBook.toPath()), book.getCharset()));
        click(list, names(list).indexOf("旧书.txt"));
        idleUntil(() -> "书本旧书重复了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shelved().size());
    }

    /** The main screen of a user who already has a shelf. */
    private static MainActivity mainWithShelf() {
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "bookrack", "bookrack");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> true);
        return main;
    }

    /**
     * This returns the grid of the last BookrackFragment found, or null if there is none.
     */
    private static DragGridView shelfGrid(MainActivity main) {
        DragGridView grid = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookrackFragment) grid = fragment.getView().findViewById(R.id.bookShelf);
        }
        return grid;
    }

    /** The shelf holds the book as the chooser adds it; a tap on it starts the reader, asking api. */
    private static ActivityController<ReadActivity> readerFromShelf(File file, String api) {
        // The book is saved only while the shelf is empty, so a second call reuses the same record
        // and the reading place kept in it.
        if (shelved().isEmpty()) LitePal.saveAll(List.of(FileScanFragment.newBook(file.getAbsolutePath())));
        MainActivity main = mainWithShelf();
        GridView grid = shelfGrid(main);
        // The property is set before the tap, so the reader started by the tap sees this API
        // address.
        System.setProperty("bookread.api", api);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        // This waits until the reader has laid out its first page.
        idleUntil(() -> !PageFactory.pageContent.isEmpty());
        return reader;
    }

    @Test
    public void localBookIsPagedInItsEncodingAndKeepsItsPlaceWithoutTheServer() throws Exception {
        // The socket listens but accepts nothing until the end of the test, so any connection the
        // reader makes waits in its backlog. A timeout of 1 ms makes the final accept fail at once
        // when no connection came.
        try (ServerSocket unused = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            unused.setSoTimeout(1);
            String api = "http://127.0.0.1:" + unused.getLocalPort() + "/";
            ActivityController<ReadActivity> reader = readerFromShelf(gbkBook, api);
            String first = PageFactory.pageContent;
            // The first page starts with the first heading and is an exact prefix of the text, so
            // the GBK bytes were decoded correctly.
            assertTrue(first, first.startsWith("第一章 山居") && TEXT.startsWith(first));
            assertTrue(first.length() < TEXT.length() / 4);

            ((PageWidget) reader.get().findViewById(R.id.bookpage)).turnPage(true);
            idleUntil(() -> !PageFactory.pageContent.equals(first));
            String second = PageFactory.pageContent;
            // The second page starts exactly where the first page ends, at an offset equal to the
            // first page's length.
            assertEquals(first.length(), TEXT.indexOf(second));
            // The reader goes through its whole lifecycle here. The reader opened next must start
            // on the second page again.
            reader.pause().stop().destroy();

            System.setProperty("bookread.api", server.baseUrl());
            readerFromShelf(gbkBook, api);
            // Only the first 20 characters are compared, in case the reopened page breaks at a
            // different point.
            assertTrue(PageFactory.pageContent.startsWith(second.substring(0, 20)));
            try {
                // An accepted connection, from either reader, fails the test and shows its first
                // line, the request line.
                Socket asked = unused.accept();
                throw new AssertionError("asked: " + new BufferedReader(new InputStreamReader(asked.getInputStream())).readLine());
            } catch (SocketTimeoutException expected) {
            }
        } finally {
            // This is restored in finally because readerFromShelf left the property pointing at
            // the closed socket.
            System.setProperty("bookread.api", server.baseUrl());
        }
    }

    @Test
    public void tapOnABookWhoseFileIsGoneOffersToDeleteIt() {
        // The book is shelved, and then its file is deleted.
        LitePal.saveAll(List.of(FileScanFragment.newBook(utf8Book.getAbsolutePath())));
        assertTrue(utf8Book.delete());
        MainActivity main = mainWithShelf();
        DragGridView grid = shelfGrid(main);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the file's absolute path followed by the question.
        assertEquals(utf8Book.getAbsolutePath() + "文件不存在,是否删除该书本？", shadowOf(dialog).getMessage().toString());
        // While the dialog is open, the grid accepts taps again.
        assertTrue(grid.canClick);
        // Confirming removes the book from the shelf, and no reader is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertTrue(shelved().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static DirectoryActivity directoryFrom(ReadActivity reader) {
        reader.findViewById(R.id.tv_directory).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(DirectoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DirectoryActivity.class, intent).setup().get();
    }

    private static ListView shownList(DirectoryActivity directory, int id) {
        // The list may appear only after the directory screen has run its posted work, so this
        // waits until it can be found.
        idleUntil(() -> directory.findViewById(id) != null);
        return directory.findViewById(id);
    }

    @Test
    public void catalogueAndBookmarksOfTheReaderJumpToTheirPlace() {
        ReadActivity reader = readerFromShelf(utf8Book, server.baseUrl()).get();
        PageWidget page = reader.findViewById(R.id.bookpage);
        // The reader turns to the next page, and the menu item bookmarks that page.
        page.turnPage(true);
        shadowOf(reader).clickMenuItem(R.id.action_add_bookmark);
        String marked = PageFactory.pageContent;

        DirectoryActivity directory = directoryFrom(reader);
        ListView catalogue = shownList(directory, R.id.lv_catalogue);
        // There is one catalogue entry for each of the three headings, in order.
        assertEquals(3, catalogue.getAdapter().getCount());
        assertEquals("第二章 远行", ((BookCatalogue) catalogue.getAdapter().getItem(1)).getBookCatalogue());
        // Tapping the third entry moves the reader to chapter three and finishes the directory
        // screen.
        click(catalogue, 2);
        assertTrue(PageFactory.pageContent.startsWith("第三章 归来"));
        assertTrue(directory.isFinishing());

        directory = directoryFrom(reader);
        ((TabLayout) directory.findViewById(R.id.directory_tabs)).getTabAt(1).select();
        ListView bookmarks = shownList(directory, R.id.lv_bookmark);
        assertEquals(1, bookmarks.getAdapter().getCount());
        // The row is built directly by the adapter's getView, so the list does not have to be laid
        // out.
        View row = bookmarks.getAdapter().getView(0, null, bookmarks);
        // The bookmark's text is the beginning of the marked page, with surrounding blanks
        // trimmed.
        assertTrue(marked.trim().startsWith(((TextView) row.findViewById(R.id.text_mark)).getText().toString()));
        // The progress is one digit from 1 to 9, one decimal and a percent sign, for example 3.4%.
        assertTrue(((TextView) row.findViewById(R.id.progress1)).getText().toString().matches("[1-9]\\.\\d%"));
        // The bookmark's time text is exactly 16 characters long.
        assertEquals(16, ((TextView) row.findViewById(R.id.mark_time)).getText().length());
        click(bookmarks, 0);
        // Tapping the bookmark brings back exactly the page that was marked, and the directory
        // screen finishes.
        assertEquals(marked, PageFactory.pageContent);
        assertTrue(directory.isFinishing());
    }
}
