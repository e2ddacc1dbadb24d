package com.wellenix.bookread.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookCatalogue;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.db.BookMarks;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ContentListener;
import com.wellenix.bookread.presenter.callback.ReloadListener;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.view.PageWidget;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the open text file into pages and draws them into the PageWidget. The file is either one
 * network chapter (FileUtils writes them) or a whole local TXT book (book_no 0). Offsets the rest
 * of the app stores (begin, end, bookmarks, catalogue) are byte offsets into the file.
 * <p>
 * At a chapter's edge the neighbour chapter is taken from ReadActivity.bookListByIndex, or asked
 * for through ReadActivity.loadChapter and opened when it arrives. Past the book's last page the
 * ReloadListener is called.
 */
public class PageFactory {
    private static PageFactory pageFactory;
    private static final Pattern HEADING = Pattern.compile(
            "^[ \\t\\u3000]*((第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇]|Chapter\\s*\\d+)[^\\n]{0,30})$",
            Pattern.MULTILINE);

    /** Text of the page shown, and of the one shown before the last turn. */
    public static String pageContent = "";
    public static String lastContent = "";
    /** Byte offsets of the page shown. */
    public static long pageStartOffset;
    public static long pageEndOffset;
    /** The open chapter or book; its begin and end follow the page shown. */
    public static BookList currentBookList;
    public static BookList book;
    public static String bookpath;
    public static String bookname;
    /** Byte offsets of the page shown (as pageStartOffset and pageEndOffset). */
    public static long begin;
    public static long end;
    /** The chapter shown, 1-based. */
    public static int chapterListIndex;
    /** The book's name (its shelf key). */
    public static String bookrackName;

    private final Context context;
    private PageWidget pageWidget;
    private ReloadListener reloadListener;
    private Activity activity;
    private TextView chapterNameView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String content;
    private Charset charset = StandardCharsets.UTF_8;
    private boolean localBook;
    private long bookLength;
    private int pageStart;
    private int pageEnd;
    private int layoutEnd;
    /** Page starts met turning forward, by the start of the page after them. */
    private final java.util.Map<Integer, Integer> startBefore = new java.util.HashMap<>();
    private int anchorChar;
    private long anchorByte;
    private List<BookCatalogue> directory;
    private String directoryPath;

    private boolean firstPage;
    private boolean lastPage;
    private BookList undoBookList;
    private int undoChapter;
    private int undoStart = -1;
    private int chapterCount;
    private int pendingChapter;
    private boolean pendingAtEnd;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private final float density;
    private final float scaledDensity;
    private int fontSize;
    private int lineSpacing;
    private int paragraphSpacing;
    private final int marginWidth;
    private final int marginHeight;
    private boolean nightMode;
    private int battery = 100;

    private PageFactory(Context context) {
        this.context = context.getApplicationContext();
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        marginWidth = (int) (15 * density);
        marginHeight = (int) (28 * density);
        infoPaint.setTextSize(12 * scaledDensity);
        FontManager settings = FontManager.getInstance();
        if (settings != null) {
            nightMode = settings.isNightMode();
            textPaint.setTypeface(settings.getTypeface());
            setSizes(settings.getFontSize(), settings.getLineSpacing(), settings.getParagraphSpacing());
        } else {
            setSizes(FontManager.FONT_SIZE_DEFAULT, 5, 10);
        }
        updateColors();
    }

    public static synchronized void init(Context context) {
        if (pageFactory == null) {
            pageFactory = new PageFactory(context);
        }
    }

