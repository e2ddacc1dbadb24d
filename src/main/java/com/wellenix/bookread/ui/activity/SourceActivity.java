/*
 * Shows the list of sources offered for one book and lets the reader pick one. The book id and
 * title arrive as intent extras read in getLayoutId. initData builds the list and asks
 * NetworkManager for the sources, and initPresenter attaches the tap handler to the adapter that
 * initData created. A tap publishes the chosen web id through ReadState, stores it per book in
 * preferences, raises the reload flag and closes the screen.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.entity.bean.Source;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.adapter.SourceAdapter;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SourceActivity extends BaseActivity {
    @BindView(R.id.novel_list_source)
    TextView novelListSource;
    @BindView(R.id.finish_file_head)
    ImageView finishFileHead;
    @BindView(R.id.file_head_title)
    TextView fileHeadTitle;
    @BindView(R.id.file_co_option)
    TextView fileCoOption;
    @BindView(R.id.source_list_recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SourceAdapter adapter;
    /**
     * Public and static, so it outlives this screen. initData replaces it with an empty list each
     * time, and it then holds whatever the last successful load returned.
     */
    public static List<Source.DataBean> sources = new ArrayList<>();
    private String title;
    private String bookId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SourceAdapter(this, sources = new ArrayList<>()); // not the last book's list
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bookId must be a decimal integer string; parseInt runs outside the try, so a null or
        // non-numeric extra throws NumberFormatException here.
        NetworkManager.getInstance().loadBookSources(Integer.parseInt(bookId), new ResponseCallback<Source>() {
            @Override
            public void onSuccess(Source data) {
                // The click handler indexes sources, so it is pointed at the loaded data to keep
                // tap positions matching the rows shown.
                sources = data.getData();
                adapter.setNewData(data.getData());
            }

            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    @Override
    protected int getLayoutId() {
        // The extras are read here, so title and bookId are set only once the layout id has been
        // requested; initData and initViews depend on them.
        title = getIntent().getStringExtra("Title");
        bookId = getIntent().getStringExtra("book");
        return R.layout.activity_source;
    }

    @Override
    protected void initViews() {
        try {
            ViewGroup.LayoutParams layoutParams = novelListSource.getLayoutParams();
            // The top placeholder takes the status bar's height, so the status bar does not cover
            // the header below it.
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            novelListSource.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileHeadTitle.setText(title);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {
        // Needs the adapter created in initData; if initData has not run, adapter is null.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    ReadState.currentWebId = sources.get(position).getFrom_web_id();
                    SourceActivity.this.showToast(sources.get(position).getFrom_web_name());
                    // The choice is stored with the book id as key. For example, book "42" with
                    // web id 7 saves "7" under "42", so each book remembers its own source.
                    PreferenceUtils.putPreference(SourceActivity.this, bookId + "", sources.get(position).getFrom_web_id() + "");
                    // Set after currentWebId, so anything that reads the flag sees the new id.
                    ReadState.needReload = true;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @OnClick(R.id.finish_file_head)
    public void onViewClicked() {
        finish();
    }
}
