/*
 * Shows a list of books in a RecyclerView in one of three modes, chosen by the "type" intent
 * extra. Mode "0" fetches one list with no paging. Mode "1" pages through a channel. Mode "2"
 * pages through a channel filtered by a sort order and a price bucket picked from tabs in a list
 * header. The BaseActivity hooks share state: getActivity reads the extras, initListeners inflates
 * the header, and initData starts the first load, so initData depends on both having run first.
 * The paged modes share page, bookList, bookAdapter and dataLoaded. The adapter asks for more
 * pages through onLoadMoreRequested, and a six-second timer marks a load-more as failed if no
 * reply has arrived.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.entity.NovelList;
import com.wellenix.bookread.entity.NovelType;
import com.wellenix.bookread.entity.bean.BookList;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.adapter.BookEntryAdapter;
import com.wellenix.bookread.ui.adapter.BookListAdapter;
import com.wellenix.bookread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RequestLoadMoreListener so bookAdapter can ask for the next page. Implements
 * OnClickListener for the header tabs, which are registered in initListeners.
 */
public class NovelListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    @BindView(R.id.column_recyler)
    RecyclerView recyclerView;

    @BindView(R.id.list_hot_lin)
    RelativeLayout listHotLin;
    @BindView(R.id.finish_file_head)
    ImageView finishFileHead;
    @BindView(R.id.file_head_title)
    TextView fileHeadTitle;
    @BindView(R.id.file_co_option)
    TextView fileCoOption;
    @BindView(R.id.statusBar_list)
    TextView statusBarList;
    /**
     * Made visible when a load-more page comes back empty or a channel request fails. Hidden again
     * by mode "0" success and by a non-empty channel page.
     */
    @BindView(R.id.No_list_bg)
    ImageView NoListBg;

    /**
     * Views inside headerView, found in initListeners rather than bound by annotation because they
     * are not part of the activity layout. The first three set sortOrder and the last six set
     * priceFilter in onClick.
     */
    TextView hotTab;
    TextView newestTab;
    TextView endTab;
    TextView numberEntireTab;
    TextView under30Tab;
    TextView fiftyTab;
    TextView hundredTab;
    TextView twoHundredTab;
    TextView aboveTwoHundredTab;

    /**
     * novelAdapter is used only by mode "0". bookAdapter serves modes "1" and "2" and is created
     * once, in setupBookAdapter.
     */
    private BookListAdapter novelAdapter;
    private BookEntryAdapter bookAdapter;
    private List<NovelType> novelTypes = new ArrayList<>();
    /**
     * The list handed to bookAdapter. A fresh filtered load clears and refills this same object,
     * while the first channel load appends to it.
     */
    private List<BookTypes.DataBean.BooksBean> bookList=new ArrayList<>();
    private View headerView;
    /**
     * Filled from intent extras in getActivity. channelId goes through Integer.parseInt on every
     * paged request, so a missing or non-numeric value throws NumberFormatException there.
     */
    private String type, title, channelId;
    /**
     * One-based page for the next request, raised only after a reply with data. onClick resets it
     * to 1. For example, page 1 loads 20 books and page becomes 2, so the next load-more asks for
     * the second 20.
     */
    private int page=1;
    private int pageSize=20;
    /**
     * sortOrder is 0, 1 or 2 for the hot, newest and end tabs. priceFilter is 0 to 5 for the six
     * price tabs. Both start at the first tab's value.
     */
    private int sortOrder=0;
    private int priceFilter=0;

    /**
     * Mode "0" loader. It sends no paging or filter values, and on success it replaces the layout
     * manager and adapter outright.
     */
    private void loadNovelList() {
        // Set before the request, so a six-second check already pending from onLoadMoreRequested
        // does nothing for this mode.
        dataLoaded=true;
        showLoading("加载中");
        NetworkManager.getInstance().loadNovelList(new ResponseCallback<NovelList>() {
            @Override
            public void onSuccess(NovelList novelList) {
                NoListBg.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                novelAdapter = new BookListAdapter(NovelListActivity.this, novelList.getData());
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.addItemDecoration(new DividerItemDecoration(NovelListActivity.this, DividerItemDecoration.VERTICAL));
                recyclerView.setAdapter(novelAdapter);
            }
            @Override
            public void onFailure(Throwable e) {
                dismissLoading();
            }
            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    /**
     * Creates bookAdapter with the header on top and this activity as its load-more listener. Both
     * paged loaders call it when no adapter exists yet.
     */
    private void setupBookAdapter(List<BookTypes.DataBean.BooksBean> beans) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        bookAdapter = new BookEntryAdapter(this, beans);
        bookAdapter.setOnLoadMoreListener(NovelListActivity.this, recyclerView);
        // The header was inflated with a null parent and so has no layout params. Without these,
        // the RecyclerView would not size it to full width.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bookAdapter.addHeaderView(headerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(bookAdapter);
        // Resets the load-more footer to idle, so reaching the end of the first page triggers a
        // request.
        bookAdapter.loadMoreComplete();
    }

    /**
     * Fetches the channel with the current sortOrder and priceFilter. With loadMore false it shows
     * the spinner and replaces the whole list. With true it appends to the adapter. It always
     * requests the current page, so onClick must reset page before a fresh load.
     */
    private void loadFilteredNovels(final boolean loadMore) {
        if (!loadMore) {
            showLoading("加载中");
        }

        NetworkManager.getInstance().loadBookList(Integer.parseInt(channelId), sortOrder, priceFilter, page,pageSize,new ResponseCallback<BookList>() {
            @Override
            public void onSuccess(BookList response) {
                // The page advances only when both levels of data are non-null. Otherwise
                // loadMoreEnd() is called and the same page is requested next time.
                if (response.getData()!=null&&response.getData().getData()!=null) {
                        page++;
                        dataLoaded = true;
                        if (!loadMore) {
                            // Refills the same list object and hands it back through setNewData,
                            // so the adapter and bookList never diverge.
                            bookList.clear();
                            bookList.addAll(response.getData().getData());
                            if (bookAdapter != null)
                                bookAdapter.setNewData(bookList);
                            else
                                setupBookAdapter(bookList);
                        } else {
                            // An empty load-more page shows the empty background and calls loadMoreEnd().
                            // The page counter has already advanced by then.
                            if (response.getData().getData().size() > 0) {
                                // Completing before addData returns the footer to idle, so
                                // scrolling further can request the next page.
                                bookAdapter.loadMoreComplete();
                                bookAdapter.addData(response.getData().getData());
                            } else {
                                NoListBg.setVisibility(View.VISIBLE);
                                bookAdapter.loadMoreEnd();
                            }
                        }

                 }
                 else {
                        // Stops the pending six-second check. The page is not advanced.
                        dataLoaded = true;
                        if (bookAdapter != null)
                            bookAdapter.loadMoreEnd();
                    }

            }

            @Override
            public void onFailure(Throwable e) {
                // On failure only the spinner is dismissed. dataLoaded stays false after a
                // load-more, so six seconds later the timer marks that load-more as failed.
                dismissLoading();
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    /**
     * Mode "1" loader, with the same paging rules as loadFilteredNovels but no filters. It is
     * called with loadMore false only from initData. In that case it appends to bookList and
     * creates the adapter only if none exists.
     */
    private void loadChannelBooks(final boolean loadMore) {
        if (!loadMore) {
            showLoading("加载中");
        }
        NetworkManager.getInstance().loadBookChannel(Integer.parseInt(channelId), page,pageSize,new ResponseCallback<BookList>() {
            @Override
            public void onSuccess(BookList response) {
                Log.e("TAG", "onNext: "+loadMore);
                // As in loadFilteredNovels, a reply without data ends the list and keeps the page.
                if (response.getData()!=null&&response.getData().getData()!=null) {
                    page++;
                    dataLoaded = true;
                    if (!loadMore) {
                        bookList.addAll(response.getData().getData());
                        if (bookAdapter == null) {
                            setupBookAdapter(bookList);
                        }
                    } else {
                        if (response.getData().getData().size() > 0) {
                            bookAdapter.loadMoreComplete();
                            bookAdapter.addData(response.getData().getData());
                            // A non-empty page hides the empty background again.
                            NoListBg.setVisibility(View.GONE);
                        } else {
                            NoListBg.setVisibility(View.VISIBLE);
                            bookAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    dataLoaded = true;
                    if (bookAdapter != null)
                        bookAdapter.loadMoreEnd();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("TAG", "onError: ");
                if (bookAdapter != null)
                    bookAdapter.loadMoreFail();
                NoListBg.setVisibility(View.VISIBLE);
                dismissLoading();
                dataLoaded = true;
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_novel_column_list;
    }

    @Override
    protected Activity getActivity() {
        title = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        channelId = getIntent().getStringExtra("channel_id");
        return this;
    }

    @Override
    protected void initViews() {
        fileHeadTitle.setText(title);
    }

    @Override
    protected void initListeners() {
        // Sizes the statusBarList view to the device's status bar height.
        ViewGroup.LayoutParams layoutParams = statusBarList.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        statusBarList.setLayoutParams(layoutParams);
        // Inflated with no parent, so setupBookAdapter gives it layout params later. It must exist
        // before initData, which sets its visibility.
        headerView = this.getLayoutInflater().inflate(R.layout.rv_header, null);
        hotTab = headerView.findViewById(R.id.hot);
        newestTab = headerView.findViewById(R.id.newest);
        endTab = headerView.findViewById(R.id.end);
        numberEntireTab = headerView.findViewById(R.id.number_entire);
        under30Tab = headerView.findViewById(R.id.under_30);
        fiftyTab = headerView.findViewById(R.id.svastika_50);
        hundredTab = headerView.findViewById(R.id.svastika_100);
        twoHundredTab = headerView.findViewById(R.id.svastika_200);
        aboveTwoHundredTab = headerView.findViewById(R.id.svastika_above_200);
        hotTab.setOnClickListener(this);
        endTab.setOnClickListener(this);
        aboveTwoHundredTab.setOnClickListener(this);
        twoHundredTab.setOnClickListener(this);
        hundredTab.setOnClickListener(this);
        numberEntireTab.setOnClickListener(this);
        under30Tab.setOnClickListener(this);
        fiftyTab.setOnClickListener(this);
        newestTab.setOnClickListener(this);
        fileCoOption.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The header is shown only for mode "2", the only mode whose tabs apply. Any other value
        // loads nothing.
        switch (type) {
            case "0":
                loadNovelList();
                headerView.setVisibility(View.GONE);
                break;
            case "1":
                loadChannelBooks(false);
                headerView.setVisibility(View.GONE);
                break;
            case "2":
                loadFilteredNovels(false);
                headerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Cleared by each load-more request and set when a page arrives, so the six-second check in
     * onLoadMoreRequested acts only on a request that got no answer.
     */
    private boolean dataLoaded;
    /**
     * Called by bookAdapter when the list is scrolled to its end. Clears dataLoaded, then calls
     * the current mode's loader in append mode.
     */
    @Override
    public void onLoadMoreRequested() {
        dataLoaded = false;
        switch (type) {
            case "0":
                loadNovelList();
                break;
            case "1":
                loadChannelBooks(true);
                break;
            case "2":
                loadFilteredNovels(true);
                break;
        }

        // Mark load-more as failed if nothing has arrived after six seconds
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, if a reply sets dataLoaded at two seconds, the check finds it true
                // and does nothing. If no reply arrives by six seconds, the footer is set to
                // failed. A later reply is still applied, because the loaders do not check this
                // flag.
                if (!dataLoaded) {
                    dataLoaded = true;
                    bookAdapter.loadMoreFail();
                }
            }
        }, 6000);
    }

    @Override
    public void onClick(View v) {
        // Each case recolours only its own group of tabs, so the sort highlight and the price
        // highlight are independent. Ids outside the nine tabs return early without reloading.
        switch (v.getId()) {
            case R.id.hot:
                hotTab.setTextColor(getResources().getColor(R.color.top_bg));
                newestTab.setTextColor(getResources().getColor(R.color.text_assistant));
                endTab.setTextColor(getResources().getColor(R.color.text_assistant));
                sortOrder = 0;
                break;
            case R.id.newest:
                hotTab.setTextColor(getResources().getColor(R.color.text_assistant));
                newestTab.setTextColor(getResources().getColor(R.color.top_bg));
                endTab.setTextColor(getResources().getColor(R.color.text_assistant));
                sortOrder = 1;
                break;
            case R.id.end:
                hotTab.setTextColor(getResources().getColor(R.color.text_assistant));
                newestTab.setTextColor(getResources().getColor(R.color.text_assistant));
                endTab.setTextColor(getResources().getColor(R.color.top_bg));
                sortOrder = 2;
                break;
            case R.id.number_entire:
                numberEntireTab.setTextColor(getResources().getColor(R.color.top_bg));
                under30Tab.setTextColor(getResources().getColor(R.color.text_assistant));
                fiftyTab.setTextColor(getResources().getColor(R.color.text_assistant));
                hundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                twoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                aboveTwoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                priceFilter = 0;
                break;
            case R.id.under_30:
                numberEntireTab.setTextColor(getResources().getColor(R.color.text_assistant));
                under30Tab.setTextColor(getResources().getColor(R.color.top_bg));
                fiftyTab.setTextColor(getResources().getColor(R.color.text_assistant));
                hundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                twoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                aboveTwoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                priceFilter =1;
                break;
            case R.id.svastika_50:
                numberEntireTab.setTextColor(getResources().getColor(R.color.text_assistant));
                under30Tab.setTextColor(getResources().getColor(R.color.text_assistant));
                fiftyTab.setTextColor(getResources().getColor(R.color.top_bg));
                hundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                twoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                aboveTwoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                priceFilter =2;
                break;
            case R.id.svastika_100:
                numberEntireTab.setTextColor(getResources().getColor(R.color.text_assistant));
                under30Tab.setTextColor(getResources().getColor(R.color.text_assistant));
                fiftyTab.setTextColor(getResources().getColor(R.color.text_assistant));
                hundredTab.setTextColor(getResources().getColor(R.color.top_bg));
                twoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                aboveTwoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                priceFilter =3;
                break;
            case R.id.svastika_200:
                numberEntireTab.setTextColor(getResources().getColor(R.color.text_assistant));
                under30Tab.setTextColor(getResources().getColor(R.color.text_assistant));
                fiftyTab.setTextColor(getResources().getColor(R.color.text_assistant));
                hundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                twoHundredTab.setTextColor(getResources().getColor(R.color.top_bg));
                aboveTwoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                priceFilter =4;
                break;
            case R.id.svastika_above_200:
                numberEntireTab.setTextColor(getResources().getColor(R.color.text_assistant));
                under30Tab.setTextColor(getResources().getColor(R.color.text_assistant));
                fiftyTab.setTextColor(getResources().getColor(R.color.text_assistant));
                hundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                twoHundredTab.setTextColor(getResources().getColor(R.color.text_assistant));
                aboveTwoHundredTab.setTextColor(getResources().getColor(R.color.top_bg));
                priceFilter =5;
                break;
            default:
                return;
        }
        // Restarts from the first page with loadMore false, which clears bookList before adding
        // the new results.
        page=1;
        loadFilteredNovels(false);
    }

    @OnClick(R.id.finish_file_head)
    public void onViewClicked() {
        finish();
    }

}