    public static PageFactory getInstance() {
        return pageFactory;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setPageWidget(PageWidget pageWidget) {
        this.pageWidget = pageWidget;
        redraw();
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /** Opens a book or chapter at its saved place (its begin). */
    public void openBook(Activity activity, BookList bookList, int chapter) throws IOException {
        openChapter(activity, bookList, chapter);
    }

    /**
     * Opens bookList's file as chapter number chapter (1-based) at its begin. An empty path shows
     * an empty page; a missing file throws.
     */
    public void openChapter(Activity activity, BookList bookList, int chapter) throws IOException {
        this.activity = activity;
        open(bookList, chapter);
        if (content != null) {
            setPage(charAt(bookList.getBegin()));
        }
        redraw();
    }

    private void open(BookList bookList, int chapter) throws IOException {
        pendingChapter = 0;
        currentBookList = bookList;
        book = bookList;
        bookpath = bookList.getBookpath();
        bookname = bookList.getBookname();
        bookrackName = bookList.getName();
        chapterListIndex = chapter;
        localBook = bookList.getBook_no() == 0;
        ReadState.currentChapter = chapter;
        ReadState.url = bookList.getBookSource();
        ReadState.bookSource = bookList.getBookSource();
        ReadState.chapterName = chapterName(bookList, chapter);
        content = null;
        startBefore.clear();
        pageContent = "";
        pageStart = pageEnd = 0;
        if (TextUtils.isEmpty(bookpath)) {
            return;
        }
        File file = new File(bookpath);
        if (!file.isFile()) {
            throw new IOException("no such file: " + bookpath);
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        charset = charsetOf(bookList, file);
        content = new String(bytes, charset);
        bookLength = bytes.length;
        anchorChar = 0;
        anchorByte = 0;
    }

    private static String chapterName(BookList bookList, int chapter) {
        if (!TextUtils.isEmpty(bookList.getBookname())) {
            return ChapterNameFormatter.format(bookList.getBookname());
        }
        List<com.wellenix.bookread.entity.bean.BookChapter.DataBean> chapters = ReadActivity.chapterList;
        if (chapters != null && chapter > 0 && chapter <= chapters.size()) {
            return chapters.get(chapter - 1).getChapter_name();
        }
        return ChapterNameFormatter.getFileNameWithoutExtension(bookList.getBookpath());
    }

    /**
     * The stored charset if it names one (NovelCatalogue keeps a word count there), else the one
     * juniversalchardet finds, else the byte-order mark's (UTF-8 without one). A found charset is
     * kept in the BookList.
     */
    private static Charset charsetOf(BookList bookList, File file) {
        try {
            if (!TextUtils.isEmpty(bookList.getCharset())) {
                return Charset.forName(bookList.getCharset());
            }
        } catch (RuntimeException ignored) {
        }
        String name;
        try {
            name = FileUtils.detectCharset(file.getPath());
        } catch (IOException e) {
            name = null;
        }
        if (TextUtils.isEmpty(name)) {
            name = FileUtils.getFileEncoding(file);
        }
        try {
            Charset found = Charset.forName(name);
            bookList.setCharset(found.name());
            return found;
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    // ---- layout -------------------------------------------------------------------------------

    private void setSizes(int fontSizeSp, int lineSpacingRate, int paragraphSpacingRate) {
        fontSize = (int) (fontSizeSp * scaledDensity);
        textPaint.setTextSize(fontSize);
        lineSpacing = fontSize * lineSpacingRate / 10;
        paragraphSpacing = fontSize * paragraphSpacingRate / 10;
    }

    private int pageWidth() {
        return pageWidget != null ? pageWidget.getPageWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    private int pageHeight() {
        return pageWidget != null ? pageWidget.getPageHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }

    private float visibleWidth() {
        return pageWidth() - 2 * marginWidth;
    }

    private float visibleHeight() {
        return pageHeight() - 2 * marginHeight;
    }

    /**
     * The lines of the page starting at char start, each {from, to}; layoutEnd becomes the char
     * where the next page starts. Blank lines are skipped; a paragraph's end adds its spacing.
     */
    private List<int[]> pageLines(int start) {
        List<int[]> lines = new ArrayList<>();
        int lineHeight = fontSize + lineSpacing;
        float height = visibleHeight();
        float y = 0;
        int p = start;
        int len = content.length();
        while (p < len) {
            int paragraphEnd = content.indexOf('\n', p);
            if (paragraphEnd < 0) {
                paragraphEnd = len;
            }
            int textEnd = trimEnd(p, paragraphEnd);
            while (p < textEnd) {
                if (y + lineHeight > height && !lines.isEmpty()) {
                    layoutEnd = p;
                    return lines;
                }
                int n = fit(p, textEnd);
                lines.add(new int[]{p, p + n});
                y += lineHeight;
                p += n;
                if (p == textEnd) {
                    y += paragraphSpacing;
                }
            }
            p = paragraphEnd + 1;
        }
        layoutEnd = len;
        return lines;
    }

    /** How many chars from p (at least one) fit on a line; no line holds more than 512. */
    private int fit(int p, int textEnd) {
        String text = content.substring(p, Math.min(textEnd, p + 512));
        return Math.max(1, Math.min(text.length(), textPaint.breakText(text, true, visibleWidth(), null)));
    }

    private int trimEnd(int from, int to) {
        while (to > from && Character.isWhitespace(content.charAt(to - 1))) {
            to--;
        }
        return to;
    }

    /** Where the page ending at char end starts: the earliest line start whose page reaches end. */
    private int pageBefore(int end) {
        List<Integer> starts = new ArrayList<>();
        int lineHeight = fontSize + lineSpacing;
        float y = 0;
        int q = end;
        while (q > 0 && y <= visibleHeight() + lineHeight) {
            int paragraphEnd = content.charAt(q - 1) == '\n' ? q - 1 : q;
            int paragraphStart = Math.max(content.lastIndexOf('\n', paragraphEnd - 1) + 1, paragraphEnd - 4000);
            int textEnd = trimEnd(paragraphStart, paragraphEnd);
            List<Integer> lineStarts = new ArrayList<>();
            for (int p = paragraphStart; p < textEnd; ) {
                lineStarts.add(p);
                p += fit(p, textEnd);
            }
            for (int i = lineStarts.size() - 1; i >= 0; i--) {
                starts.add(0, lineStarts.get(i));
                y += lineHeight;
            }
            if (!lineStarts.isEmpty()) {
                y += paragraphSpacing;
            }
            q = paragraphStart;
        }
        if (starts.isEmpty()) {
            return 0;
        }
        int lo = 0;
        int hi = starts.size() - 1;
        while (lo < hi) {
            int mid = (lo + hi) / 2;
            pageLines(starts.get(mid));
            if (layoutEnd >= end) {
                hi = mid;
            } else {
                lo = mid + 1;
            }
        }
        return starts.get(lo);
    }

    /** Whether only white space is left from char p on. */
    private boolean atEnd(int p) {
        while (p < content.length() && Character.isWhitespace(content.charAt(p))) {
            p++;
        }
        return p >= content.length();
    }

    private boolean atStart(int p) {
        while (p > 0 && Character.isWhitespace(content.charAt(p - 1))) {
            p--;
        }
        return p <= 0;
    }

    /** Shows the page starting at char start and updates the offsets the app reads. */
    private void setPage(int start) {
        lastContent = pageContent;
        pageStart = Math.max(0, Math.min(start, content.length()));
        pageLines(pageStart);
        pageEnd = layoutEnd;
        pageContent = content.substring(pageStart, pageEnd);
        pageStartOffset = byteOf(pageStart);
        pageEndOffset = byteOf(pageEnd);
        begin = pageStartOffset;
        end = pageEndOffset;
        byteOf(pageStart);
        if (currentBookList != null) {
            currentBookList.begin = begin;
            currentBookList.chapter_list = chapterListIndex;
        }
    }

    // ---- byte offsets --------------------------------------------------------------------------

    private long bytes(int from, int to) {
        return content.substring(from, to).getBytes(charset).length;
    }

    /** The byte offset of char ch, counted from the last offset asked for. */
    private long byteOf(int ch) {
        if (ch >= anchorChar) {
            anchorByte += bytes(anchorChar, ch);
        } else {
            anchorByte -= bytes(ch, anchorChar);
        }
        anchorChar = ch;
        return anchorByte;
    }

    /** The char at byte offset offset (or the first char after it). */
    private int charAt(long offset) {
        int ch = 0;
        long counted = 0;
        int len = content.length();
        while (ch < len) {
            int chunkEnd = Math.min(len, ch + 4096);
            if (chunkEnd < len && Character.isHighSurrogate(content.charAt(chunkEnd - 1))) {
                chunkEnd--;
            }
            long n = bytes(ch, chunkEnd);
            if (counted + n > offset) {
                break;
            }
            counted += n;
            ch = chunkEnd;
        }
        while (ch < len && counted < offset) {
            counted += bytes(ch, ch + 1);
            ch++;
        }
        anchorChar = ch;
        anchorByte = counted;
        return ch;
    }

    // ---- drawing -------------------------------------------------------------------------------

    private void updateColors() {
        if (nightMode) {
            backgroundColor = Color.rgb(0x1C, 0x1C, 0x1C);
            textPaint.setColor(Color.rgb(0x8C, 0x8C, 0x8C));
        } else {
            int[] backgrounds = {R.color.read_bg_default, R.color.read_bg_1, R.color.read_bg_2, R.color.read_bg_3, R.color.read_bg_4};
            int index = FontManager.getInstance() != null ? FontManager.getInstance().getBackground() : 0;
            backgroundColor = context.getResources().getColor(backgrounds[Math.max(0, Math.min(4, index))]);
            textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        }
        infoPaint.setColor(textPaint.getColor());
        infoPaint.setAlpha(160);
    }

    private void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        if (content == null) {
            return;
        }
        float y = marginHeight;
        int[] previous = null;
        for (int[] line : pageLines(pageStart)) {
            if (previous != null && content.lastIndexOf('\n', line[0] - 1) >= previous[1]) {
                y += paragraphSpacing;
            }
            canvas.drawText(content.substring(line[0], line[1]), marginWidth, y + fontSize, textPaint);
            y += fontSize + lineSpacing;
            previous = line;
        }
        int height = pageHeight();
        float infoSize = infoPaint.getTextSize();
        String title = localBook ? bookname : ReadState.chapterName;
        canvas.drawText(title == null ? "" : title, marginWidth, (marginHeight + infoSize) / 2, infoPaint);
        float footerY = height - (marginHeight - infoSize) / 2 - infoPaint.descent();
        // battery: an outline filled as far as the level
        float batteryWidth = 22 * density;
        float top = footerY - infoSize * 0.8f;
        infoPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(marginWidth, top, marginWidth + batteryWidth, footerY, infoPaint);
        infoPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(marginWidth + 2, top + 2, marginWidth + 2 + (batteryWidth - 4) * battery / 100f, footerY - 2, infoPaint);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, marginWidth + batteryWidth + 8 * density, footerY, infoPaint);
        String progress = new DecimalFormat("#0.0").format(content.isEmpty() ? 100 : pageEnd * 100f / content.length()) + "%";
        canvas.drawText(progress, pageWidth() - marginWidth - infoPaint.measureText(progress), footerY, infoPaint);
    }

    /** Draws the page shown into the widget, ending any turn on the way. */
    private void redraw() {
        if (pageWidget != null) {
            pageWidget.abortAnimation();
            drawPage(pageWidget.getCurPage());
            pageWidget.postInvalidate();
        }
    }

    // ---- turning -------------------------------------------------------------------------------

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /** Turns back a page, into the previous chapter at the first page. */
    public void prePage() {
        firstPage = !turn(false);
    }

    /** Turns on a page, into the next chapter at the last page; past the book's end calls onReload. */
    public void nextPage(PageWidget widget) {
        pageWidget = widget;
        lastPage = !turn(true);
    }

    /** Draws the page leaving into getCurPage() and the page turned to into getNextPage(). */
    private boolean turn(boolean next) {
        if (content == null || pageWidget == null) {
            return false;
        }
        boolean inChapter = next ? !atEnd(pageEnd) : !atStart(pageStart);
        if (!inChapter && (localBook || !hasChapter(chapterListIndex + (next ? 1 : -1)))) {
            if (next && (localBook || chapterCount() > 0) && reloadListener != null) {
                reloadListener.onReload();
            }
            return false;
        }
        drawPage(pageWidget.getCurPage());
        undoBookList = currentBookList;
        undoChapter = chapterListIndex;
        undoStart = pageStart;
        if (inChapter) {
            if (next) {
                startBefore.put(pageEnd, pageStart);
            }
            Integer known = startBefore.get(pageStart);
            setPage(next ? pageEnd : known != null ? known : pageBefore(pageStart));
        } else if (!openNeighbour(chapterListIndex + (next ? 1 : -1), !next)) {
            undoStart = -1;
            return false;
        }
        drawPage(pageWidget.getNextPage());
        return true;
    }

    /** Undoes the last turn (the finger went back). */
    public void cancelPage() {
        if (undoStart < 0) {
            return;
        }
        if (undoBookList != currentBookList) {
            try {
                open(undoBookList, undoChapter);
                ReadActivity.currentChapterIndex = undoChapter;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        setPage(undoStart);
        undoStart = -1;
    }

    private int chapterCount() {
        return Math.max(chapterCount, ReadActivity.chapterList == null ? 0 : ReadActivity.chapterList.size());
    }

    private boolean hasChapter(int chapter) {
        return chapter >= 1 && chapter <= chapterCount();
    }

    /**
     * Opens chapter target from ReadActivity.bookListByIndex, at its last page if atEnd, and has
     * the chapters beyond it loaded. A chapter not there yet is asked for and opened when it
     * comes (pendingChapter); false then.
     */
    private boolean openNeighbour(int target, boolean atEnd) {
        boolean forward = target > chapterListIndex;
        BookList next = ReadActivity.bookListByIndex.get(target);
        if (next == null || TextUtils.isEmpty(next.getBookpath())) {
            pendingChapter = target;
            pendingAtEnd = atEnd;
            ReadActivity.loadChapter(forward ? target - 1 : target + 1, forward, true, chapterLoader);
            next = ReadActivity.bookListByIndex.get(target);
            if (next == null || TextUtils.isEmpty(next.getBookpath())) {
                return false;
            }
        } else {
            ReadActivity.loadChapter(target, forward, true, chapterLoader);
        }
        try {
            open(next, target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        ReadActivity.currentChapterIndex = target;
        setPage(atEnd ? pageBefore(content.length()) : 0);
        if (chapterNameView != null) {
            chapterNameView.setText(ReadState.chapterName);
        }
        return true;
    }

    /** Told when a chapter asked for in openNeighbour arrives (or fails). */
    private final ContentListener chapterLoader = new ContentListener() {
        @Override
        public void onContent(String word) {
            onDone();
        }

        @Override
        public void onDone() {
            // The presenter stores the chapter just after this call returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int target = pendingChapter;
                    BookList next = ReadActivity.bookListByIndex.get(target);
                    if (target > 0 && content != null && next != null && !TextUtils.isEmpty(next.getBookpath())) {
                        openNeighbour(target, pendingAtEnd);
                        redraw();
                    }
                }
            });
        }
    };

    /** The previous chapter's first page (menu button). */
    public void turnToPrevChapter(Activity activity, TextView chapterNameView) {
        turnToChapter(activity, chapterNameView, chapterListIndex - 1);
    }

    /** The next chapter's first page (menu button). */
    public void turnToNextChapter(Activity activity, TextView chapterNameView) {
        turnToChapter(activity, chapterNameView, chapterListIndex + 1);
    }

    private void turnToChapter(Activity activity, TextView chapterNameView, int target) {
        this.activity = activity;
        this.chapterNameView = chapterNameView;
        if (content == null || localBook || !hasChapter(target)) {
            Toast.makeText(activity, target < 1 ? "已经是第一章了" : "已经是最后一章了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (openNeighbour(target, false)) {
            redraw();
        }
    }

    /** Shows the page at byte offset position of the open book (catalogue and bookmarks). */
    public void jumpToPosition(long position) {
        if (content != null) {
            setPage(charAt(position));
            redraw();
        }
    }

    // ---- settings ------------------------------------------------------------------------------

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        updateColors();
        redraw();
    }

    public void updateBattery(int level) {
        battery = level;
        redraw();
    }

    public void updateTime() {
        redraw();
    }

    public void setFontSize(int fontSizeSp) {
        FontManager settings = FontManager.getInstance();
        setSizes(fontSizeSp, settings.getLineSpacing(), settings.getParagraphSpacing());
        relayout();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        relayout();
    }

    public void setLineSpacing(int rate) {
        lineSpacing = fontSize * rate / 10;
        relayout();
    }

    public void setParagraphSpacing(int rate) {
        paragraphSpacing = fontSize * rate / 10;
        relayout();
    }

    private void relayout() {
        startBefore.clear();
        if (content != null) {
            setPage(pageStart);
        }
        redraw();
    }

    // ---- what the rest of the app reads --------------------------------------------------------

    /** The open text, or null when nothing is open. */
    public Object getBookContent() {
        return content;
    }

    /** A bookmark for the page shown (not yet saved), or null when nothing is open. */
    public BookMarks getBookmark() {
        if (content == null) {
            return null;
        }
        BookMarks mark = new BookMarks();
        mark.bookpath = bookpath;
        String text = pageContent.trim();
        mark.text = text.length() > 30 ? text.substring(0, 30) : text;
        mark.begin = (int) begin;
        mark.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        return mark;
    }

    public long getBookLength() {
        return bookLength;
    }

    /** The chapter headings of the open file, with their byte offsets. */
    public List<BookCatalogue> getDirectoryList() {
        if (content == null) {
            return new ArrayList<>();
        }
        if (directory == null || !TextUtils.equals(directoryPath, bookpath)) {
            directory = new ArrayList<>();
            directoryPath = bookpath;
            Matcher matcher = HEADING.matcher(content);
            while (matcher.find()) {
                BookCatalogue catalogue = new BookCatalogue();
                catalogue.setBookpath(bookpath);
                catalogue.setBookCatalogue(matcher.group(1).trim());
                catalogue.setBookCatalogueStartPos(byteOf(matcher.start(1)));
                directory.add(catalogue);
            }
            byteOf(pageStart);
        }
        return directory;
    }

    /** The index in getDirectoryList() of the chapter the page shown is in (0 before the first). */
    public int getCurrentChapter() {
        List<BookCatalogue> list = getDirectoryList();
        int current = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBookCatalogueStartPos() <= begin) {
                current = i;
            }
        }
        return current;
    }

    public void release() {
        pageWidget = null;
        activity = null;
        chapterNameView = null;
        reloadListener = null;
        content = null;
        pendingChapter = 0;
        undoStart = -1;
        handler.removeCallbacksAndMessages(null);
    }
}
