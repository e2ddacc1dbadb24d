/*
 * Binds each history book to a browse_record_item row: name and author as text, and the cover
 * loaded through the app's ImageLoader with the activity as context.
 */
package com.wellenix.bookread.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.List;

/**
 * Rows of the reading history: cover, book name and author.
 */
public class BrowseRecordAdapter extends BaseQuickAdapter<BookTypes.DataBean.BooksBean, BaseViewHolder> {
    /**
     * Used only as the image loader's context.
     */
    private Activity activity;

    public BrowseRecordAdapter(Activity activity, List<BookTypes.DataBean.BooksBean> data) {
        super(R.layout.browse_record_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookTypes.DataBean.BooksBean item) {
        helper.setText(R.id.browse_book_name, item.getBook_name())
                .setText(R.id.browse_book_author, item.getAuthor_name());
        ImageLoader.getInstance().loadImage(activity, item.getBook_cover(), helper.getView(R.id.browse_book_image));
    }
}
