/*
 * Shows one book chapter by chapter in a page widget, with menu bars, a chapter drawer, a chapter
 * seek bar, setting and page-mode dialogs, and volume-key page turning. Set-up runs in a fixed
 * order: getLayoutId resets the per-book static state, reads the intent and builds the presenter;
 * initViews opens the chapter held in bookListByIndex; initData wires the seek bar, dialogs and
 * touch callbacks. onNewIntent runs the same three steps for another book. Most state is static
 * and shared with ReadState and PageFactory: chapterList, bookListByIndex, currentBook,
 * currentChapterIndex, chapterPosition and the presenter. onDestroy clears that state, and onPause
 * hands the current chapter to the presenter to save.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.Controller.BookNavigator;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BookBaseActivity;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.db.SqlBookrack;
import com.wellenix.bookread.dialog.PageModeDialog;
import com.wellenix.bookread.dialog.SettingDialog;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.presenter.ReadPresenter;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ClearListener;
import com.wellenix.bookread.presenter.callback.ContentListener;
import com.wellenix.bookread.presenter.callback.DownloadListener;
import com.wellenix.bookread.presenter.callback.ReloadListener;
import com.wellenix.bookread.ui.adapter.ChapterListAdapter;
import com.wellenix.bookread.ui.view.MyDrawerLayout;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.BrightnessUtils;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.KeyboardUtils;
import com.wellenix.bookread.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class ReadActivity extends BookBaseActivity implements ContentListener, ReloadListener, ClearListener {

    /**
     * Starts true for each opened chapter and is cleared when its BookList has no book path; the
     * first-page and last-page checks in onPrevPage and onNextPage only apply while it is true.
     */
    private static boolean dataLoaded;
    private ChapterListAdapter chapterAdapter;
    private static SqlBookrack bookRackDb;
    /**
     * Static, so it outlives any one reader; getLayoutId and onDestroy clear it, and getLayoutId
     * replaces it with the chapter rows queried for the current book.
     */
    public static List<BookChapter.DataBean> chapterList = new ArrayList<>();
    /**
     * Static so that the static loadChapter can hand it to the presenter.
     */
    private static BookCacheDatabase bookrackCache;
    private BookCacheDatabase bookStore;
    /**
     * While true, onPrevPage and onNextPage refuse every page turn; set when a chapter has no book
     * path, cleared when a chapter loads.
     */
    public static boolean loadFailed = false;
    /**
     * Maps a chapter index to the BookList loaded for it; initViews and the next-chapter button
     * look entries up by chapterPosition, and a source change in onResume clears it.
     */
    public static Map<Integer, BookList> bookListByIndex = new HashMap<>();
    @BindView(R.id.bookpage)
    PageWidget bookpage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_pre)
    TextView tv_pre;
    @BindView(R.id.tv_directory)
    TextView tv_directory;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.tv_pagemode)
    TextView tv_pagemode;
    @BindView(R.id.tv_dayornight)
    TextView tv_dayornight;
    @BindView(R.id.tv_stop_read)
    TextView tv_stop_read;
    @BindView(R.id.rl_read_bottom)
    RelativeLayout rl_read_bottom;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.read_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.drawerlayout)
    MyDrawerLayout drawerlayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.left)
    RelativeLayout left;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.sb_progress)
    SeekBar sb_progress;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_section_name)
    TextView tvSectionName;
    @BindView(R.id.bookpop_bottom)
    LinearLayout bookpop_bottom;
    @BindView(R.id.reload)
    Button reload;
    @BindView(R.id.the_next_chapter)
    Button theNextChapter;
    private Boolean menuShown = false; // whether the reading menu is visible
    private Boolean dayNightMode;
    private PageFactory pageFactory;
    private SettingDialog settingDialog;
    private PageModeDialog pageModeDialog;
    private FontManager settings;
    /**
     * Comes from the "bookList" serializable extra; many actions do nothing unless it is non-null
     * and has a non-empty author.
     */
    public static BookList currentBook;
    /**
     * Parsed from the "chapter_index" string extra, then moved by the drawer, the seek bar, the
     * next-chapter button and source reloads.
     */
    public static int currentChapterIndex;
    /**
     * Created anew by each getLayoutId call and set to null in onDestroy.
     */
    private static ReadPresenter presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Every stored BookList row whose Name equals ReadState.bookName, passed to the presenter in
     * loadBookInfo.
     */
    public static List<BookList> savedBookLists = null;
    /**
     * The key used to read bookListByIndex; the next-chapter button moves it forward by one, and
     * leaving the reader sets it back to 0.
     */
    public static int chapterPosition;

    public static boolean autoLoad = true;


    @Override
    public int getLayoutId() {
        try {
            bookrackCache = new BookCacheDatabase(this, true);
            bookStore = new BookCacheDatabase(this, "");
            bookListByIndex.clear();
            // Clearing these keeps onResume from reloading a chapter from a source picked while
            // reading an earlier book.
            ReadState.jumpChapterIndex = 0;
            ReadState.needReload = false;
            if (chapterList != null) {
                chapterList.clear();
            }

            // Cleared first so that a missing extra leaves it null instead of keeping the previous
            // book.
            if (currentBook != null) {
                currentBook = null;
            }
            savedBookLists = LitePal.where("Name = ?", ReadState.bookName)
                    .find(BookList.class);

            Intent intent = getIntent();
            currentBook = (BookList) intent.getSerializableExtra("bookList");
            // Integer.parseInt throws NumberFormatException when the extra is missing or not a
            // number; the catch below then skips the rest of this block, so bookListByIndex gets
            // no entry and the factory and dialogs are not assigned here.
            currentChapterIndex = Integer.parseInt(intent.getStringExtra("chapter_index"));
            bookListByIndex.put(currentChapterIndex, currentBook);
            ReadState.chapterIndex = currentChapterIndex;

            pageFactory = PageFactory.getInstance();
            settingDialog = new SettingDialog(this);
            pageModeDialog = new PageModeDialog(this, "aaaa");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            if (currentBook != null) {
                // Selects the chapter rows whose chapter_content column equals the book number
                // written as a string.
                chapterList = LitePal.where("chapter_content = ?", "" + currentBook.getBook_no())
                        .find(BookChapter.DataBean.class);
            }

            presenter = new ReadPresenter(this, bookStore, settingDialog, pageModeDialog, pageFactory, currentBook);
            // Registers this activity for the presenter's ContentListener callbacks, onContent and
            // onDone.
            presenter.setReadListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return R.layout.activity_read;
    }

    @Override
    protected void initViews() {
        // The stored "location" preference is parsed only when it is non-empty, so savedLocation
        // keeps its old value otherwise.
        if (!TextUtils.isEmpty(PreferenceUtils.getPreference(this, "location"))) {
            ReadState.savedLocation = Integer.parseInt(PreferenceUtils.getPreference(this, "location"));
        }
        chapterPosition = currentChapterIndex;
        ReadState.chapterIndex = currentChapterIndex;
        // The page factory gets the BookList stored for the starting chapter; this is null if
        // getLayoutId stored nothing under that index.
        PageFactory.currentBookList = bookListByIndex.get(chapterPosition);
        if (Build.VERSION.SDK_INT >= 14) {
            // Only API levels 14 to 18 draw the page widget with a software layer.
            if (Build.VERSION.SDK_INT < 19) {
                bookpage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        toolbar.setTitle(ReadState.bookName);
        // The theme has no action bar; the toolbar becomes it so the read menu shows.
        setSupportActionBar(toolbar);
        KeyboardUtils.hideSoftInputFromView(toolbar);
        toolbar.setNavigationIcon(R.mipmap.jjb_leftarrow_top);

        // The navigation arrow leaves the reader the same way as the back key, through exitReader.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exitReader();

            }
        });
        bookpage.setStatusBarHide(this);
        settings = FontManager.getInstance();
        // The factory calls onReload through this listener.
        pageFactory.setReloadListener(this);
        // battery level and clock updates for the page footer
        IntentFilter intentFilter = new IntentFilter();
        // The page footer gets the battery level from ACTION_BATTERY_CHANGED and the clock from
        // ACTION_TIME_TICK; onDestroy unregisters the receiver.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryReceiver, intentFilter);
        refreshScreen();
        // With auto brightness on, the window brightness is left alone.
        if (!settings.isAutoBrightness()) {
            BrightnessUtils.setBrightness(this, settings.getBrightness());
        }
        bookpage.setPageMode(settings.getPageMode());

        if (bookpage != null) {
            pageFactory.setPageWidget(bookpage);
            try {
                // Assumed loaded, then reset when the chapter's BookList has an empty book path:
                // the no-data panel shows and loadFailed blocks page turns, but openBook still
                // runs.
                dataLoaded = true;
                int index = chapterPosition;
                if (TextUtils.isEmpty(bookListByIndex.get(chapterPosition).getBookpath())) {
                    dataLoaded = false;
                    noData.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
                pageFactory.openBook(this, bookListByIndex.get(index), currentChapterIndex);
            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException from openBook reaches here and shows a short toast; the page
                // stays as it was.
                Toast.makeText(this, "\u6253\u5f00\u7535\u5b50\u4e66\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }

        }

        setupRecyclerView();

        updateDayNightText();
        // Runs last, once the page and chapter list are in place.
        loadBookInfo();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes the chapterList reference that is current now; if getLayoutId later
        // replaces that list, this adapter does not see the new one.
        chapterAdapter = new ChapterListAdapter(this, chapterList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Shows the loading indicator, closes the drawer and asks the presenter for the
                // tapped chapter; the listener below updates the state.
                showLoading("\u52a0\u8f7d\u4e2d");
                drawerlayout.closeDrawer();
                presenter.loadChapter(bookrackCache, currentBook, chapterList, position, new DownloadListener() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                        refreshScreen();
                    }

                    @Override
                    public void onLoaded(BookList load) {
                        noData.setVisibility(View.GONE);
                        loadFailed = false;
                        dataLoaded = true;
                        // Adapter positions count from 0 and chapter indexes from 1: tapping the
                        // first row gives chapter index 1.
                        ReadState.chapterIndex = position + 1;
                        currentChapterIndex = ReadState.chapterIndex;
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNotSaved(BookList bookList) {

                    }
                });
            }
        });


        // Gestures cannot open the drawer; the directory button opens it in code.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @OnClick({R.id.tv_progress, R.id.rl_progress, R.id.tv_pre, R.id.sb_progress, R.id.tv_next, R.id.tv_directory, R.id.tv_dayornight, R.id.tv_pagemode,
            R.id.tv_setting, R.id.bookpop_bottom, R.id.rl_bottom, R.id.tv_stop_read, R.id.download_chapter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pre:
                // Previous and next chapter only act for a book with a non-empty author; otherwise
                // the return also skips the section-name update.
                if (currentBook != null && !TextUtils.isEmpty(currentBook.getAuthor())) {
                    pageFactory.turnToPrevChapter(ReadActivity.this,tvSectionName);
                } else {
                    return;
                }

                tvSectionName.setText(ReadState.chapterName);
                break;
            case R.id.tv_next:

                if (currentBook != null && !TextUtils.isEmpty(currentBook.getAuthor())) {
                    pageFactory.turnToNextChapter(ReadActivity.this,tvSectionName);
                } else {
                    return;
                }

                tvSectionName.setText(ReadState.chapterName);

                break;
            case R.id.download_chapter:

                drawerlayout.closeDrawer();
                presenter.showCacheOptions(bookrackCache);

                break;
            case R.id.tv_directory:
                // The list scrolls to the current chapter before the drawer opens, so the current
                // row is in view.
                scrollToItem(recyclerView, chapterAdapter, currentChapterIndex);
                if (currentBook != null && !TextUtils.isEmpty(currentBook.getAuthor())) {
                    if (!drawerlayout.isDrawerOpen(left)) {
                        drawerlayout.openDrawer(left);
                    }
                    hideMenu();
                } else {
                    // A book with no author gets the separate DirectoryActivity instead of the
                    // drawer.
                    startActivity(new Intent(ReadActivity.this, DirectoryActivity.class));
                }
                break;
            case R.id.tv_pagemode:
                hideMenu();
                pageModeDialog.show();
                break;
            case R.id.tv_setting:
                hideMenu();
                settingDialog.show();
                break;
            case R.id.tv_dayornight:
                toggleDayNight();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and @OnClick bindings; until this runs the view fields are
        // null.
        ButterKnife.bind(this);
    }

    /** FLAG_ACTIVITY_REORDER_TO_FRONT hands this reader the intent of another book: it is set up for that book. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and getLayoutId would
        // reload the old book.
        setIntent(intent);
        getLayoutId();
        initViews();
        initData();
    }

    @Override
    public void dismissProgressDialog() {
        // Hides the chapter-name overlay that the seek bar shows while dragging.
        rl_progress.setVisibility(View.GONE);
    }

    /**
     * Relies on the static presenter from the most recent getLayoutId. It is null until a reader
     * has been created, and again once it is destroyed.
     */
    public static void loadChapter(int chapter, boolean isCache, boolean auto, ContentListener listener) {
        presenter.preloadChapters(bookrackCache, chapter, isCache, auto, listener);
    }


    public static boolean openBook(BookList book, int currentChapterIndex, Activity activity) {

        BookNavigator.openReader(book, currentChapterIndex, activity);

        return true;
    }

    public void showChapterProgress(int progress) {
        // Makes the overlay visible only if it is hidden, then shows the chapter name for the
        // position.
        if (rl_progress.getVisibility() != View.VISIBLE) {
            rl_progress.setVisibility(View.VISIBLE);
        }
        setProgressText(progress);
    }


    @Override
    public void onContent(String content) {
        dismissLoading();
    }

    @Override
    public void onDone() {
        dismissLoading();
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onReload() {
        // The page factory calls this through the reload listener set in initViews, and
        // BookNavigator shows its finish dialog.
        BookNavigator.showFinishDialog(this);
    }

    private void refreshScreen() {
        presenter.enterFullscreen(this);
    }

    /*
     * Shows the name of the chapter at the given seek position.
     */
    public void setProgressText(int progress) {
        if (chapterList.size() > 0) {
            if (progress == 0) {
                tv_progress.setText(chapterList.get(progress).getChapter_name());
            } else {
                tv_progress.setText(chapterList.get(progress - 1).getChapter_name());
            }
        } else {
            return;
        }
    }

    public void updateDayNightText() {
        // The label names the mode a tap switches to: with night mode on it shows the day string.
        dayNightMode = settings.isNightMode();
        if (dayNightMode) {
            tv_dayornight.setText(getResources().getString(R.string.read_setting_day));
        } else {
            tv_dayornight.setText(getResources().getString(R.string.read_setting_night));
        }
    }

    /**
     * Success re-runs initViews to rebuild the page. onNotSaved is treated here as a failed load.
     */
    private void loadChapters(boolean exist) {
        // The exist flag goes straight to the presenter: the reload button passes false and the
        // next-chapter button passes true.
        presenter.loadChapterAtPosition(exist, new DownloadListener() {
            @Override
            public void onStart() {
                dismissLoading();
            }

            @Override
            public void onLoaded(BookList load) {

                noData.setVisibility(View.GONE);
                loadFailed = false;
                dataLoaded = true;
                // Rebuilds the page from bookListByIndex, which picks up the chapter the presenter
                // just loaded.
                initViews();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                ToastUtil.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
            }

            @Override
            public void onNotSaved(BookList bookList) {
                noData.setVisibility(View.VISIBLE);
                loadFailed = true;
                dataLoaded = false;
                ToastUtil.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
            }


        });
    }

    private void loadBookInfo() {

        // Hands the saved shelf rows and the current book to the presenter; this listener ignores
        // both callbacks.
        presenter.offerResume(bookrackCache, savedBookLists, currentBook, new ContentListener() {
            @Override
            public void onContent(String content) {

            }

            @Override
            public void onDone() {

            }
        });

    }

    public void toggleDayNight() {
        // The new mode is flipped from the stored setting, not from the field, so a change made
        // elsewhere, such as in the setting dialog, is not undone by a stale field.
        dayNightMode = settings.isNightMode();
        if (dayNightMode) {
            dayNightMode = false;
            tv_dayornight.setText(getResources().getString(R.string.read_setting_night));
        } else {
            dayNightMode = true;
            tv_dayornight.setText(getResources().getString(R.string.read_setting_day));
        }
        tv_dayornight.setSelected(dayNightMode);
        // The choice is saved before the page factory redraws with it.
        settings.setNightMode(dayNightMode);

        pageFactory.setNightMode(dayNightMode);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing level extra reads as 0.
                int level = intent.getIntExtra("level", 0);
                pageFactory.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                pageFactory.updateTime();
            }
        }
    };

    /*
     * Leaves the reader, offering to add the book to the shelf if it is not there yet.
     */
    private void exitReader() {
        // savedLocation is zeroed whichever way the reader is left.
        ReadState.savedLocation = 0;

        // The book counts as on the shelf when any BookList row has the same name.
        List<BookList> find = LitePal.where("Name = ?", ReadState.bookName)
                .find(BookList.class);
        if (find.size() > 0) {
            if (menuShown) {
                hideMenu();
            }
            presenter.hideDialogs();
            // chapterPosition is static, so it is reset here and not left for the next reader.
            chapterPosition = 0;
            this.finish();
        } else {
            showAddToShelfDialog(ReadState.bookName, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Adds the book to the shelf only when the page factory has a bookmark;
                    // otherwise the positive button adds nothing.
                    if (pageFactory.getBookmark() != null) {
                        addBookToShelf(pageFactory.currentBookList);
                    }

                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dismiss listener, not the button, resets the chapter state and finishes,
                    // so the reader closes whether or not the book was added.
                    if (menuShown) {
                        hideMenu();
                    }

                    presenter.hideDialogs();
                    chapterPosition = 0;
                    currentChapterIndex = 0;
                    ReadState.chapterName = "";
                    ReadState.chapterIndex = currentChapterIndex;
                    ReadActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and passes the page widget to the presenter.
        presenter.saveTouchLocation(bookpage);
    }

    private void hideMenu() {
        // The status-bar flag in settings and menuShown change together here and in showMenu; the
        // touch callbacks read menuShown.
        settings.setStatusBarHidden(true);
        menuShown = false;
        presenter.hideMenuBars(rl_bottom, appbar, rl_read_bottom);
    }

    private void showMenu() {
        settings.setStatusBarHidden(false);
        menuShown = true;
        // The seek overlay is hidden as the menu opens, including when onCenterClick's setProgress
        // has just shown it.
        rl_progress.setVisibility(View.GONE);
        presenter.showMenuBars(rl_bottom, appbar, tvSectionName);
    }

    private void initProgressBar() {
        // Passes the seek bar and the current book to the presenter with the bookrack cache.
        presenter.loadChapterList(bookrackCache, sb_progress, currentBook);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_bookmark) {
            if (pageFactory.getBookmark() != null) {
                // A bookmark is saved only if the page factory has one to save.
                pageFactory.getBookmark().save();
                ToastUtil.showToast("\u4e66\u7b7e\u6dfb\u52a0\u6210\u529f");
            }
        } else if (id == R.id.cache_chapter) {
            presenter.showCacheOptions(bookrackCache);
        } else if (id == R.id.in_the_source) {
            if (currentBook != null) {
                String chapterName = ReadState.chapterName;
                int book_num = currentBook.book_no;
                // 0 + book_num is integer addition, so the id is just the book number as decimal
                // text: book_no 42 gives "42".
                String book_id = 0 + book_num + "";
                // Records the chapter shown, so that onResume reloads this chapter if
                // SourceActivity sets needReload.
                ReadState.jumpChapterIndex = PageFactory.chapterListIndex;
                startReaderActivity(SourceActivity.class, chapterName, book_id);
            }

        }

        // Every item reaches BookNavigator, including the ones handled above.
        BookNavigator.openBookMenuItem(this, item, currentBook);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // With volume keys turned off, false is returned and the key is left unhandled.
                if (!settings.isVolumeKeyEnabled()) {
                    return false;
                }
                // Volume up turns back a page and volume down turns forward.
                bookpage.turnPage(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!settings.isVolumeKeyEnabled()) {
                    return false;
                }
                bookpage.turnPage(true);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back closes the drawer if it is open, otherwise leaves through exitReader;
                // super.onKeyDown is not called for it.
                if (drawerlayout.isDrawerOpen(left)) {
                    drawerlayout.closeDrawer();
                } else {
                    exitReader();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key-ups are always consumed, whether or not volume paging is on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch hides the soft keyboard before normal dispatch.
        KeyboardUtils.hideSoftInputFromActivity(this);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The factory's static page text, offsets and book are reset so the next reader does not
        // start with this book's page.
        PageFactory.pageContent = "";
        PageFactory.pageStartOffset = 0;
        PageFactory.pageEndOffset = 0;
        PageFactory.lastContent = "";
        PageFactory.currentBookList = null;
        ReadState.chapterIndex = 0;
        pageFactory.release();
        bookpage = null;
        if (chapterList != null){
            chapterList.clear();
        }
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(batteryReceiver);
        loadFailed = false;
        presenter = null; // it holds this activity and its dialogs
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Each pause hands the current chapter index, the loaded BookLists and the chapter list to
        // the presenter.
        presenter.saveReadProgress(bookrackCache, currentChapterIndex, bookListByIndex, chapterList);
        Log.e("onPause", "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen is restored on resume unless the menu is open.
        if (!menuShown) {
            refreshScreen();
        }


        if (ReadState.needReload) {
            // SourceActivity picked a source for the chapter shown (jumpChapterIndex, set when it
            // was opened): that chapter is reloaded from it. ReadState.chapterIndex is set one
            // below the target and currentChapterIndex to the target itself: a jump to 5 gives 4
            // and 5. The flag is cleared before reloading so a later resume does not jump again.
            ReadState.chapterIndex = ReadState.jumpChapterIndex - 1;
            ReadState.needReload = false;
            bookListByIndex.clear(); // chapters loaded from the old source are fetched again
            currentChapterIndex = ReadState.jumpChapterIndex;
            presenter.reloadCurrentChapter(bookrackCache);
            hideMenu();
        }
        // Reports the resume to the analytics agent.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void initData() {
        // Runs once the views are bound: the presenter keeps the seek bar it is given.
        initProgressBar();
        // onProgressChanged does not check fromUser, so setProgress in onCenterClick runs it too,
        // and onStopTrackingTouch uses the last pos it computed.
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int pos;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // Scales the 0 to 100 bar to chapters and truncates: with 250 chapters, progress 40
               // gives 40 × 2.5 = 100, and the label shows chapterList[99].
               pos = (int) (((float) progress * ((float) chapterList.size() / 100)));
                showChapterProgress(pos);

                if (chapterList.size() > 0) {
                    if (pos != 0) {
                        tvSectionName.setText(chapterList.get(pos - 1).getChapter_name());
                    } else {
                        tvSectionName.setText(chapterList.get(pos).getChapter_name());
                    }
                } else {
                    return;
                }
                // The end of the bar is set to the chapter count itself, so 100 always selects the
                // last chapter.
                if (progress == 100) {
                    pos = chapterList.size();
                    showChapterProgress(pos);
                    tvSectionName.setText(chapterList.get(pos - 1).getChapter_name());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Chapter positions count from 1, so the start of the bar asks for chapter 1.
                if (pos == 0) {
                    pos = 1;
                }
                // Books with no author are not loaded from the seek bar; currentBook must not be
                // null here.
                if (TextUtils.isEmpty(currentBook.getAuthor())) {
                    return;
                }
                showLoading("\u52a0\u8f7d\u4e2d");
                presenter.seekToChapter(bookrackCache, currentBook, chapterList, pos, new DownloadListener() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                    }

                    @Override
                    public void onLoaded(BookList load) {
                        try {
                            // The chapter index comes from the loaded BookList, not from the bar
                            // position.
                            currentChapterIndex =  load.getChapter_list();
                            ReadState.chapterIndex = currentChapterIndex;
                            pageFactory.openBook(ReadActivity.this, load, currentChapterIndex);
                            ReadState.bookSource = load.getBookSource();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ReadActivity.this, "\u6253\u5f00\u7535\u5b50\u4e66\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }

                        // The label takes ReadState.chapterName as openBook leaves it; chapterName
                        // is then set to the loaded BookList's book name.
                        tvSectionName.setText(ReadState.chapterName);
                        scrollToItem(recyclerView, chapterAdapter, currentChapterIndex);
                        dismissProgressDialog();
                        ReadState.chapterName = load.getBookname();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNotSaved(BookList bookList) {

                    }
                });
            }
        });


        settingDialog.setPageModeListener(new SettingDialog.PageModeListener() {
            @Override
            public void onPageModeChanged(int mode) {


                // A mode chosen in the setting dialog goes straight to the page widget.
                bookpage.setPageMode(mode);
            }
        });

        // Passes the day/night label and the page factory to the setting dialog.
        settingDialog.bindDayNightView(tv_dayornight, pageFactory);

        // The page mode picked in the page mode dialog is the one the page turns with.
        pageModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bookpage.setPageMode(settings.getPageMode());
            }
        });

        settingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the setting dialog goes back to full screen.
                refreshScreen();

            }
        });

        settingDialog.setReadSettingListener(new SettingDialog.ReadSettingListener() {
            @Override
            public void onFontSizeChanged(int fontSize) {
                pageFactory.setFontSize(fontSize);

            }

            @Override
            public void onTypefaceChanged(Typeface typeface) {
                pageFactory.setTypeface(typeface);

            }

            @Override
            public void onBrightnessChanged(Boolean isAuto, float brightness) {
                if (!isAuto) {
                    BrightnessUtils.setBrightness(ReadActivity.this, brightness);

                } else {
                    // In auto mode the brightness read through BrightnessUtils is applied in place
                    // of the dialog's value.
                    int bright = BrightnessUtils.getBrightness(ReadActivity.this);
                    BrightnessUtils.setBrightness(ReadActivity.this, bright);
                }

            }

            @Override
            public void onLineSpacingChanged(int lineSpaceRate) {
                pageFactory.setLineSpacing(lineSpaceRate);
            }

            @Override
            public void onParagraphSpacingChanged(int paragraphSpaceRate) {
                pageFactory.setParagraphSpacing(paragraphSpaceRate);
            }
        });

        bookpage.setTouchListener(new PageWidget.TouchListener() {
            @Override
            public void onCenterClick() {
                // A center tap closes an open menu; otherwise it opens the menu with the bar and
                // section name set.
                if (menuShown) {
                    hideMenu();
                    return;
                }

                if (chapterList.size() > 0) {
                    // The bar shows the current chapter as a percentage, truncated: chapter 5 of
                    // 20 gives 25.
                    int progress = (int) (((float) currentChapterIndex / (float) (chapterList.size())) * 100);
                    // setProgress runs onProgressChanged, which shows the seek overlay; showMenu
                    // then hides it.
                    sb_progress.setProgress(progress);
                }

                tvSectionName.setText(ReadState.chapterName);
                showMenu();
            }

            @Override
            public Boolean onPrevPage() {
                // The Boolean goes back to the page widget: no turn is reported while the menu is
                // open or the chapter failed to load.
                if (menuShown || loadFailed) {
                    return false;
                }


                pageFactory.prePage();
                // The factory has already stepped back; false is returned when a loaded chapter is
                // on its first page.
                if (dataLoaded && pageFactory.isFirstPage()) {
                    return false;
                }

                return true;
            }

            @Override
            public Boolean onNextPage() {
                if (menuShown || loadFailed) {
                    return false;
                }

                pageFactory.nextPage(bookpage);

                // As in onPrevPage: false once a loaded chapter reports its last page.
                if (dataLoaded && pageFactory.isLastPage()) {
                    return false;
                }


                return true;
            }

            @Override
            public void onPageCancel() {
                // Lets the factory undo a page turn that the widget cancelled.
                pageFactory.cancelPage();
            }

            @Override
            public void onMenuDismiss() {

                hideMenu();

            }
        });
    }

    @OnClick({R.id.reload, R.id.the_next_chapter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reload:
                showLoading("\u52a0\u8f7d\u4e2d");
                // Reloads the current chapter through the presenter with exist set to false.
                loadChapters(false);
                break;
            case R.id.the_next_chapter:
                showLoading("\u52a0\u8f7d\u4e2d");
                // Looks one chapter ahead: with chapterPosition 3, entry 4 of bookListByIndex is
                // read.
                BookList bookList = bookListByIndex.get(++chapterPosition);
                if (bookList == null || TextUtils.isEmpty(bookList.getBookpath())) {
                    // No usable entry: chapterPosition goes back (4 to 3) and becomes the current
                    // chapter; if it is below the chapter count the presenter loads it, otherwise
                    // a toast reports failure.
                    currentChapterIndex = --chapterPosition;
                    ReadState.chapterIndex = currentChapterIndex;
                    if (currentChapterIndex < chapterList.size()) {
                        loadChapters(true);
                        // The no-data state is set after the load request; onLoaded clears it
                        // again through loadChapters.
                        dataLoaded = false;
                        noData.setVisibility(View.VISIBLE);
                        loadFailed = true;
                    } else {
                        dismissLoading();
                        ToastUtil.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
                    }
                } else {
                    noData.setVisibility(View.GONE);
                    loadFailed = false;
                    // The entry exists with a path, so the index moves to it and initViews opens
                    // it from bookListByIndex.
                    currentChapterIndex = chapterPosition;
                    ReadState.chapterIndex = currentChapterIndex;
                    initViews();
                    dismissLoading();
                }
                break;
        }
    }

}
