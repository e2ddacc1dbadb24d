/*
 * Binds the recommendation cards and keeps the set of checked books apart from the rows, so checks
 * survive row recycling. convert redraws each card's check from that set. setSelectedBooks
 * replaces the set and redraws all cards. getSelectedBooks returns the checked books in list
 * order.
 */
package com.wellenix.bookread.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the first-run recommendations, each with a check box that picks the book for the shelf.
 */
public class BooksRecommendAdapter extends BaseQuickAdapter<BookTypes.DataBean.BooksBean, BaseViewHolder> {

    /**
     * Membership tests rely on the books' equals, through contains and remove.
     */
    private final List<BookTypes.DataBean.BooksBean> selectedBooks = new ArrayList<>();

    public BooksRecommendAdapter(int layoutResId, List<BookTypes.DataBean.BooksBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookTypes.DataBean.BooksBean item) {
        helper.setText(R.id.recommend_book_name, item.getBook_name());
        helper.setText(R.id.recommend_book_author, item.getAuthor_name());
        helper.setText(R.id.recommend_book_intro, item.getBook_intro());
        ImageLoader.getInstance().loadImage(mContext, item.getBook_cover(), (ImageView) helper.getView(R.id.recommend_book_cover));
        CheckBox check = helper.getView(R.id.recommend_book_check);
        // The old listener is cleared first. Otherwise setting the state on a recycled view would
        // fire the previous row's listener and change the set for the wrong book.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selectedBooks.contains(item));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    selectedBooks.remove(item);
                } else if (!selectedBooks.contains(item)) {
                    selectedBooks.add(item);
                }
            }
        });
    }

    public void setSelectedBooks(List<BookTypes.DataBean.BooksBean> books) {
        selectedBooks.clear();
        selectedBooks.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * The picked books in the order of the list.
     */
    public List<BookTypes.DataBean.BooksBean> getSelectedBooks() {
        List<BookTypes.DataBean.BooksBean> books = new ArrayList<>();
        for (BookTypes.DataBean.BooksBean book : getData()) {
            // Books that are in the set but no longer in the data are left out.
            if (selectedBooks.contains(book)) books.add(book);
        }
        return books;
    }
}
