/*
 * Binds each bookstore channel to a row that shows the channel name, a nested RecyclerView of its
 * books and a load_more view. Rows at odd layout positions get a vertical list backed by
 * BookEntryAdapter. Rows at even positions get a 3-column grid backed by BookGridAdapter, limited
 * to whole rows of 3 or 6 books, and the row is hidden when fewer than 3 books exist. Tapping
 * load_more calls loadRecommend, which fetches that channel's recommendations through
 * NetworkManager and replaces the data of that row's nested adapter.
 */
package com.wellenix.bookread.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.Controller.ScrollGridLayoutManager;
import com.wellenix.bookread.Controller.ScrollLinearLayoutManager;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.NovelRecommend;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

//书城推荐栏目的adapter类，每个栏目内嵌一个RecyclerView，按照图书的数量进行赋值。
public class ChannelRecommendAdapter extends BaseQuickAdapter<BookTypes.DataBean, BaseViewHolder> {

    /**
     * Passed to the nested adapters and to the grid layout manager.
     */
    private Activity activity;

    public ChannelRecommendAdapter(Activity activity, List<BookTypes.DataBean> data) {
        super(R.layout.nodel_list_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookTypes.DataBean channel) {
        helper.setText(R.id.recommend_type, channel.getChannel_name());
        RecyclerView recyclerView = helper.getView(R.id.item_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayout linearLayout = helper.getView(R.id.novel_list_item_lin);
        // Reset to VISIBLE on every bind because a recycled row may have been hidden by the GONE
        // branch for a channel with too few books.
        linearLayout.setVisibility(View.VISIBLE);
        //奇数位置使用列表布局，偶数位置使用网格布局。
        if (helper.getLayoutPosition() % 2 != 0) {
            recyclerView.setLayoutManager(new ScrollLinearLayoutManager(recyclerView.getContext()));
            // The list layout receives all of the channel's books, with no trimming.
            final BookEntryAdapter adapter = new BookEntryAdapter(activity, channel.getBooks());
            recyclerView.setAdapter(adapter);
            // The listener is replaced on each bind and captures this bind's adapter and channel
            // id, so a recycled row reloads the channel it currently shows.
            helper.getView(R.id.load_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadRecommend(adapter, channel.getChannel_id());
                }
            });
        } else {
            //网格布局时只显示3本或6本书，少于3本时隐藏该栏目。
            recyclerView.setLayoutManager(new ScrollGridLayoutManager(activity, 3));
            linearLayout.setVisibility(View.VISIBLE);
            // 3 or 6 books exactly fill one or two grid rows of 3, so the list is used as is.
            if (channel.getBooks().size() == 3 || channel.getBooks().size() == 6) {
                final BookGridAdapter adapter = new BookGridAdapter(activity, channel.getBooks());
                recyclerView.setAdapter(adapter);
                helper.getView(R.id.load_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRecommend(adapter, channel.getChannel_id());
                    }
                });
            } else if (channel.getBooks().size() > 3 && channel.getBooks().size() < 6) {
                // 4 or 5 books are cut to the first 3, for example 5 books give one full row of 3.
                List<BookTypes.DataBean.BooksBean> bookEntryList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    bookEntryList.add(channel.getBooks().get(i));
                }
                final BookGridAdapter adapter = new BookGridAdapter(activity, bookEntryList);
                recyclerView.setAdapter(adapter);
                helper.getView(R.id.load_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRecommend(adapter, channel.getChannel_id());
                    }
                });
            } else if (channel.getBooks().size() > 6) {
                // More than 6 books are cut to the first 6, for example 10 books give two rows of
                // 3.
                List<BookTypes.DataBean.BooksBean> bookEntryList = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    bookEntryList.add(channel.getBooks().get(i));
                }
                final BookGridAdapter adapter = new BookGridAdapter(activity, bookEntryList);
                recyclerView.setAdapter(adapter);
                helper.getView(R.id.load_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRecommend(adapter, channel.getChannel_id());
                    }
                });
            } else {
                // Reached when the channel has 0, 1 or 2 books, so the whole row is hidden.
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    //点击load_more时重新加载该栏目的推荐书籍并刷新。
    private void loadRecommend(final BaseQuickAdapter adapter, int channelId) {
        // Only NumberFormatException is caught around starting the request.
        try {
            NetworkManager.getInstance().loadRecommend(channelId, new ResponseCallback<NovelRecommend>() {
                @Override
                public void onSuccess(NovelRecommend novelRecommend) {
                    // setNewData replaces the nested list with the response as returned, so a grid
                    // trimmed to 3 or 6 now shows however many books the response holds. Failure
                    // and completion do nothing, so a failed reload keeps the current books.
                    adapter.setNewData(novelRecommend.getData());
                }

                @Override
                public void onFailure(Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
