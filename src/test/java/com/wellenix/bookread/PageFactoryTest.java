/*
 * Checks that PageFactory splits a local GBK text book into pages whose starts are byte offsets,
 * and that it keeps those offsets when turning pages, jumping to chapters, cancelling a turn or
 * changing the font. The setup writes a three-chapter book to the app's files directory. It then
 * configures the shared PageFactory instance with the default font size, a new PageWidget and a
 * listener that counts reloads, and opens the book. Each test drives the factory and reads the
 * page it shows from the static fields PageFactory.begin and PageFactory.pageContent.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.wellenix.bookread.db.BookCatalogue;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Pagination of a whole local TXT book (GBK, no charset stored): pages, offsets, catalogue. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageFactoryTest extends AppTest {
    /**
     * Used both to write the file and to turn a character prefix of the text into the byte offset
     * the factory is expected to report.
     */
    static final Charset GBK = Charset.forName("GBK");
    String text;
    byte[] bytes;
    PageFactory factory;
    PageWidget widget;
    /**
     * Incremented by the reload listener; a full read of the book is expected to fire it exactly
     * once.
     */
    int reloads;

    @Before
    public void openLocalBook() throws Exception {
        // Three chapters, each a heading line and eight paragraphs with CRLF endings and a blank
        // line after each. Every paragraph ends with its chapter and paragraph number, so no two
        // pages have the same text.
        StringBuilder book = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            book.append("第").append(c).append("章 雨夜来客\r\n");
            for (int p = 0; p < 8; p++) {
                book.append("\u3000\u3000山路上的雨下了一整夜，客栈里只点着一盏灯。掌柜把算盘推到一边，听着门外的马蹄声由远而近，又在门口停了下来。第")
                        .append(c).append("章第").append(p).append("段。\r\n\r\n");
            }
        }
        text = book.toString();
        // These bytes are the file's exact content, so bytes.length is the length the factory must
        // report.
        bytes = text.getBytes(GBK);
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "雨夜.txt");
        Files.write(file.toPath(), bytes);
        BookList local = new BookList();
        local.setBookpath(file.getPath());
        local.setName("雨夜");
        local.setBookname("雨夜");
        // The factory is a shared instance whose settings survive other tests, so the font size is
        // set again here.
        factory = PageFactory.getInstance();
        factory.setFontSize(FontManager.FONT_SIZE_DEFAULT);
        widget = new PageWidget(context);
        factory.setPageWidget(widget);
        factory.setReloadListener(() -> reloads++);
        factory.openBook(null, local, 0);
    }

    @Test
    public void pagesTileTheBookAndTurnBackToTheSameStarts() {
        List<Long> starts = new ArrayList<>();
        StringBuilder read = new StringBuilder();
        // Turning back on the opening page must leave it in place and report the first page.
        factory.prePage();
        assertTrue(factory.isFirstPage());
        // Each start and page text is recorded before the turn. The loop stops only when a turn
        // reports the last page, so the final page is recorded too, and the factory stays on it.
        while (true) {
            starts.add(PageFactory.begin);
            read.append(PageFactory.pageContent);
            factory.nextPage(widget);
            if (factory.isLastPage()) break;
        }
        assertTrue(starts.size() > 3);
        assertEquals(1, reloads);
        // Line breaks and blank lines may be split or dropped at page edges, so only the
        // non-whitespace characters are compared.
        assertEquals(text.replaceAll("\\s", ""), read.toString().replaceAll("\\s", ""));
        // The length is in GBK bytes, not characters.
        assertEquals(bytes.length, factory.getBookLength());
        // Walks back from the page before the last one. Each prePage must land on exactly the
        // recorded start. isFirstPage stays false even on arriving at offset 0, because it turns
        // true only when a turn back is asked for from the first page.
        for (int i = starts.size() - 2; i >= 0; i--) {
            factory.prePage();
            assertFalse(factory.isFirstPage());
            assertEquals((long) starts.get(i), PageFactory.begin);
        }
    }

    @Test
    public void catalogueJumpsAndBookmarksUseByteOffsets() {
        List<BookCatalogue> chapters = factory.getDirectoryList();
        assertEquals(3, chapters.size());
        assertEquals("第3章 雨夜来客", chapters.get(2).getBookCatalogue());
        // The expected start of chapter 3 is the GBK byte count of all text before its heading.
        long third = text.substring(0, text.indexOf("第3章")).getBytes(GBK).length;
        assertEquals(third, chapters.get(2).getBookCatalogueStartPos());
        factory.jumpToPosition(third);
        assertTrue(PageFactory.pageContent.startsWith("第3章"));
        // getCurrentChapter counts from zero, so the third chapter is 2.
        assertEquals(2, factory.getCurrentChapter());
        assertEquals(third, factory.getBookmark().getBegin());
        factory.prePage();
        // One page back shows the end of chapter 2; both sides are trimmed because the chapter
        // ends in blank lines.
        assertTrue(text.substring(0, text.indexOf("第3章")).trim().endsWith(PageFactory.pageContent.trim()));
    }

    @Test
    public void cancelledTurnAndBiggerFontKeepThePageStart() {
        factory.nextPage(widget);
        long second = PageFactory.begin;
        factory.nextPage(widget);
        // The second turn is undone, so the start returns to the second page's offset.
        factory.cancelPage();
        assertEquals(second, PageFactory.begin);
        int before = PageFactory.pageContent.length();
        // A larger font keeps the page start and fits fewer characters on the page.
        factory.setFontSize(40);
        assertEquals(second, PageFactory.begin);
        assertTrue(PageFactory.pageContent.length() < before);
    }
}
