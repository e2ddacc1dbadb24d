/*
 * A book search screen: the typed key is sent from the keyboard's search action or from one of two
 * buttons, each picking one of two NetworkManager endpoints. A non-empty key is first saved as a
 * history entry in BookCacheDatabase. The reply arrives in onSuccess, which fills hotBookAdapter
 * in seekHotRecyclerview, replacing the rows for a new search or appending them for a later page.
 * The fields pageNum, loadMore, hotSearch and searchResults carry one search's state between the
 * request, its reply and load-more requests. Past keys are listed through SeekHistoryAdapter,
 * whose onSearch and onDelete callbacks re-run or remove an entry. initData must create the
 * adapters and historyDb before any search or history action uses them.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.bookread.Controller.PromotionDialog;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.SeekList;
import com.wellenix.bookread.entity.ui.SeekHistory;
import com.wellenix.bookread.presenter.callback.PageListener;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.callback.StateListener;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.adapter.BookEntryAdapter;
import com.wellenix.bookread.ui.adapter.SeekHistoryAdapter;
import com.wellenix.bookread.ui.view.MyEditText;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.ScreenUtils;
import com.wellenix.bookread.utils.SearchHistoryRepository;

import java.util.ArrayList;
import java.util.List;

public class SeekActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, PageListener, StateListener, ResponseCallback<SeekList> {

    @BindView(R.id.seek_status_bar)
    TextView seekStatusBar;
    @BindView(R.id.finish_seek)
    ImageView finishSeek;
    @BindView(R.id.novel_input_box)
    MyEditText novelInputBox;
    @BindView(R.id.seek_btn)
    TextView seekBtn;
    @BindView(R.id.seek_history_lin)
    LinearLayout seekHistoryLin;
    @BindView(R.id.remove_history)
    ImageView removeHistory;
    @BindView(R.id.seek_click)
    TextView seekClick;
    @BindView(R.id.seek_hot_recyclerview)
    RecyclerView seekHotRecyclerview;
    @BindView(R.id.seek_hot_lin)
    RelativeLayout seekHotLin;
    @BindView(R.id.seek_recyclerview)
    RecyclerView seekRecyclerview;
    @BindView(R.id.No_seek_bg)
    ImageView NoSeekBg;
    /**
     * Set to true when a reply brings direct book results, and to false when it brings only
     * per-source results.
     */
    private boolean hasSearchResult;
    /**
     * Names of the saved history entries, in the order the repository returns them;
     * SeekHistoryAdapter is built on this list.
     */
    private List<String> historyNames = new ArrayList<>();
    private SeekHistoryAdapter historyAdapter;
    private BookEntryAdapter hotBookAdapter;
    private List<BookTypes.DataBean.BooksBean> searchResults = new ArrayList<>();
    private List<BookTypes.DataBean.BooksBean> hotBooks = new ArrayList<>();
    private BookCacheDatabase historyDb;
    /**
     * The next page to ask for. A new search resets it to 1, and each reply with results adds 1: a
     * first search asks page 1, a non-empty reply makes it 2, and the next load-more then asks
     * page 2.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Chooses between replacing and appending in onSuccess. search() writes it before every
     * request.
     */
    private boolean loadMore;
    /** The endpoint of the search on show, which its later pages are asked from too. */
    private boolean hotSearch = true;
    /**
     * The entries last read from historyDb; only their names are copied into historyNames.
     */
    private List<SeekHistory> historyList = new ArrayList<>();


    @Override
    protected Activity getActivity() {

        return this;
    }


    /**
     * loadMore is stored before the request so that onSuccess knows whether to replace the
     * list or append to it. hot selects searchBooks, otherwise searchNetworkBooks; both reply to
     * this activity.
     */
    private void search(boolean hot, String key, boolean hasMore) {
        loadMore = hasMore;
        if (hot) {
            NetworkManager.getInstance().searchBooks(key, pageNum, pageSize, SeekActivity.this);
        } else {
            NetworkManager.getInstance().searchNetworkBooks(key, pageNum, pageSize, SeekActivity.this);
        }
        onHideKeyboardClick(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seek;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Sets up both lists. The history list shows historyNames. The results list gets this activity
     * as its load-more listener, so scrolling to its end calls onLoadMoreRequested.
     */
    private void initAdapters(List<BookTypes.DataBean.BooksBean> hotList) {
        try {
            //默认历史记录
            seekRecyclerview.setLayoutManager(new LinearLayoutManager(seekRecyclerview.getContext()));
            historyAdapter = new SeekHistoryAdapter(this, historyNames, this);
            seekRecyclerview.setItemAnimator(new DefaultItemAnimator());
            seekRecyclerview.setAdapter(historyAdapter);
            seekHotRecyclerview.setLayoutManager(new LinearLayoutManager(seekHotRecyclerview.getContext()));
            hotBookAdapter = new BookEntryAdapter(this, hotList);
            hotBookAdapter.setOnLoadMoreListener(this, seekHotRecyclerview);
            seekHotRecyclerview.setItemAnimator(new DefaultItemAnimator());
            seekHotRecyclerview.setAdapter(hotBookAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds historyNames from the database and resets pageNum to 1. The adapter is notified
     * only when at least one entry remains.
     */
    private void loadHistory(String search) {
        try {
            historyNames.clear();
            pageNum = 1;
            historyList = SearchHistoryRepository.getInstance().getHistory(historyDb, "");
            if (historyList.size() > 0) {
                for (int i = 0; i < historyList.size(); i++) {
                    historyNames.add(historyList.get(i).name);
                }
                historyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hotSearch is recorded before the request so that later pages use the same endpoint. The
     * results panel is shown and the history panel hidden at once, without waiting for the reply.
     */
    private void startSearch(boolean hot) {
        try {
            onHideKeyboardClick(novelInputBox);
            hotSearch = hot;
            search(hot, novelInputBox.getText().toString(), false);
            seekHotLin.setVisibility(View.VISIBLE);
            seekHistoryLin.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for an empty key: no history entry, no loading indicator, no request. pageNum
     * is set to 1 here so the first request asks page 1.
     */
    private void saveAndSearch(boolean hot) {
        try {
            pageNum = 1;
            if (!TextUtils.isEmpty(novelInputBox.getText().toString())) {
                // Deleting any entry with the same text before inserting keeps each key listed
                // once, with the newest time.
                historyDb.deleteEntry(novelInputBox.getText().toString());
                SeekHistory history = new SeekHistory();
                history.name = novelInputBox.getText().toString();
                history.time = "" + System.currentTimeMillis();
                historyDb.insertSeekHistory(history);
                showLoading("搜索中");
                // Old results are cleared from the list before the request, so they do not stay on
                // screen while the new search loads.
                searchResults.clear();
                hotBookAdapter.replaceData(searchResults);
                startSearch(hot);
                // Runs after the insert so the list includes the key just searched.
                loadHistory(novelInputBox.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListeners() {
        try {
            toggleSoftInput(novelInputBox);
            // Sizes the status-bar spacer to the real status bar height, so the content starts
            // below it.
            ViewGroup.LayoutParams statusbarParam = seekStatusBar.getLayoutParams();
            statusbarParam.height = ScreenUtils.getStatusBarHeight(this);
            seekStatusBar.setLayoutParams(statusbarParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() {
        novelInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action uses the same endpoint as seek_btn. Returning false
                // lets the editor also apply its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveAndSearch(true);
                }
                return false;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // The null check keeps the adapters from being rebuilt if this runs again.
            if (historyAdapter == null) {
                initAdapters(searchResults);
            }
            novelInputBox.setListener(this);
            // historyDb is created here, so the history and search actions must not run before
            // initData.
            historyDb = new BookCacheDatabase(this);
            historyList = SearchHistoryRepository.getInstance().getHistory(historyDb, "");
            // The history panel is shown only when saved entries exist.
            if (historyList.size() > 0) {
                seekHistoryLin.setVisibility(View.VISIBLE);
                for (int i = 0; i < historyList.size(); i++) {
                    historyNames.add(historyList.get(i).name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.finish_seek, R.id.seek_btn, R.id.remove_history, R.id.seek_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish_seek:
                finish();
                break;
            case R.id.seek_btn:
                pageNum = 1;
                saveAndSearch(true);
                break;
            // loadHistory notifies the adapter only when entries remain. The emptied list is
            // therefore cleared and refreshed here directly.
            case R.id.remove_history:
                historyDb.deleteEntry("");
                loadHistory("");
                historyNames.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.seek_click:
                pageNum = 1;
                // Same path as seek_btn, but with the other endpoint (searchNetworkBooks).
                saveAndSearch(false);
                break;
        }
    }


    /**
     * A reply falls into one of three cases. If it has direct books, the first page replaces the
     * rows, a later page appends, and pageNum goes up. If it has only per-source books, they are
     * flattened into rows. If it has nothing and no rows are shown yet, a promotion dialog
     * appears. Both paths of the first case return, so loadMoreEnd is reached only when the reply
     * had no direct books.
     */
    @Override
    public void onSuccess(SeekList response) {
        try {
            onHideKeyboardClick(null);
            if (response.getData().getBooks() != null && response.getData().getBooks().getData() != null && response.getData().getBooks().getData().size() != 0) {
                seekClick.setVisibility(View.VISIBLE);
                NoSeekBg.setVisibility(View.GONE);
                hasSearchResult = true;
                pageNum++;
                if (!loadMore) {
                    hotBookAdapter.replaceData(response.getData().getBooks().getData());
                    hotBookAdapter.loadMoreComplete();
                    return;
                }
                hotBookAdapter.addData(response.getData().getBooks().getData());
                hotBookAdapter.loadMoreComplete();
                if (response.getData().getBooks().getData().size() != 0) {
                    return;
                }
            } else {
                if (!loadMore)
                    NoSeekBg.setVisibility(View.VISIBLE);
                // Each source's books become result rows. For example, two sources with three
                // books each add six rows. The book URL is stored in type_name, the source's id in
                // type_id and the source's name in create_time.
                if (response.getData().getFws_books() != null && response.getData().getFws_books().size() > 0) {
                    seekClick.setVisibility(View.GONE);
                    // A later page is appended to the rows already shown.
                    if (!loadMore)
                        searchResults.clear();
                    // Shows the list as it stands before the new rows are added: emptied for a
                    // first page, or unchanged for a later one.
                    hotBookAdapter.replaceData(searchResults);
                    pageNum++;
                    hasSearchResult = false;
                    for (SeekList.DataBeanX.FwsBooksBean booksBean : response.getData().getFws_books()) {
                        for (int i = 0; i < booksBean.getBooks().size(); i++) {
                            BookTypes.DataBean.BooksBean book = new BookTypes.DataBean.BooksBean();
                            book.setAuthor_name(booksBean.getBooks().get(i).getAuthor_name());
                            book.setBook_cover(booksBean.getBooks().get(i).getBook_cover());
                            book.setBook_intro(booksBean.getBooks().get(i).getBook_intro());
                            book.setBook_name(booksBean.getBooks().get(i).getBook_name());
                            book.setType_name(booksBean.getBooks().get(i).getBook_url());
                            book.setType_id(booksBean.getFrom_web_id());
                            book.setCreate_time(booksBean.getFrom_web_name());
                            book.setWord_count(-12);
                            searchResults.add(book);
                        }
                    }
                    // Redraws the list with the flattened rows added.
                    hotBookAdapter.replaceData(searchResults);
                } else if (searchResults.size() == 0) {
                    PromotionDialog.showPromotion("未搜索到图书加群", this);
                }
            }

            hotBookAdapter.loadMoreEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {

        // Returns the screen to the history view, hiding both the results panel and the
        // empty-result image.
        seekHotLin.setVisibility(View.GONE);
        NoSeekBg.setVisibility(View.GONE);
        seekHistoryLin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHidden() {

    }

    /**
     * Requests the next page from the same endpoint with loadMore set, so the reply is appended.
     */
    @Override
    public void onLoadMoreRequested() {
        search(hotSearch, novelInputBox.getText().toString(), true);
    }

    @Override
    public void onDelete(String message, int position) {
        // The entry is removed from the database by its text and from the list by its position.
        // The shown results are also cleared.
        historyDb.deleteEntry(message);
        historyAdapter.remove(position);
        searchResults.clear();
    }

    @Override
    public void onSearch(String message, int position) {
        // A tapped history entry becomes the input and is searched on the hot endpoint. Unlike
        // saveAndSearch, it adds no new history entry.
        novelInputBox.setText(message);
        showLoading("搜索中。。。");
        searchResults.clear();
        hotBookAdapter.setNewData(searchResults);
        startSearch(true);
    }

    @Override
    public void onFailure(Throwable e) {
        // Shows the empty-result image and marks the adapter's load-more as failed, then takes
        // down the loading indicator.
        NoSeekBg.setVisibility(View.VISIBLE);
        hotBookAdapter.loadMoreFail();
        dismissLoading();
        onHideKeyboardClick(null);
    }

    @Override
    public void onLoading() {
        // Resets the page counter to 1.
        pageNum = 1;
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }
}
