/*
 * Shows each past search term as a row and forwards taps to a PageListener. The finish_list_seek
 * view calls onDelete and the seek_record view calls onSearch, both with the term and the row's
 * position.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.presenter.callback.PageListener;

import java.util.List;

//搜索历史记录的adapter类，传入到构造参数的是搜索过的书籍名称。点击两个按钮时会把当前的书籍名称和位置传入到对应的回调函数中。
public class SeekHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private PageListener listener;

    public SeekHistoryAdapter(Context context, List<String> data, PageListener listener) {
        super(R.layout.seek_list_item, data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String item) {
        baseViewHolder.setText(R.id.seek_book_name, item);
        // Made visible on every bind, so a recycled row always offers the delete control.
        baseViewHolder.getView(R.id.finish_list_seek).setVisibility(View.VISIBLE);
        baseViewHolder.getView(R.id.finish_list_seek).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout position is read when the tap happens, not at bind time. After an
                // earlier row is removed, the position passed still matches where this row
                // currently sits.
                listener.onDelete(item, baseViewHolder.getLayoutPosition());
            }
        });

        baseViewHolder.getView(R.id.seek_record).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the same name and position as the other button, but to onSearch.
                listener.onSearch(item, baseViewHolder.getLayoutPosition());
            }
        });
    }
}
