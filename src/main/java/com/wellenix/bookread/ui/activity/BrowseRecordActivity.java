/*
 * Lists books from the local book cache as a reading history and shows how many there are.
 * initData turns each stored BookList row into a BooksBean, copying number, name, author and
 * cover. It then hands the list to the adapter that initViews created. Tapping a row opens
 * NovelDetailsActivity for that book number when the book has an author, and otherwise shows a
 * toast. Both initViews and initData use the bound views, and initData also needs initViews to
 * have run first so the adapter exists.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.db.SqlBookrack;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.adapter.BrowseRecordAdapter;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordActivity extends BaseActivity {

    @BindView(R.id.statusBar_browse)
    TextView statusBarBrowse;
    @BindView(R.id.finish_file_head)
    ImageView finishFileHead;
    @BindView(R.id.file_head_title)
    TextView fileHeadTitle;
    @BindView(R.id.file_co_option)
    TextView fileCoOption;
    @BindView(R.id.No_browse_bg)
    ImageView NoBrowseBg;
    @BindView(R.id.browse_recyler)
    RecyclerView recyclerView;
    @BindView(R.id.browse_hot_lin)
    RelativeLayout browseHotLin;
    @BindView(R.id.book_size)
    TextView bookSize;
    private BrowseRecordAdapter adapter;
    private BookCacheDatabase recordHelper;
    private List<BookTypes.DataBean.BooksBean> books = new ArrayList<>();


    @Override
    protected void initData(Bundle savedInstanceState) {
        recordHelper = new BookCacheDatabase(this, "");
        // Each returned row becomes one list entry, in the order the query returns them.
        List<BookList> bookRacks = SqlBookrack.getSqlBookrack().queryBookCache(recordHelper, "", "");
        for (BookList bookRack : bookRacks) {
            BookTypes.DataBean.BooksBean booksBean = new BookTypes.DataBean.BooksBean();
            booksBean.setBook_no(bookRack.book_no);
            booksBean.setBook_name(bookRack.Name);
            booksBean.setAuthor_name(bookRack.Author);
            booksBean.setBook_cover(bookRack.imagepath);
            books.add(booksBean);
        }
        // The count is the number of rows returned. For example, three cached rows put 3 in the
        // text; with no rows it shows 0 and the list stays empty.
        bookSize.setText("我已经读过" + bookRacks.size() + "本书");
        // adapter is created in initViews and must already exist here, or this call would fail on
        // null.
        adapter.setNewData(books);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.finish_file_head)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browse_record;
    }

    @Override
    protected void initViews() {
        fileHeadTitle.setText("阅历");

        ViewGroup.LayoutParams lp = statusBarBrowse.getLayoutParams();
        lp.height = ScreenUtils.getStatusBarHeight(this);
        statusBarBrowse.setLayoutParams(lp);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter gets the same books list that initData fills later, so clicks index into the
        // rows the adapter shows.
        adapter = new BrowseRecordAdapter(this, books);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry with no author name is treated as a local book with no detail page, so
                // only a toast is shown.
                if (!TextUtils.isEmpty(books.get(position).getAuthor_name())) {
                    Intent intent = new Intent(BrowseRecordActivity.this, NovelDetailsActivity.class);
                    // The book number is sent as a string extra under "book_no". For example,
                    // number 1024 is sent as "1024".
                    intent.putExtra("book_no", books.get(position).getBook_no() + "");
                    // REORDER_TO_FRONT brings an existing NovelDetailsActivity instance forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    showToast("这是本地书库哦！");
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {

    }
}
