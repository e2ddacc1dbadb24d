/*
 * Shows a vertical list of recommended books for one channel and lets the user either skip to the
 * main screen or shelve the selected books first. The channel id arrives as a string intent extra.
 * getLayoutId reads it, and loadRecommendBooks parses it and requests the list. The network reply
 * fills the adapter, which also holds the selection. On the add button, each selected book whose
 * name is not already in the LitePal BookList table goes through addBookToShelf before the app
 * moves on to MainActivity.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellenix.bookread.MainActivity;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.NovelRecommend;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.adapter.BooksRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BooksRecommendActivity extends BaseActivity {

    @BindView(R.id.books_recommend_recycler)
    RecyclerView booksRecommendRecycler;
    @BindView(R.id.no_need_to)
    TextView noNeedTo;
    @BindView(R.id.add_bookcase_free)
    TextView addBookcaseFree;
    private BooksRecommendAdapter adapter;
    /**
     * Starts empty, so the list shows nothing until the network reply arrives.
     */
    private List<BookTypes.DataBean.BooksBean> books = new ArrayList<>();
    private String channelId;

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        // channelId is captured as a side effect of supplying the layout. loadRecommendBooks
        // depends on it being set before initViews runs, and it stays null if the extra is
        // missing.
        channelId = getIntent().getStringExtra("channelid");
        return R.layout.activity_books_recommend;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        booksRecommendRecycler.setLayoutManager(linearLayoutManager);
        adapter = new BooksRecommendAdapter(R.layout.books_recommend_card_item, books);
        booksRecommendRecycler.setAdapter(adapter);
        loadRecommendBooks();
    }

    private void loadRecommendBooks() {
        try {
            // parseInt throws NumberFormatException on a null or non-numeric id. For example, "16"
            // becomes 16, but a missing extra gives null. The catch below only logs it, no request
            // is sent, and the list stays empty.
            NetworkManager.getInstance().loadRecommend(Integer.parseInt(channelId), new ResponseCallback<NovelRecommend>() {
                @Override
                public void onSuccess(NovelRecommend recommend) {
                    // The reply's data is passed to the adapter twice: as the displayed rows and
                    // as its selected set.
                    adapter.setNewData(recommend.getData());
                    adapter.setSelectedBooks(recommend.getData());
                }

                @Override
                public void onFailure(Throwable e) {
                    showToast("请稍后再试！");

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void initPresenter() {


    }


    @OnClick({R.id.no_need_to, R.id.add_bookcase_free})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_need_to:
                openActivity(MainActivity.class);
                finish();
                showLoading("");
                break;
            case R.id.add_bookcase_free:
                showLoading("");
                List<BookTypes.DataBean.BooksBean> selectedBooks = adapter.getSelectedBooks();
                for (BookTypes.DataBean.BooksBean selectedBook : selectedBooks) {
                    // Books with an empty name are skipped. The name is the only key used to check
                    // the shelf, so two different books with the same name count as duplicates.
                    if (!TextUtils.isEmpty(selectedBook.getBook_name())) {
                        //检测是否已经在书架内
                        List<BookList> finds = LitePal.where("Name = ?", selectedBook.getBook_name()).find(BookList.class);
                        // A book is added only when no stored row has its name, and its book
                        // number is passed as a string.
                        if (finds.size() <= 0)
                            addBookToShelf(selectedBook, selectedBook.getBook_no() + "");
                    }
                }
                // Navigation happens after the loop whether or not anything was added, including
                // when nothing is selected.
                openActivity(MainActivity.class);
                finish();
                break;
        }
    }
}
