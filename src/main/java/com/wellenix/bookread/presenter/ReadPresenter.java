/*
 * Loads chapter text for the reader screen from a local cache table or the network, opens it in
 * the page factory, preloads the chapters after it, caches batches on demand, saves reading
 * progress and switches fullscreen and the menu bars. Most shared state lives in static fields of
 * ReadActivity, ReadState and PageFactory, which these methods read and overwrite, so callers see
 * results there as well as through their listeners. The ReadActivity fields include chapterList,
 * bookListByIndex keyed by 1-based chapter, currentChapterIndex and currentBook. Each fetched
 * chapter becomes a BookList whose bookpath names a file written by FileUtils.saveTextToFile.
 * loadChapterList fills chapterList and starts preloading; loadChapter, reloadCurrentChapter,
 * offerResume and seekToChapter each take one chapter and may then start the chain
 * preloadChapters, continuePreload, finishPreload, which fetches at most three further chapters.
 * saveReadProgress writes the position back to LitePal and the bookrack tables.
 */
package com.wellenix.bookread.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.db.SqlBookrack;
import com.wellenix.bookread.dialog.PageModeDialog;
import com.wellenix.bookread.dialog.SettingDialog;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookChapterContent;
import com.wellenix.bookread.presenter.callback.ContentListener;
import com.wellenix.bookread.presenter.callback.DownloadListener;
import com.wellenix.bookread.presenter.callback.PagedCallback;
import com.wellenix.bookread.presenter.callback.ReadMenuView;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.callback.ShowHideListener;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.CacheDialog;
import com.wellenix.bookread.utils.ChapterNameFormatter;
import com.wellenix.bookread.utils.FileUtils;
import com.wellenix.bookread.utils.PageFactory;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class ReadPresenter implements ReadMenuView {
    /**
     * Used for preferences, animations, window flags and as the context for
     * pageFactory.openChapter.
     */
    private Activity activity;
    /**
     * Used by saveReadProgress for the per-book cache row and the bookrack update, and by
     * offerResume for its query; the other methods use the database passed to them instead.
     */
    private BookCacheDatabase bookStore;
    private SettingDialog settingDialog;
    /**
     * Besides the page-mode setting, this dialog also hosts the resume prompt built in
     * offerResume.
     */
    private PageModeDialog pageModeDialog;
    private PageFactory pageFactory;
    private BookList bookInfo;
    /**
     * Handed to the preload chain by loadChapterList, loadChapter, reloadCurrentChapter and
     * seekToChapter, so setReadListener must run before them, because the preload callbacks call
     * methods on it.
     */
    private ContentListener readListener;
    /**
     * Static copy of the listener given to the latest preloadChapters call; its network callbacks
     * read it when they fire, so a later call redirects the notifications of an earlier request
     * still in flight.
     */
    private static ContentListener sharedListener;
    /** 1-based chapter the preload chain (preloadChapters, continuePreload, finishPreload) is at. */
    private static int preloadIndex;
    /**
     * Only stores references; nothing is loaded until a method is called.
     */
    public ReadPresenter(Activity activity, BookCacheDatabase bookStore, SettingDialog settingDialog, PageModeDialog pageModeDialog, PageFactory pageFactory, BookList bookInfo) {
        this.activity = activity;
        this.bookStore = bookStore;
        this.settingDialog = settingDialog;
        this.pageModeDialog = pageModeDialog;
        this.pageFactory = pageFactory;
        this.bookInfo = bookInfo;
    }

    /**
     * Each dialog is hidden only if it is showing, so calling this with both closed does nothing.
     */
    public void hideDialogs() {
        // 隐藏设置对话框
        if (settingDialog.isShowing()) {
            settingDialog.hide();
        }

        // 隐藏页面模式对话框
        if (pageModeDialog.isShowing()) {
            pageModeDialog.hide();
        }
    }

    /**
     * Starts a new thread that requests up to count chapters, writes each arriving chapter to a
     * text file and inserts it into database; the method returns at once and completion is
     * signalled only by a toast.
     */
    public void cacheChapters(int count, BookCacheDatabase database) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 从当前阅读界面获取当前章节索引
                    int currentChapterIndex = ReadActivity.currentChapterIndex;

                    // 尝试从偏好设置中获取保存的章节索引
                    String savedIndex = PreferenceUtils.getPreference(activity, "chapter" + ReadState.bookName);
                    // The larger of the on-screen index and the saved index wins, so a second
                    // batch continues after the first. The saved value is kept under "chapter"
                    // plus ReadState.bookName, which the chapter list reads too. The value written
                    // is the start plus count, stored before any chapter arrives: starting at 10
                    // with 50 stores 60.
                    if (!TextUtils.isEmpty(savedIndex) && Integer.parseInt(savedIndex) > ReadActivity.currentChapterIndex) {
                        currentChapterIndex = Integer.parseInt(savedIndex);
                    }

                    // 更新 ReadState 中的章节列表
                    ReadState.chapters = ReadActivity.chapterList;

                    // 更新偏好中的章节索引以反映正在缓存的章节
                    PreferenceUtils.putPreference(activity, "chapter" + ReadState.bookName, currentChapterIndex + count + "");

                    // 遍历要缓存的章节
                    for (int i = 0; i < count; i++) {
                        // With 120 chapters, a start of 100 and a count of 50, indices 100 to 119
                        // are requested and the loop breaks at i = 20.
                        int index = currentChapterIndex + i;

                        // 如果计划的索引超出章节列表末尾，则停止
                        if (ReadState.chapters.size() <= index) {
                            break;
                        }

                        // 为章节内容加载器创建一个响应回调
                        int pos = i;
                        // One request per chapter, all issued from this loop without waiting for
                        // any earlier request to answer.
                        NetworkManager.getInstance().loadChapterContentPaged(
                                bookInfo.getBook_no(),
                                ReadState.chapters.size() > 0 ? ReadState.chapters.get(currentChapterIndex + pos).getChapter_index() : currentChapterIndex + pos,
                                currentChapterIndex + pos,
                                0,
                                new PagedCallback<BookChapterContent>() {
                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onPage(BookChapterContent bookChapterContent, int position) {
                                        // 创建用于存储数据的新 BookList 实例
                                        BookList bookList = new BookList();

                                        // 填充 BookList 实例的详细信息
                                        bookList.setBookname(bookChapterContent.getData().getChapter_name());
                                        bookList.setBook_no(bookInfo.getBook_no());
                                        bookList.setId(bookChapterContent.getData().getChapter_index());
                                        bookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                                        bookList.setImagepath(bookInfo.getImagepath());
                                        bookList.setName(bookInfo.getName());
                                        bookList.setChapter_number(ReadState.chapters.size());
                                        // chapter_list takes the position the callback reports,
                                        // not the loop index.
                                        bookList.setChapter_list(position);
                                        bookList.setChapter_index(bookChapterContent.getData().getChapter_index());
                                        // Only the path of the written file is kept in the
                                        // BookList; the text itself goes to disk.
                                        bookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(), bookChapterContent.getData().getChapter_name()));
                                        bookList.setAuthor(bookInfo.getAuthor());

                                        // 如果章节列表不为空，则将其插入缓存数据库
                                        if (ReadState.chapters.size() > 0) {
                                            // The current time in milliseconds, as a string, is
                                            // stored with each row.
                                            database.insertBookrack(bookList, System.currentTimeMillis() + "");
                                        }

                                        // 判断是否为最后一章，完成时显示通知
                                        if (pos == count - 1) {
                                            ToastUtil.showToast("\u7f13\u5b58\u5b8c\u6210!");
                                        }
                                    }


                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }
                        );

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Hides the status bar through the window flag and the navigation bar through the decor view
     * flags.
     */
    @Override
    public void enterFullscreen(Activity activity) {
        // Enter fullscreen to hide the status bar
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hide the navigation bar in sticky immersive mode
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * The title comes from ReadState.chapterName, which seekToChapter updates when it loads a
     * chapter.
     */
    @Override
    public void leaveFullscreen(Activity activity, TextView textViewTitle) {
        // 设置因章节切换而更新的新标题
        textViewTitle.setText(ReadState.chapterName);

        // 清除 FULLSCREEN 标志以确保状态栏重新出现
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 隐藏导航栏并保持沉浸模式，内容布局延伸到状态栏下
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * One Animation instance is shared by every view that was visible; all three views are then
     * set GONE whatever their earlier state, and fullscreen is restored.
     */
    @Override
    public void hideMenuBars(RelativeLayout bottomCenter, AppBarLayout barLayout, RelativeLayout bottomMenu) {
        // 加载退出动画
        AnimationUtils.loadAnimation(activity, R.anim.dialog_exit);

        // 检查底部中心布局的可见性，如果可见，则应用动画
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_top_exit);
        if (bottomCenter.getVisibility() == View.VISIBLE) {
            bottomCenter.startAnimation(anim);
        }

        // 检查应用程序栏布局的可见性，如果可见，则应用动画
        if (barLayout.getVisibility() == View.VISIBLE) {
            barLayout.startAnimation(anim);
        }

        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.startAnimation(anim);
        }

        // 将所有视图设置为不可见
        bottomCenter.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        barLayout.setVisibility(View.GONE);

        // 重新进入全屏模式
        enterFullscreen(activity);
    }

    /**
     * Shows the title bar and bottom centre and leaves the bottom menu as it is.
     * leaveFullscreen runs first so the status bar is back before the bars slide in.
     */
    @Override
    public void showMenuBars(RelativeLayout bottomCenter, AppBarLayout barLayout, TextView textViewTitle) {
        // 调用方法将标题绑定到活动
        leaveFullscreen(activity, textViewTitle);

        // 加载一次滑入动画
        AnimationUtils.loadAnimation(activity, R.anim.dialog_enter);

        final Animation enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.dialog_top_enter);
        bottomCenter.startAnimation(enterAnimation);
        barLayout.startAnimation(enterAnimation);
        bottomCenter.startAnimation(enterAnimation);
        barLayout.startAnimation(enterAnimation);

        // 将所有视图设置为可见
        bottomCenter.setVisibility(View.VISIBLE);
        barLayout.setVisibility(View.VISIBLE);
    }

    public void setReadListener(ContentListener readListener) {
        this.readListener = readListener;
    }

    /**
     * Records the widget's top edge on screen as the reference Y used by the reader.
     */
    public void saveTouchLocation(PageWidget pageWidget) {
        // 获取 PageWidget 在窗口坐标中的位置
        int[] locationInWindow = new int[2];
        pageWidget.getLocationInWindow(locationInWindow);

        // 获取 PageWidget 在屏幕上的位置
        int[] locationOnScreen = new int[2];
        pageWidget.getLocationOnScreen(locationOnScreen);

        // 如果位置有效，保存 PageWidget 的屏幕位置
        if (locationOnScreen[1] > 0) {
            // 在应用程序的首选项中存储 Y 位置
            PreferenceUtils.putPreference(activity, "location", locationOnScreen[1] + "");
            ReadState.touchY = locationOnScreen[1];
        }
    }

    public void showCacheOptions(BookCacheDatabase bookStore) {
        // 创建并显示选择缓存章节数量的对话框
        CacheDialog cacheDialog = new CacheDialog(activity);
        cacheDialog.setListener(new CacheDialog.CacheDialogListener() {
            @Override
            public void onFirstOption() {
                // 缓存 50 个章节
                cacheChapters(50, bookStore);
                cacheDialog.dismiss();
            }

            @Override
            public void onSecondOption() {
                // 缓存 100 个章节
                cacheChapters(100, bookStore);
                cacheDialog.dismiss();
            }
        });
        // 显示对话框
        cacheDialog.show();
    }

    /**
     * Saves where the reader stands: refreshes the per-book cache row, writes every chapter held
     * in bookListByIndex to database, updates the LitePal rows named after the book with the page
     * factory's position, and stamps the bookrack entry with the current time.
     */
    public void saveReadProgress(BookCacheDatabase database, int position, Map<Integer, BookList> bookListByIndex, List<BookChapter.DataBean> chapterList) {
        if (bookInfo != null) {
            // Deleting before inserting keeps a single cache row for this book_no.
            bookStore.deleteBookCache(bookInfo.getBook_no() + ""); // 删除缓存的书籍信息
            // The chapter shown, at the page shown (exitReader zeroes position before this runs).
            bookStore.insertBookCache(PageFactory.currentBookList != null ? PageFactory.currentBookList : bookInfo, System.currentTimeMillis() + "");
        }
        // Umeng session tracking; it runs whether or not bookInfo is set.
        MobclickAgent.onPause(activity); // 暂停在 Umeng 中记录活动

        // Everything up to the bookrack update runs only when LitePal holds at least one BookList
        // row under ReadState.bookName.
        List<BookList> bookLists = LitePal.where("Name = ?", ReadState.bookName).find(BookList.class);
        if (bookLists.size() > 0) {
            // Each chapter held in memory is written with the current time.
            for (Integer key : bookListByIndex.keySet()) {
                BookList newBookList = bookListByIndex.get(key);
                database.insertBookrack(newBookList, System.currentTimeMillis() + "");
            }

            // The position can only be written while the page factory has content open and
            // PageFactory.book is set.
            if (pageFactory.getBookContent() != null && PageFactory.book != null) {
                // The position passed in is stored in ReadState.chapterIndex before the row values
                // are built.
                ReadState.chapterIndex = position;
                ContentValues values = new ContentValues();
                values.put("bookpath", PageFactory.bookpath);
                values.put("begin", PageFactory.begin);
                values.put("end", PageFactory.end);
                values.put("bookname", PageFactory.bookname);
                values.put("book_no", PageFactory.book.book_no);

                if (chapterList.size() > 0) {
                    // chapterListIndex is 1-based and clamped to the list size: 12 with 10
                    // chapters reads get(9), and 0 or less reads get(0).
                    BookChapter.DataBean bookChapter = PageFactory.chapterListIndex > 0
                            ? chapterList.get((PageFactory.chapterListIndex > chapterList.size()
                            ? chapterList.size() : PageFactory.chapterListIndex) - 1)
                            : chapterList.get(0);
                    values.put("chapter_index", bookChapter.getChapter_index());
                }
                values.put("chapter_number", chapterList.size());
                values.put("chapter_list", PageFactory.chapterListIndex);

                LitePal.findAll(BookList.class);
                // Every row whose Name equals ReadState.bookName receives the same values.
                LitePal.updateAll(BookList.class, values, "Name = ?", ReadState.bookName);
            }
        }

        // Runs in every case, even when no LitePal row matched, keyed by PageFactory.bookrackName.
        bookStore.updateBookrack(PageFactory.bookrackName, System.currentTimeMillis() + "");
    }

    /**
     * Steps preloadIndex one chapter forward or back from index and makes sure that chapter is
     * available, either from the in-memory map, the local cache or the network. It then hands on
     * to continuePreload, which steps again and hands on to finishPreload: starting from index 4
     * with isInc true, a full chain loads chapters 5 to 7. currentChapterIndex, the chapter shown, is
     * left alone. preloadIndex is 1-based, so chapter n is chapterList.get(n - 1).
     */
    @Override
    public void preloadChapters(BookCacheDatabase database, int index, boolean isInc, boolean autoLoad, ContentListener readListener) {
        // Stored statically so the callbacks below, which fire later, reach the listener of this
        // call.
        sharedListener = readListener;
        // Set before any bounds check, so it changes even when nothing gets loaded.
        ReadActivity.autoLoad = autoLoad;

        if (isInc) {
            preloadIndex = index + 1;
        } else {
            preloadIndex = index - 1;
        }
        // Captured before any callback runs, so the retry in onError starts from the chapter that
        // failed rather than from wherever preloadIndex has moved since.
        int target = preloadIndex;
        List<BookList> cached = null;
        // The bounds check and the cache query both run only when a database is given.
        if (database != null) {
            // The valid range is 1 to chapterList.size(); out of range the step is undone and
            // nothing loads. continuePreload and finishPreload test with >=, so they stop one
            // chapter earlier: with 10 chapters this method accepts 10, they accept at most 9.
            if (preloadIndex <= 0 || preloadIndex > ReadActivity.chapterList.size()) {
                if (isInc) {
                    preloadIndex = preloadIndex - 1;
                } else {
                    preloadIndex = preloadIndex + 1;
                }
                return;
            }

            // The cache is searched by the chapter_index of chapter preloadIndex, which sits at
            // list position preloadIndex - 1.
            cached = SqlBookrack.getSqlBookrack().queryBookrack(database, ReadState.bookName,
                    ReadActivity.chapterList.get(preloadIndex - 1).getChapter_index() + "");
        }

        // The network is used only when neither bookListByIndex nor the cache holds this chapter.
        if (ReadActivity.bookListByIndex.get(preloadIndex) == null && cached != null && cached.size() == 0) {
            // 没有本地数据，通过请求网络加载当前章节
            NetworkManager.getInstance().loadChapterContentPaged(bookInfo.getBook_no(), ReadActivity.chapterList.get(preloadIndex - 1).getChapter_index(),
                    preloadIndex, 0, new PagedCallback<BookChapterContent>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 在出错时重新加载小说章节
                            // As in continuePreload, the next link steps onto the failed chapter
                            // again.
                            preloadIndex = isInc ? target - 1 : target + 1;
                            continuePreload(database, isInc);

                            // The listener hears of the error only after the retry through
                            // continuePreload has been started.
                            sharedListener.onContent(e.getMessage());
                            Log.e("Throwable", "onError: " + e.getMessage() + "");
                        }

                        @Override
                        public void onPage(BookChapterContent bookChapterContent, int position) {
                            // onDone is reported as soon as the page arrives, before the BookList
                            // is built or stored.
                            sharedListener.onDone();
                            // 从网络加载数据后获取章节内容
                            BookList newBookList = new BookList();

                            newBookList.setBookname(bookChapterContent.getData().getChapter_name());
                            newBookList.setBook_no(bookInfo.getBook_no());
                            newBookList.setId(bookChapterContent.getData().getChapter_index());
                            newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                            newBookList.setImagepath(bookInfo.getImagepath());
                            newBookList.setChapter_list(position);
                            newBookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(),
                                    bookChapterContent.getData().getChapter_name()));
                            newBookList.setChapter_index(bookChapterContent.getData().getChapter_index());
                            newBookList.setName(bookInfo.getName());
                            newBookList.setChapter_number(ReadActivity.chapterList.size());
                            newBookList.setAuthor(bookInfo.getAuthor());

                            // Keyed under the position the callback reports; a chapter already in
                            // the map under that key is replaced.
                            ReadActivity.bookListByIndex.put(position, newBookList);
                            continuePreload(database, isInc);
                        }

                    });
            return;
        }
        // 使用本地数据加载章节
        if (cached.size() > 0) {
            ReadActivity.bookListByIndex.put(preloadIndex, cached.get(0));
        }
        continuePreload(database, isInc);
    }

    @Override
    public void loadChapterList(BookCacheDatabase database, SeekBar seekBar, BookList bookInfo) {
        // A book_no of 0 means no request is made and chapterList stays as it is.
        if (bookInfo.getBook_no() == 0) return; // a local TXT book has no chapter list on the server
        // Asks for the whole chapter catalogue in ascending order.
        NetworkManager.getInstance().loadChapters(bookInfo.getBook_no(), "asc", 0, 0, new ResponseCallback<BookChapter>() {
            @Override
            public void onSuccess(BookChapter bookChapter) {
                if (bookChapter.getData() == null) return; // no chapters: the list shown stays
                // 清除当前章节列表并添加新识别的章节
                ReadActivity.chapterList.clear();
                ReadActivity.chapterList.addAll(bookChapter.getData());

                // 更新页面工厂以使用章节总数
                pageFactory.setChapterCount(bookChapter.getData().size());
                // Preloading runs only once the list is filled, since preloadChapters checks its
                // bounds against chapterList.
                preloadChapters(database, ReadActivity.currentChapterIndex, true, true, readListener);

                // 根据当前进度更新寻道栏
                if (ReadActivity.chapterList.size() > 0) {
                    // The float division keeps the fraction: chapter 30 of 120 gives (30 / 120) *
                    // 100 = 25, where int division would give 0.
                    int percent = (int) ((((float) ReadActivity.currentChapterIndex / ReadActivity.chapterList.size()) * 100));
                    seekBar.setProgress(percent);
                }

                // 删除并重新保存该书的章节到数据库
                if (bookChapter.getData() != null) {
                    // From here chapterList is the response's own list, not the one cleared and
                    // refilled above.
                    ReadActivity.chapterList = bookChapter.getData();
                    try {
                        // 从数据库中删除该书已保存的章节
                        LitePal.deleteAll(BookChapter.DataBean.class, "chapter_content = ?", bookInfo.getBook_no() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A copy: the reader clears chapterList (this list) when it closes.
                    List<BookChapter.DataBean> rows = new ArrayList<>(bookChapter.getData());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 将每个章节加入数据库缓存
                            for (int i = 0; i < rows.size(); i++) {
                                // The book number goes into chapter_content so the delete above
                                // can match these rows on the next load.
                                rows.get(i).setChapter_content(bookInfo.getBook_no() + "");
                            }
                            // One transaction: no catalogue opened meanwhile finds only some rows.
                            LitePal.saveAll(rows);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * position is 0-based into chapterList. On success currentChapterIndex becomes position + 1
     * and the chapter is keyed under that 1-based value. The cache is queried only for a position
     * inside chapterList.
     */
    @Override
    public void loadChapter(BookCacheDatabase database, BookList bookInfo, List<BookChapter.DataBean> chapterList, int position, DownloadListener listener) {
        // Stays null when the cache is not queried, which decides the branch taken below.
        List<BookList> cached = null;

        // 如果启用了章节缓存则查询缓存中的章节内容
        if (database != null && position >= 0 && position < ReadActivity.chapterList.size()) {
            // The lookup uses ReadActivity.chapterList, while the network request below uses the
            // chapterList argument.
            cached = SqlBookrack.getSqlBookrack().queryBookrack(database, ReadState.bookName, ReadActivity.chapterList.get(position).getChapter_index() + "");
        }

        // When the cache was not queried, cached stays null. After the pause only
        // listener.onStart() runs in the else branch and no chapter is opened.
        if (cached == null) {
            try {
                // 未查询缓存时等待一秒
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (cached != null && cached.size() == 0) {
            // 从网络加载
            NetworkManager.getInstance().loadChapterContent(bookInfo.getBook_no(), chapterList.get(position).getChapter_index(), 0, new ResponseCallback<BookChapterContent>() {
                @Override
                public void onSuccess(BookChapterContent bookChapterContent) {
                    BookList newBookList = new BookList();
                    // The chapter name is passed through ChapterNameFormatter before it is stored,
                    // unlike the preload chain, which stores it raw.
                    newBookList.setBookname(ChapterNameFormatter.format(bookChapterContent.getData().getChapter_name()));
                    newBookList.setBook_no(bookInfo.getBook_no());
                    newBookList.setId(bookChapterContent.getData().getChapter_index());
                    newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                    newBookList.setChapter_index(chapterList.get(position).getChapter_index());
                    newBookList.setAuthor(bookInfo.getAuthor());
                    newBookList.setName(bookInfo.Name);
                    // Stored 1-based: position 4 gives chapter_list 5.
                    newBookList.setChapter_list(position + 1);
                    newBookList.setChapter_number(chapterList.size());
                    newBookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(),
                            bookChapterContent.getData().getChapter_name()));

                    // Position 4 makes currentChapterIndex 5, keys the map under 5, and lets
                    // preloading start at 6.
                    ReadActivity.currentChapterIndex = position + 1;
                    ReadActivity.bookListByIndex.put(ReadActivity.currentChapterIndex, newBookList);
                    ReadActivity.currentBook = newBookList;

                    try {
                        // An IOException is only printed; the listener is still told the chapter
                        // loaded.
                        pageFactory.openChapter(activity, newBookList, ReadActivity.currentChapterIndex);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // ID 不为零时预加载下一章
                    if (newBookList.getId() != 0) {
                        preloadChapters(database, ReadActivity.currentChapterIndex, true, true, readListener);
                    }

                    listener.onLoaded(newBookList);
                    // Re-enters fullscreen after the chapter is open, since leaveFullscreen clears
                    // the fullscreen flag while the menu is shown.
                    enterFullscreen(activity);
                }

                @Override
                public void onFailure(Throwable e) {
                    listener.onError(e);
                }

                @Override
                public void onComplete() {
                    // onStart is reported from onComplete, so when it runs depends on the loader,
                    // not on this method.
                    listener.onStart();
                }
            });
        } else {
            // In this branch onStart is reported before the cached chapter is opened.
            listener.onStart();
            // 从书籍架缓存加载
            if (cached != null && cached.size() > 0) {
                ReadActivity.currentChapterIndex = position + 1;
                ReadActivity.bookListByIndex.put(ReadActivity.currentChapterIndex, cached.get(0));
                ReadActivity.currentBook = cached.get(0);
                try {
                    pageFactory.openChapter(activity, cached.get(0), ReadActivity.currentChapterIndex);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // ID 不为零时预加载下一章
                if (cached.get(0).getId() != 0) {
                    preloadChapters(database, ReadActivity.currentChapterIndex, true, true, readListener);
                }

                listener.onLoaded(cached.get(0));
                enterFullscreen(activity);
            }
        }
    }

    @Override
    public void offerResume(BookCacheDatabase database, List<BookList> savedBooks, BookList bookInfo, ContentListener listener) {
        // Saved progress is read from the bookStore field, not from the database argument.
        List<BookList> cachedProgress = SqlBookrack.getSqlBookrack().queryBookCache(bookStore, ReadState.bookName, "" + bookInfo.getBook_no());
        if (cachedProgress != null && cachedProgress.size() > 0) {
            // Saved progress still at chapter 1 or earlier, with the same end offset as the book
            // being opened, leaves nothing to offer.
            if (cachedProgress.get(0).chapter_list <= 1 && bookInfo.getEnd() == cachedProgress.get(0).getEnd()) {
                return;
            }
        }
        if (cachedProgress != null && cachedProgress.size() > 0) {
            // The prompt appears only when the book is being opened from its start, with
            // chapter_list of 1 or less and an end offset of 0.
            if (bookInfo.chapter_list <= 1 && bookInfo.getEnd() == 0) {
                // 设置带按钮点击监听器的显示/隐藏对话框
                pageModeDialog.setContent(cachedProgress.get(0).bookname + "", new ShowHideListener() {
                    @Override
                    public void onShow() {
                        if (pageModeDialog.isShowing()) {
                            pageModeDialog.hide();
                        }
                        pageModeDialog.dismiss();
                        listener.onContent("");
                    }

                    @Override
                    public void onHide() {
                        listener.onDone();
                        pageModeDialog.dismiss();
                        ReadActivity.currentChapterIndex = cachedProgress.get(0).chapter_list;
                        ReadActivity.bookListByIndex.put(ReadActivity.currentChapterIndex, cachedProgress.get(0));
                        try {
                            pageFactory.openChapter(activity, cachedProgress.get(0), ReadActivity.currentChapterIndex);
                            // Recorded before preloadChapters, which moves currentChapterIndex
                            // forward while preloading.
                            ReadState.chapterIndex = ReadActivity.currentChapterIndex;
                            preloadChapters(database, ReadActivity.currentChapterIndex, true, true, listener);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                pageModeDialog.show();

            }
        }
    }

    /**
     * Second link of the preload chain. Same pattern as preloadChapters, but it stops before the
     * last chapter and continues to finishPreload.
     */
    public void continuePreload(BookCacheDatabase database, boolean isInc) {
        // Steps on from where preloadChapters left preloadIndex: after it loads 5, this link takes
        // 6.
        if (isInc) {
            preloadIndex = preloadIndex + 1;
        } else {
            preloadIndex = preloadIndex - 1;
        }
        List<BookList> cached = null;
        if (database != null) {
            // The upper bound uses >=, so with 10 chapters this link never takes chapter 10.
            if (preloadIndex <= 0 || preloadIndex >= ReadActivity.chapterList.size()) {
                if (isInc) {
                    preloadIndex = preloadIndex - 1;
                } else {
                    preloadIndex = preloadIndex + 1;
                }
                return;
            }
            cached = SqlBookrack.getSqlBookrack().queryBookrack(database, ReadState.bookName,
                    ReadActivity.chapterList.get(preloadIndex - 1).getChapter_index() + "");
        }
        // The network is used only when neither the map nor the cache has this chapter.
        if (ReadActivity.bookListByIndex.get(preloadIndex) == null && cached != null && cached.size() == 0) {
            // 没有本地数据，通过请求网络加载当前章节
            NetworkManager.getInstance().loadChapterContentPaged(bookInfo.getBook_no(), ReadActivity.chapterList.get(preloadIndex - 1).getChapter_index(),
                    preloadIndex, 0, new PagedCallback<BookChapterContent>() {
                        @Override
                        public void onComplete() {
                        }

                        // Undoing the step first means finishPreload's own step lands on the same
                        // chapter, so the failed chapter is requested once more: at 6 the error
                        // resets to 5 and finishPreload moves back to 6.
                        @Override
                        public void onError(Throwable e) {
                            // 出错时恢复章节索引，再继续预加载
                            if (!isInc) ++preloadIndex;
                            else --preloadIndex;
                            finishPreload(database, isInc);
                        }

                        @Override
                        public void onPage(BookChapterContent bookChapterContent, int position) {
                            // 从网络加载数据后获取章节内容
                            BookList newBookList = new BookList();

                            newBookList.setBookname(bookChapterContent.getData().getChapter_name());
                            newBookList.setBook_no(bookInfo.getBook_no());
                            newBookList.setId(bookChapterContent.getData().getChapter_index());
                            newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                            newBookList.setImagepath(bookInfo.getImagepath());
                            newBookList.setName(bookInfo.getName());
                            newBookList.setChapter_list(position);
                            newBookList.setChapter_number(ReadActivity.chapterList.size());
                            newBookList.setChapter_index(bookChapterContent.getData().getChapter_index());
                            newBookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(),
                                    bookChapterContent.getData().getChapter_name()));
                            newBookList.setAuthor(bookInfo.getAuthor());

                            // Stored under the reported position before the chain moves on to its
                            // last link.
                            ReadActivity.bookListByIndex.put(position, newBookList);
                            finishPreload(database, isInc);
                        }

                    });
            return;
        }
        // 使用本地数据加载章节
        if (cached.size() > 0) {
            ReadActivity.bookListByIndex.put(preloadIndex, cached.get(0));
        }
        finishPreload(database, isInc);
    }

    /**
     * Last link of the preload chain: steps preloadIndex once more and loads that chapter from the
     * cache or the network, then stops; nothing is chained after it. Starting from 4, this link
     * takes 7.
     */
    public void finishPreload(BookCacheDatabase database, boolean isInc) {
        if (isInc) {
            preloadIndex = preloadIndex + 1;
        } else {
            preloadIndex = preloadIndex - 1;
        }
        List<BookList> cached = null;
        if (database != null) {
            // Out of range, the step is undone and nothing loads, so preloadIndex stays on the
            // last chapter the chain handled.
            if (preloadIndex <= 0 || preloadIndex >= ReadActivity.chapterList.size()) {
                if (isInc) {
                    preloadIndex = preloadIndex - 1;
                } else {
                    preloadIndex = preloadIndex + 1;
                }
                return;
            }
            cached = SqlBookrack.getSqlBookrack().queryBookrack(database, ReadState.bookName,
                    ReadActivity.chapterList.get(preloadIndex - 1).getChapter_index() + "");
        }
        if (ReadActivity.bookListByIndex.get(preloadIndex) == null && cached != null && cached.size() == 0) {
            // 没有本地数据，通过请求网络加载当前章节
            NetworkManager.getInstance().loadChapterContentPaged(bookInfo.getBook_no(), ReadActivity.chapterList.get(preloadIndex - 1).getChapter_index(),
                    preloadIndex, 0, new PagedCallback<BookChapterContent>() {
                        @Override
                        public void onComplete() {
                        }

                        // No retry here: the step is undone, so a failure at 7 leaves preloadIndex
                        // at 6.
                        @Override
                        public void onError(Throwable e) {
                            // 出错时恢复章节索引
                            if (!isInc) ++preloadIndex;
                            else --preloadIndex;
                        }

                        @Override
                        public void onPage(BookChapterContent bookChapterContent, int position) {
                            // 从网络加载数据后获取章节内容
                            BookList newBookList = new BookList();

                            newBookList.setBookname(bookChapterContent.getData().getChapter_name());
                            newBookList.setBook_no(bookInfo.getBook_no());
                            newBookList.setId(bookChapterContent.getData().getChapter_index());
                            newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                            newBookList.setImagepath(bookInfo.getImagepath());
                            newBookList.setName(bookInfo.getName());
                            newBookList.setChapter_number(ReadActivity.chapterList.size());
                            newBookList.setChapter_list(position);
                            newBookList.setChapter_index(bookChapterContent.getData().getChapter_index());
                            newBookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(),
                                    bookChapterContent.getData().getChapter_name()));
                            newBookList.setAuthor(bookInfo.getAuthor());

                            // Stored under the reported position; the chain ends here.
                            ReadActivity.bookListByIndex.put(position, newBookList);
                        }
                    });
            return;
        }
        // 使用本地数据加载章节
        if (cached.size() > 0) {
            // A cached row replaces any map entry for this chapter; the chain ends here.
            ReadActivity.bookListByIndex.put(preloadIndex, cached.get(0));
        }
    }

    @Override
    public void loadChapterAtPosition(boolean advance, DownloadListener listener) {
        // With advance, chapterPosition is pre-incremented before the request, so 7 requests 8 and
        // stays 8 even if the request fails.
        NetworkManager.getInstance().loadChapterContent(bookInfo.getBook_no(), advance ? ++ReadActivity.chapterPosition : ReadActivity.chapterPosition, 0,
                new ResponseCallback<BookChapterContent>() {
                    @Override
                    public void onSuccess(BookChapterContent bookChapterContent) {
                        // 从网络加载数据后获取章节内容
                        BookList newBookList = new BookList();

                        newBookList.setBookname(ChapterNameFormatter.format(bookChapterContent.getData().getChapter_name()));
                        newBookList.setBook_no(bookInfo.getBook_no());
                        newBookList.setId(bookChapterContent.getData().getChapter_index());
                        newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                        newBookList.setImagepath(bookInfo.getImagepath());
                        // Only a chapter with text is saved and shown; empty text goes to
                        // onNotSaved instead.
                        if (!TextUtils.isEmpty(bookChapterContent.getData().getChapter_content())) {
                            newBookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(),
                                    bookChapterContent.getData().getChapter_name()));
                            // chapterPosition is read when the callback runs, so a change made
                            // after the request shows up here.
                            newBookList.setChapter_index(ReadActivity.chapterPosition);
                            newBookList.setChapter_list(ReadActivity.chapterPosition);
                            newBookList.setName(bookInfo.getName());
                            newBookList.setAuthor(bookInfo.getAuthor());

                            // The map is cleared first, so only this chapter remains held; the
                            // preload results are dropped.
                            ReadActivity.bookListByIndex.clear();
                            ReadActivity.currentChapterIndex = ReadActivity.chapterPosition;
                            ReadActivity.bookListByIndex.put(ReadActivity.chapterPosition, newBookList);
                            ReadActivity.currentBook = newBookList;
                            listener.onLoaded(newBookList);
                        } else {
                            // This BookList has no bookpath, chapter index or name set, only the
                            // fields filled above.
                            listener.onNotSaved(newBookList);
                            ToastUtil.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // onStart is reported from onComplete, as in loadChapter.
                        listener.onStart();
                    }
                });
    }

    /**
     * Fetches the chapter at ReadState.chapterIndex again, opens it in the page factory, returns
     * to fullscreen and preloads after it; a failed request does nothing.
     */
    public void reloadCurrentChapter(BookCacheDatabase database) {
        // 从网络加载当前章节
        NetworkManager.getInstance().loadChapterContentPaged(
                bookInfo.getBook_no(),
                ReadActivity.chapterList.get(ReadState.chapterIndex).getChapter_index(),
                ReadActivity.currentChapterIndex,
                0,
                new PagedCallback<BookChapterContent>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPage(BookChapterContent bookChapterContent, int position) {
                        BookList newBookList = new BookList();
                        try {
                        // 使用更新的信息填充 newBookList
                        newBookList.setBookname(bookChapterContent.getData().getChapter_name());
                        newBookList.setBook_no(bookInfo.getBook_no());
                        newBookList.setId(bookChapterContent.getData().getChapter_index());
                        newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                        // The image path, name and author come from ReadActivity.currentBook, not
                        // from bookInfo.
                        newBookList.setImagepath(ReadActivity.currentBook.getImagepath());
                        newBookList.setChapter_list(position);
                        newBookList.setBookpath(FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(),
                                bookChapterContent.getData().getChapter_name()));
                        newBookList.setChapter_index(bookChapterContent.getData().getChapter_index());
                        newBookList.setName(ReadActivity.currentBook.getName());
                        newBookList.setChapter_number(ReadActivity.chapterList.size());
                        newBookList.setAuthor(ReadActivity.currentBook.getAuthor());


                        // currentChapterIndex becomes the position the callback reports.
                        ReadActivity.currentChapterIndex = position;
                        ReadActivity.bookListByIndex.put(ReadActivity.currentChapterIndex, newBookList);
                        ReadActivity.currentBook = newBookList;
                    } catch (Exception e) {
                        // 处理发生的异常
                        e.printStackTrace();
                    }
                        try {
                            pageFactory.openChapter(activity, newBookList, ReadActivity.currentChapterIndex);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        enterFullscreen(activity);
                        // A chapter whose id is 0 is opened but starts no preloading.
                        if (newBookList.getId() != 0) {
                            preloadChapters(database, ReadActivity.currentChapterIndex, true, true, readListener);
                        }


                    }

                    // Failures are dropped: no listener is told and the current chapter stays as
                    // it was.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    @Override
    public void seekToChapter(BookCacheDatabase database, BookList bookInfo, List<BookChapter.DataBean> chapterList, int position, DownloadListener listener) {
        // position is 1-based: chapter 5 is read from chapterList.get(4) and is also passed as the
        // position.
        NetworkManager.getInstance().loadChapterContentPaged(bookInfo.getBook_no(), chapterList.get(position - 1).getChapter_index(), position,
                0, new PagedCallback<BookChapterContent>() {
                    @Override
                    public void onComplete() {
                        // onStart is reported from onComplete, as in loadChapter.
                        listener.onStart();

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onPage(BookChapterContent bookChapterContent, int pageIndex) {
                        // Unlike loadChapter, this method does not open the chapter in the page
                        // factory; it only hands it to the listener.
                        BookList newBookList = new BookList();

                        // 使用更新的信息填充 newBookList
                        newBookList.setBookname(ChapterNameFormatter.format(bookChapterContent.getData().getChapter_name()));
                        newBookList.setBook_no(bookInfo.getBook_no());
                        newBookList.setId(bookChapterContent.getData().getChapter_index());
                        String savedFilePath = FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(), bookChapterContent.getData().getChapter_name());
                        newBookList.setBookpath(savedFilePath);
                        newBookList.setName(bookInfo.Name);
                        newBookList.setAuthor(bookInfo.getAuthor());
                        newBookList.setChapter_list(position);
                        newBookList.setChapter_number(chapterList.size());
                        newBookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                        Log.e("TAG", "onNext: " + savedFilePath);
                        try {
                            ReadActivity.currentChapterIndex = position;
                            // The map is keyed by the page index the callback reports, while
                            // currentChapterIndex takes the position argument.
                            ReadActivity.bookListByIndex.put(pageIndex, newBookList);
                            ReadActivity.currentBook = newBookList;

                            // 记录当前章节名
                            ReadState.chapterName = newBookList.getBookname();
                            // Starts preloading from position + 1 with the presenter's own
                            // readListener, not the listener passed in. If this throws, the
                            // chapter loaded is still handed to listener below.
                            preloadChapters(database, ReadActivity.currentChapterIndex, true, true, readListener);
                        } catch (Exception e) {
                            // 处理发生的异常
                            e.printStackTrace();
                        }
                        listener.onLoaded(newBookList);
                    }
                });
    }

}
